/*
 * Compound view that shows the signed-in user's avatar beside a tappable input box. A tap is
 * reported through a SimpleListener; no text is entered here. The avatar the layout starts with is
 * kept so updateUser can restore it when no user is present.
 */
package com.renvemex.education.common.View.Comment.CommentList;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.basic.utils.listener.SimpleListener;
import com.renvemex.education.R;
import com.renvemex.education.module.User.model.UserBean;
import com.renvemex.education.util.ImageLoader;
import com.renvemex.education.util.UserInfoUtils;
import com.gcssloop.widget.RCImageView;
import com.gcssloop.widget.RCRelativeLayout;

public class CommentInputView extends LinearLayout {

    private RCImageView mRcivCommentAvatar;
    private RCRelativeLayout mRcrlWrite;
    private TextView mTvWrite;
    /**
     * Drawable from the inflated layout, captured before any user icon replaces it.
     */
    private Drawable mDefaultAvatar;

    private SimpleListener mOnClickInputListener;

    public CommentInputView(Context context) {
        this(context, null);
    }

    public CommentInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so inflation happens exactly once per instance.
     */
    public CommentInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.component_comment_input, this, true);

        mRcivCommentAvatar = findViewById(R.id.rciv_avatar);
        mRcrlWrite = findViewById(R.id.rcrl_input);
        mTvWrite = findViewById(R.id.tv_input);
        // Must be read before ImageLoader loads the user icon, or the layout default would be
        // lost.
        mDefaultAvatar = mRcivCommentAvatar.getDrawable();

        // user
        UserBean user = UserInfoUtils.getInstance().getUserBean();
        // With no user, the layout's default avatar simply stays.
        if (user != null) {
            ImageLoader.userIcon(mRcivCommentAvatar, user.getHeadimgurl());
        }

        mRcrlWrite.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (mOnClickInputListener != null) {
                    mOnClickInputListener.onResult();
                }
            }
        });
    }

    /**
     * Re-reads the current user, for use after sign-in state changes; clears back to the captured
     * default when no user is present.
     */
    public void updateUser() {
        UserBean user = UserInfoUtils.getInstance().getUserBean();
        if (user != null) {
            ImageLoader.userIcon(mRcivCommentAvatar, user.getHeadimgurl());
        } else {
            mRcivCommentAvatar.setImageDrawable(mDefaultAvatar);
        }
    }

    /**
     * One-way switch: removes the box stroke and darkens the text background, with no method to
     * undo it.
     */
    public void setBlackBlueStyle() {
        mRcrlWrite.setStrokeWidth(0);
        mTvWrite.setBackgroundColor(ResUtils.getColor(R.color.bg_black_blue_light));
    }

    public void setOnClickInputListener(SimpleListener onClickInputListener) {
        mOnClickInputListener = onClickInputListener;
    }
}
