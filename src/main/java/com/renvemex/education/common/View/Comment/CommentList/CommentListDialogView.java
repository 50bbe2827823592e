/*
 * Shows the comments of one item in a bottom-sheet dialog that contains a list, a total header, a
 * close button and an input row with the user's avatar. All data comes through the constructor.
 * initView sizes the panel, loads the avatar, wires the list and reloads it right away, so
 * fetching starts before show() puts the view on screen. show() builds an AnyLayer dialog that
 * slides in from the bottom, and dismiss() closes it. Leaving the window unregisters the list's
 * event bus.
 */
package com.renvemex.education.common.View.Comment.CommentList;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvemex.basic.ui.CustomShadowLayout;
import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.display.DisplayInfoUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.base.BasePresenter;
import com.renvemex.education.common.Bean.CommentBean;
import com.renvemex.education.common.View.Comment.WriteComment.OnShowReplyDialogListener;
import com.renvemex.education.enums.CommentableType;
import com.renvemex.education.module.User.model.UserBean;
import com.renvemex.education.util.ImageLoader;
import com.renvemex.education.util.UserInfoUtils;
import com.gcssloop.widget.RCImageView;
import com.gcssloop.widget.RCRelativeLayout;

import java.util.List;

import per.goweii.anylayer.AnimatorHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.DialogLayer;
import per.goweii.anylayer.Layer;

public class CommentListDialogView extends RCRelativeLayout {
    /**
     * Set only by show(). Until then it is null, and dismiss() does nothing.
     */
    private DialogLayer mDialogLayer;

    private CommentableType mType;

    private CommentListView mClvCommentListView;
    private TextView mTvCount;
    private ImageView mIvClose;
    private RCImageView mRcivAvatar;
    private CustomShadowLayout mCslInput;

    private OnShowReplyDialogListener mShowReplyDialogListener;

    private String mId;
    private int mAllCount;
    private boolean mIsCreater;
    private BasePresenter mPresenter;

    /**
     * The usual entry point. It supplies the item id, the initial total, the creator flag, the
     * type, the presenter and the reply listener in one step.
     */
    public CommentListDialogView(Context context, String typeId, int allCount, boolean isCreater, CommentableType type, BasePresenter presenter, OnShowReplyDialogListener showReplyDialogListener) {
        this(context, null, 0, typeId, allCount, isCreater, type, presenter, showReplyDialogListener);
    }

    public CommentListDialogView(Context context) {
        this(context, null);
    }

    public CommentListDialogView(Context context, AttributeSet attrs) {
        // The layout constructor leaves the id, type, presenter and listener null and the total at
        // 0. These values still reach setData in initView.
        this(context, attrs, 0, null, 0, false, null, null, null);
    }

    public CommentListDialogView(Context context, AttributeSet attrs, int defStyleAttr, String typeId, int allCount, boolean isCreater, CommentableType type, BasePresenter presenter, OnShowReplyDialogListener showReplyDialogListener) {
        super(context, attrs, defStyleAttr);
        mId = typeId;
        mAllCount = allCount;
        mIsCreater = isCreater;
        mType = type;
        mPresenter = presenter;
        mShowReplyDialogListener = showReplyDialogListener;

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.dialog_comments_list, this, true);
        RCRelativeLayout rcrlContainer = findViewById(R.id.rcrl_container);
        mClvCommentListView = findViewById(R.id.clv);
        mTvCount = findViewById(R.id.tv_count);
        mIvClose = findViewById(R.id.iv_close);
        mRcivAvatar = findViewById(R.id.rciv_avatar);
        mCslInput = findViewById(R.id.csl_input);

        RelativeLayout.LayoutParams llContainerLp = (RelativeLayout.LayoutParams) rcrlContainer.getLayoutParams();
        // The panel height is the screen height minus the dialog's top offset. For example, 2000
        // px minus 200 px gives 1800 px.
        llContainerLp.height = DisplayInfoUtils.getInstance().getHeightPixels() - (int) ResUtils.getDimens(R.dimen.page_dialog_top);
        rcrlContainer.setLayoutParams(llContainerLp);

        UserBean user = UserInfoUtils.getInstance().getUserBean();
        // The avatar is loaded only when a user is stored. Otherwise the image view keeps its
        // layout default.
        if (user != null) ImageLoader.userIcon(mRcivAvatar, user.getHeadimgurl());

        mClvCommentListView.setCommentListListener(new CommentListView.OnCommentListViewListener() {
            @Override
            public void updateAllCount(int allCount) {
                mAllCount = allCount;
                // Only the total is used here. A total of 8 shows "8 条评论". The other two callbacks
                // are left empty.
                String text = mAllCount + " 条评论";
                mTvCount.setText(text);
            }

            @Override
            public void updateCurrentComments(List<CommentBean> curComments) {

            }

            @Override
            public void loadMoreSuccess() {
            }
        });
        // Replies are always wired in this dialog, unlike the detail view, which wires them only
        // when enableReply is set.
        mClvCommentListView.setOnShowReplyDialogListener(mShowReplyDialogListener);
        // This fetches 10 comments at first with a maximum of 10, newest first, and reload()
        // starts the request immediately.
        mClvCommentListView.setData(mId, mIsCreater, false, mType, 10, 10, "-createdAt", true, mPresenter);
        mClvCommentListView.reload();

        setupEvents();
    }

    private void setupEvents() {
        mIvClose.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                // The close button routes through dismiss(), so the slide-out animator runs.
                dismiss();
            }
        });
        mCslInput.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (mShowReplyDialogListener != null) {
                    // The null first argument starts a reply that is not tied to any comment. The
                    // second argument is the input hint text.
                    mShowReplyDialogListener.onShowReplyDialog(null, "有爱评论，说点好听的~");
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The list's event bus is released when the dialog's view leaves the window.
        mClvCommentListView.unregisterEventBus();
    }

    public void show() {
        // Each call builds a new layer and keeps only the latest one for dismiss().
        mDialogLayer = AnyLayer.dialog(getContext());
        mDialogLayer
                .contentView(this)
                .backgroundColorRes(R.color.dialog_bg)
                .gravity(Gravity.BOTTOM)
                .contentAnimator(new Layer.AnimatorCreator() {
                    @Override
                    public Animator createInAnimator(View target) {
                        return AnimatorHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator createOutAnimator(View target) {
                        return AnimatorHelper.createBottomOutAnim(target);
                    }
                })
                .show();
    }

    public void dismiss() {
        // Calling this before show() does nothing.
        if (mDialogLayer != null) mDialogLayer.dismiss();
    }
}
