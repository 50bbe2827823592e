/*
 * Holds one community note: its author, pictures and videos, tags, publish time, counters, and an
 * optional linked edu item or event. The helper methods turn these nullable parts into display
 * values, returning an empty string, false or null when a part is missing instead of failing.
 * Lombok generates the accessors, and its equality also compares the base class.
 */
package com.renvemex.education.module.Community.model;

import android.text.TextUtils;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;
import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.TimerUtils;
import com.renvemex.education.common.Bean.ResourceBean;
import com.renvemex.education.common.Bean.VideoBean;
import com.renvemex.education.module.Article.model.ArticleBean;
import com.renvemex.education.module.EduItem.model.EduItemBean;
import com.renvemex.education.module.Topic.model.EventBean;
import com.renvemex.education.module.User.model.UserBean;
import com.renvemex.education.util.UserInfoUtils;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class NoteBean extends BaseBean{

    private String id;

    private List<ResourceBean> pics;
    private List<VideoBean> videos;

    private String content;

    private UserBean user;
    private List<ArticleBean.TagBean> tags;
    private String publishedAt;

    private int likesCount;
    private int sharesCount;
    private int commentsCount;
    private int opposesCount;
    private boolean isLiked;
    private boolean opposeState;
    private float userScore;

    private EduItemBean relationship;
    private EventBean event;

    /**
     * 有教品
     */
    public boolean hasEduItem() {
        // A relationship with a null or empty id counts as absent, so an empty placeholder object
        // alone does not make this true.
        return relationship != null && !TextUtils.isEmpty(relationship.getId());
    }

    /**
     * 有话题
     */
    public boolean hasEvent() {
        return event != null && !TextUtils.isEmpty(event.getId());
    }

    public boolean isEvent() {
        // Gives exactly the same result as hasEvent.
        return hasEvent();
    }

    public String getRelationName() {
        // A non-null relationship wins even when its id is empty, so the event name is read only
        // when relationship is null; with both null the result is an empty string.
        if (relationship != null) {
            return relationship.getNameStr();
        }

        if (event != null) {
            return event.getName();
        }
        return "";
    }

    public String getNickname() {
        if (user == null) {
            return "";
        }
        return user.getNickname();
    }

    public boolean isUserBigV() {
        if (user == null) {
            return false;
        }
        return user.isBigV();
    }

    public String getAvatarCover() {
        if (user == null) {
            return "";
        }
        return user.getHeadimgurl();
    }

    public boolean isSelf() {
        if (user == null) {
            return false;
        }
        // With no user the note is never treated as the current user's own; otherwise the author
        // id is checked by UserInfoUtils.
        return UserInfoUtils.isSelf(user.getId());
    }

    public boolean hasPicsOrVideos() {
        return hasPics() || hasVideos();
    }

    public boolean hasPics() {
        return ArrayAndListUtils.isListNotEmpty(pics);
    }

    public boolean hasVideos() {
        return ArrayAndListUtils.isListNotEmpty(videos);
    }

    public ResourceBean getPicCover() {
        if (ArrayAndListUtils.isListNotEmpty(pics)) {
            // The first picture is the cover; the result is null when pics is null or empty, so
            // callers must check it.
            return pics.get(0);
        }
        return null;
    }

    public VideoBean getVideoCover() {
        if (ArrayAndListUtils.isListNotEmpty(videos)) {
            return videos.get(0);
        }
        return null;
    }

    public String getShareCover() {
        if (hasPics()) {
            // Pictures take precedence: a note with both pictures and videos shares the first
            // picture's wxShare value, and only a note with videos alone uses the first video's
            // JPG.
            return pics.get(0).getWxShare();
        } else if (hasVideos()) {
            return videos.get(0).getJPG();
        }
        return "";
    }

    public String getDateStr() {
        // A null or empty publishedAt gives an empty string without calling the time helper.
        if (TextUtils.isEmpty(publishedAt)) {
            return "";
        }

        return TimerUtils.getStringFromUTCString("MM-dd", "yyyy-MM-dd", publishedAt);
    }
}
