/*
 * Shows an article author's avatar, nickname and optional introduction. Every constructor funnels
 * into the three-argument one, which inflates the layout and caches the child views once; setData
 * then fills those cached views from a UserBean and can be called again to rebind.
 */
package com.renvemex.education.module.Article.view.other;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.education.R;
import com.renvemex.education.module.User.model.UserBean;
import com.renvemex.education.util.ImageLoader;
import com.gcssloop.widget.RCImageView;

public class ArticleDetailAuthorView extends LinearLayout {
    private RCImageView mRcivAvatar;
    private TextView mTvAvatarNickname;
    private TextView mTvAvatarDesc;

    public ArticleDetailAuthorView(Context context) {
        this(context, null);
    }

    public ArticleDetailAuthorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleDetailAuthorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Inflating with attachToRoot true makes the layout's children children of this view, which is
     * why findViewById on this works right after.
     */
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_article_detail_author, this, true);
        mRcivAvatar = findViewById(R.id.rciv_avatar);
        mTvAvatarNickname = findViewById(R.id.tv_avatar_nickname);
        mTvAvatarDesc = findViewById(R.id.tv_avatar_desc);
    }

    public void setData(UserBean data) {
        ImageLoader.userIcon(mRcivAvatar, data.getHeadimgurl());
        mTvAvatarNickname.setText(data.getNickname());
        // TextUtils.isEmpty is true for both null and an empty string, so either case hides the
        // introduction instead of leaving a blank line.
        if (TextUtils.isEmpty(data.getEduAuthorIntroduction())) {
            VisibleUtils.setGONE(mTvAvatarDesc);
        } else {
            VisibleUtils.setVISIBLE(mTvAvatarDesc);
            mTvAvatarDesc.setText(data.getEduAuthorIntroduction());
        }
    }
}
