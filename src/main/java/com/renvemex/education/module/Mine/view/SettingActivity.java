package com.renvemex.education.module.Mine.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renvemex.basic.ui.statusBar.StatusBarUtil;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseActivity;
import com.renvemex.education.base.BaseInterface;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.base.BmyApp;
import com.renvemex.education.common.Other.PageFunction;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.util.LoginUtils;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * 设置. Opened from the gear on one's own homepage, also while logged out: the two entries are
 * login-gated by the screens they open, and log out shows only while logged in.
 */
public class SettingActivity extends BaseActivity<BasePresenter> implements BaseInterface {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.ll_edit_info)
    LinearLayout mLlEditInfo;
    @BindView(R.id.ll_account)
    LinearLayout mLlAccount;
    @BindView(R.id.tv_logout)
    TextView mTvLogout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    public void updateStatusBar() {
        StatusBarUtil.setStatusBarLightMode(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * A login started from one of the entries returns here, so the log out button is updated on
     * every resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (LoginUtils.getInstance().isLogined()) {
            VisibleUtils.setVISIBLE(mTvLogout);
        } else {
            VisibleUtils.setGONE(mTvLogout);
        }
    }

    @Override
    protected void setupEvents() {
        // 返回
        mIvBack.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                BmyApp.finishCurrentActivity();
            }
        });
        // 编辑资料
        mLlEditInfo.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                PageFunction.startUserInfoEditActivity();
            }
        });
        // 账号与安全
        mLlAccount.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                PageFunction.startSettingAccountActivity();
            }
        });
        // 退出登录
        mTvLogout.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                PublicFunction.showConfirmDialog(getContext(), "确定要退出登录吗？", "取消", "退出", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        logout();
                    }
                }, null, false);
            }
        });
    }

    /**
     * LoginUtils clears login and user info and posts LogoutEvent, which the homepage and the
     * other tabs react to. The login screen opens and the settings screen closes.
     */
    private void logout() {
        LoginUtils.getInstance().logout();
        PageFunction.startLoginActivity();
        BmyApp.finishCurrentActivity();
    }
}
