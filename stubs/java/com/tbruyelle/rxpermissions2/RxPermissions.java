/* Stand-in for RxPermissions 0.10 (com.tbruyelle.rxpermissions2): runtime permission requests as Observable<Boolean>. */
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final Context mContext;
    private final FragmentManager mFragmentManager;

    public RxPermissions(@NonNull FragmentActivity activity) {
        mContext = activity;
        mFragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(@NonNull Fragment fragment) {
        mContext = fragment.requireContext();
        mFragmentManager = fragment.getChildFragmentManager();
    }

    /**
     * 全部权限都已授予时发出 true；否则弹出系统授权框，按用户的选择发出结果
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            if (denied.isEmpty()) {
                return Observable.just(true);
            }
            RxPermissionsFragment fragment = (RxPermissionsFragment) mFragmentManager.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new RxPermissionsFragment();
                mFragmentManager.beginTransaction().add(fragment, TAG).commitNow();
            }
            // The fragment holds a single subject, so a new request replaces one still waiting for
            // its result, unlike the library, which keeps one subject per permission.
            fragment.mSubject = PublishSubject.create();
            fragment.requestPermissions(denied.toArray(new String[0]), 42);
            return fragment.mSubject;
        });
    }

    /**
     * 无界面的 Fragment，用来接收授权结果
     */
    public static class RxPermissionsFragment extends Fragment {
        PublishSubject<Boolean> mSubject;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // requestCode is not checked in this stub, unlike the library, which drops results
            // whose code is not its own.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (mSubject != null) {
                mSubject.onNext(granted);
                mSubject.onComplete();
            }
        }
    }
}
