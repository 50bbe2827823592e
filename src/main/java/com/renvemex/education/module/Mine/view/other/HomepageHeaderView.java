/*
 * Builds a homepage profile header by inflating a layout and filling its child views, either from
 * a UserBean through setData or with placeholder text through setUnLogin. setData stores the user
 * in mUser, which the click handlers wired in setupEvents read at click time and hand to the
 * registered OnHomepageHeaderViewListener. With no listener set, taps do nothing. setCoverData
 * reads mUser without a null check, so a non-null user must be set first. Whether the camera icon
 * or the follow button appears depends on UserInfoUtils.isSelf for the user's id.
 */
package com.renvemex.education.module.Mine.view.other;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvemex.basic.ui.CustomRatioImageView;
import com.renvemex.basic.utils.ResUtils;
import com.renvemex.basic.utils.VisibleUtils;
import com.renvemex.basic.utils.listener.OnClickListener2;
import com.renvemex.education.R;
import com.renvemex.education.common.Other.PublicFunction;
import com.renvemex.education.common.View.CustomFollowView;
import com.renvemex.education.module.User.model.UserBean;
import com.renvemex.education.util.ImageLoader;
import com.renvemex.education.util.StringUtils;
import com.renvemex.education.util.UserInfoUtils;
import com.gcssloop.widget.RCImageView;
import com.gcssloop.widget.RCRelativeLayout;

public class HomepageHeaderView extends LinearLayout {

    private CustomRatioImageView mCrivCover;
    private ImageView mIvCamera;
    private RCImageView mRcivAvatar;
    private ImageView mIvTalentTag;
    private TextView mTvNickname;
    private TextView mTvId;
    private RCRelativeLayout mRcrlBigV;
    private TextView mTvBigV;
    private TextView mTvDesc;

    private LinearLayout mLlFollows;
    private LinearLayout mLlFans;
    private LinearLayout mLlLikes;
    private TextView mTvFollowsCount;
    private TextView mTvFansCount;
    private TextView mTvLikesCount;
    private CustomFollowView mCfvFollow;

    private UserBean mUser;
    private OnHomepageHeaderViewListener mListener;

    /**
     * Callbacks get whatever mUser holds at click time, which may be null for camera, avatar,
     * nickname and follow taps before setData has run.
     */
    public interface OnHomepageHeaderViewListener {
        void onClickCamera(UserBean user);
        void onClickAvatarOrNickname(ImageView iv, UserBean user);
        void onClickFollow(UserBean user);
        void onClickFollows(UserBean user);
        void onClickFans(UserBean user);
    }

    public HomepageHeaderView(Context context) {
        this(context, null);
    }

    public HomepageHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomepageHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this LinearLayout
     * and findViewById on this view can reach them.
     */
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.header_homepage, this, true);

        mCrivCover = findViewById(R.id.criv_cover);
        mIvCamera = findViewById(R.id.iv_camera);
        mRcivAvatar = findViewById(R.id.rciv_avatar);
        mIvTalentTag = findViewById(R.id.iv_talent_tag);
        mTvNickname = findViewById(R.id.tv_nickname);
        mTvId = findViewById(R.id.tv_id);
        mRcrlBigV = findViewById(R.id.rcrl_bigv);
        mTvBigV = findViewById(R.id.tv_bigv);
        mTvDesc = findViewById(R.id.tv_desc);

        mLlFollows = findViewById(R.id.ll_follows);
        mLlFans = findViewById(R.id.ll_fans);
        mLlLikes = findViewById(R.id.ll_likes);
        mTvFollowsCount = findViewById(R.id.tv_follows_count);
        mTvFansCount = findViewById(R.id.tv_fans_count);
        mTvLikesCount = findViewById(R.id.tv_likes_count);
        mCfvFollow = findViewById(R.id.cfv_follow);

        // Both action views start hidden, and setData later reveals just one of them, so a fresh
        // header shows the camera or the follow button but never both.
        VisibleUtils.setGONE(mIvCamera, mCfvFollow);
        setupEvents();
    }

    private void setupEvents() {
        mIvCamera.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (mListener != null) {
                    mListener.onClickCamera(mUser);
                }
            }
        });

        mRcivAvatar.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (mListener != null) {
                    // The avatar view is passed rather than the clicked view, so the avatar and
                    // nickname taps hand the listener the same ImageView.
                    mListener.onClickAvatarOrNickname(mRcivAvatar, mUser);
                }
            }
        });

        mTvNickname.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (mListener != null) {
                    mListener.onClickAvatarOrNickname(mRcivAvatar, mUser);
                }
            }
        });

        mCfvFollow.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (mListener != null) {
                    mListener.onClickFollow(mUser);
                }
            }
        });

        mLlFollows.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                // Unlike the other handlers, the follows and fans taps also require a user, so
                // they are ignored in the logged-out state.
                if (mListener != null && mUser != null) {
                    mListener.onClickFollows(mUser);
                }
            }
        });

        mLlFans.setOnClickListener(new OnClickListener2() {
            @Override
            public void onClick2(View v) {
                if (mListener != null && mUser != null) {
                    mListener.onClickFans(mUser);
                }
            }
        });
    }

    /**
     * Shows placeholder texts and dashes for the counts and hides the user-only views; mUser is
     * left unchanged, so earlier data stays reachable by the click handlers.
     */
    public void setUnLogin() {
        mCrivCover.setImageDrawable(ResUtils.getDrawable(R.drawable.ic_homepage_cover_normal));
        ImageLoader.userIcon(mRcivAvatar, "");
        mTvNickname.setText("点击登录");
        mTvId.setText("雪糕ID：---");

        mTvFollowsCount.setText("-");
        mTvFansCount.setText("-");
        mTvLikesCount.setText("-");

        VisibleUtils.setGONE(mCfvFollow, mIvCamera, mTvDesc, mRcrlBigV, mIvTalentTag);
    }

    /**
     * mUser is assigned before the null check, so passing null clears the stored user but leaves
     * every view showing its previous content.
     */
    public void setData(UserBean user) {
        mUser = user;
        if (mUser == null) return;

        boolean isSelf = UserInfoUtils.isSelf(mUser.getId());
        boolean isBigV = mUser.isBigV();

        setCoverData();

        if (isSelf) {
            VisibleUtils.setVISIBLE(mIvCamera);
        } else {
            VisibleUtils.setVISIBLE(mCfvFollow);
            // The follow view receives the current follow state on each bind, so it matches the
            // user shown.
            mCfvFollow.setIsFollowed(mUser.isFollowed());
        }

        String avatarUrl = mUser.getHdHeadimgurl();
        ImageLoader.userIcon(mRcivAvatar, avatarUrl);

        // INVISIBLE rather than GONE keeps the tag's space when the user is not big-V, so the
        // layout around the avatar does not shift.
        mIvTalentTag.setVisibility(VisibleUtils.getVisibleOrInvisible(isBigV));

        mTvNickname.setText(mUser.getNickname());

        mTvId.setText("雪糕ID：" + mUser.getUserUniqueId());

        // The big-V badge needs both the big-V flag and a non-empty description; otherwise it is
        // removed from the layout.
        if (isBigV) {
            if (!TextUtils.isEmpty(mUser.getEduBigVDesc())) {
                VisibleUtils.setVISIBLE(mRcrlBigV);
                mTvBigV.setText(mUser.getEduBigVDesc());
            } else {
                VisibleUtils.setGONE(mRcrlBigV);
            }
        } else {
            VisibleUtils.setGONE(mRcrlBigV);
        }

        if (TextUtils.isEmpty(mUser.getEduAuthorIntroduction())) {
            VisibleUtils.setGONE(mTvDesc);
        } else {
            VisibleUtils.setVISIBLE(mTvDesc);
            // Line breaks are stripped from the introduction before display, so it shows as one
            // run of text.
            String noLineDescStr = StringUtils.deleteAllLines(mUser.getEduAuthorIntroduction());
            mTvDesc.setText(noLineDescStr);
        }

        // Each count is converted to a display string by PublicFunction.intToWanStr with the "w"
        // suffix argument before being set.
        String likesCountStr = PublicFunction.intToWanStr(mUser.getLikesCount(), "w");
        mTvLikesCount.setText(likesCountStr);
        String followCountStr = PublicFunction.intToWanStr(mUser.getFollowCount(), "w");
        mTvFollowsCount.setText(followCountStr);
        String fansCountStr = PublicFunction.intToWanStr(mUser.getFansCount(), "w");
        mTvFansCount.setText(fansCountStr);
    }

    /**
     * Reads mUser without a null check, so it must run only after a non-null user is stored;
     * setData calls it after its own null check. Big-V users get a ratio taken from their cover,
     * and other users always get 3:2.
     */
    public void setCoverData() {
        boolean isBigv = mUser.isBigV();
        boolean hasCover = mUser.hasCover();
        if(isBigv) {
            if(hasCover) {
                String coverOfBigV = mUser.getEduCover().getFile();
                ImageLoader.imageNoPlaceholder(mCrivCover, coverOfBigV);

                int width = mUser.getEduCover().getWidth();
                int height = mUser.getEduCover().getHeight();
                // A zero width or height falls back to 3:2 instead of dividing by zero.
                if (width == 0 || height == 0) {
                    mCrivCover.setHorizontalWeight(3);
                    mCrivCover.setVerticalWeight(2);
                } else {
                    // Keep the cover ratio between 3:4 and 3:2
                    double wh = width * 1d / (height * 1d);

                    // For example, a 1200x600 cover gives 2.0 and becomes 3:2, a 600x1000 cover
                    // gives 0.6 and becomes 3:4, and a 900x1000 cover gives 0.9, so the weights
                    // are set to 900 and 1000 directly.
                    if (wh > 1.5) {
                        mCrivCover.setHorizontalWeight(3);
                        mCrivCover.setVerticalWeight(2);
                    } else if (wh < 0.75) {
                        mCrivCover.setHorizontalWeight(3);
                        mCrivCover.setVerticalWeight(4);
                    } else {
                        mCrivCover.setHorizontalWeight(width);
                        mCrivCover.setVerticalWeight(height);
                    }
                }
            } else {
                // A big-V user with no cover gets the big-V placeholder drawable at a 3:4 ratio.
                mCrivCover.setHorizontalWeight(3);
                mCrivCover.setVerticalWeight(4);
                mCrivCover.setImageDrawable(ResUtils.getDrawable(R.drawable.ic_homepage_cover_bigv));
            }
        } else {
            mCrivCover.setHorizontalWeight(3);
            mCrivCover.setVerticalWeight(2);
            if(hasCover) {
                String cover = mUser.getEduCover().getFile();
                ImageLoader.imageNoPlaceholder(mCrivCover, cover);
            } else {
                mCrivCover.setImageDrawable(ResUtils.getDrawable(R.drawable.ic_homepage_cover_normal));
            }
        }
    }

    /**
     * Loads a new cover image through ImageLoader.imageBig but does not change the ratio weights
     * set by setCoverData.
     */
    public void updateCover(String coverUrl) {
        ImageLoader.imageBig(mCrivCover, coverUrl);
    }

    public void setOnHomepageHeaderViewListener(OnHomepageHeaderViewListener listener) {
        mListener = listener;
    }
}
