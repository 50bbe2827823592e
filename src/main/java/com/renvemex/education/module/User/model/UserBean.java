/*
 * User profile model that Lombok fills with accessors and with equality that includes the BaseBean
 * part. The hand-written methods turn coded numbers into flags, pick between two avatar URLs and
 * shorten the nickname for display. They also read and write counters through the nested
 * StatisticsBean, treating a missing statistics object as zero on read and ignoring writes to it.
 */
package com.renvemex.education.module.User.model;

import android.text.TextUtils;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;
import com.renvemex.education.common.Bean.ResourceBean;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class UserBean extends BaseBean {

    private String id = "";

    private String nickname = "";
    private String headimgurl = "";
    private String hdHeadimgurl = "";
    private int sex = 1; // 1-男

    // 是否已关注
    private boolean isFollowed = false;
    // 是否在黑名单
    private boolean blacklistState;
    // 推送ID
    private String registrationId;

    private String userUniqueId;
    private String mobile;

    private boolean isBunded;
    // 5 表示已绑定
    private int hasBoundEduBar;
    // 2 表示大V
    private int eduBigV ;
    private String eduBigVDesc;

    private String eduAuthorIntroduction; // 作者简介

    private ResourceBean eduCover;

    private StatisticsBean statistics;

    public boolean isAdd;
    public boolean isSelected;

    public boolean isMan() {
        return sex == 1;
    }

    /**
     * Trims first, then cuts names longer than 7 characters to their first 6 plus "...", so an
     * 8-character name shows 6 characters and the ellipsis while a 7-character name stays whole.
     */
    public String getSubNickname() {
        String nickName = nickname.trim();
        if (nickName.length() > 7) {
            nickName = nickName.substring(0, 6) + "...";
        }
        return nickName;
    }

    /**
     * True only when both nickname and headimgurl are non-null and non-empty.
     */
    public boolean isNotEmpty() {
        return !TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(headimgurl);
    }

    public boolean isBigV() {
        return eduBigV == 2;
    }

    public boolean isHasBoundEduBar() {
        return hasBoundEduBar == 5;
    }

    /**
     * Needs a cover object whose id and file are both non-empty; a null cover gives false.
     */
    public boolean hasCover() {
        return eduCover != null && !TextUtils.isEmpty(eduCover.getId()) && !TextUtils.isEmpty(eduCover.getFile());
    }

    /**
     * Written by hand so Lombok does not generate its own getter; falls back to headimgurl when
     * the HD URL is null or empty.
     */
    public String getHdHeadimgurl() {
        return !TextUtils.isEmpty(hdHeadimgurl) ? hdHeadimgurl : headimgurl;
    }

    /**
     * Like the other count getters below, this reads 0 when statistics is null.
     */
    public int getArticlesCount() {
        if (getStatistics() != null) {
            return getStatistics().getEduArticlesCount();
        }
        return 0;
    }

    public int getLikesCount() {
        if (getStatistics() != null) {
            return getStatistics().getEduLikesCount();
        }
        return 0;
    }

    public int getFollowCount() {
        if (getStatistics() != null) {
            return getStatistics().getEduFolloweesCount();
        }
        return 0;
    }

    public int getFansCount() {
        if (getStatistics() != null) {
            return getStatistics().getEduFollowersCount();
        }
        return 0;
    }

    /**
     * Does nothing while statistics is null, so a later read still gives 0; setFansCount behaves
     * the same way.
     */
    public void setFollowCount(int followCount) {
        if (getStatistics() != null) {
            getStatistics().setEduFolloweesCount(followCount);
        }
    }

    public void setFansCount(int fansCount) {
        if (getStatistics() != null) {
            getStatistics().setEduFollowersCount(fansCount);
        }
    }

    @Data
    @EqualsAndHashCode(callSuper = true)
    public static class StatisticsBean extends BaseBean {

        private int eduArticlesCount;
        private int eduCommentsCount;
        private int eduViewsCount;
        private int eduLikesCount;
        private int eduFollowersCount;
        private int eduFolloweesCount;

    }

}
