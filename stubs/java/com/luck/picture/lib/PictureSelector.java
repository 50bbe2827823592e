/* Stand-in for PictureSelector 2.5.x (com.luck.picture.lib.PictureSelector): picks through the system picker/camera and reads the picks back. */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    final Activity mActivity;
    final Fragment mFragment;

    /**
     * 最近一次 forResult 的设置，结果按它处理（原库的 PictureSelectionConfig 也是单例）
     */
    static PictureSelectionModel sLastModel;

    private PictureSelector(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.requireActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    /**
     * The library reads a ready-made list from the result intent; this stub copies, measures and
     * compresses the picks now, using the last model's settings. sLastModel is static, so after
     * process death it is null and the list is empty.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        return sLastModel == null ? new ArrayList<>() : sLastModel.obtainResult(data);
    }
}
