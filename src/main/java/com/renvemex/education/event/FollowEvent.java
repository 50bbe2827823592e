/*
 * Carries a follow or unfollow of a user id over the event bus. Receivers apply it to the user
 * objects they hold: a single user, the user inside a note, search results or a user list. Each
 * update sets followed to the new state and moves fansCount by one. Objects are changed in place,
 * and the updates return what they were given.
 */
package com.renvemex.education.event;

import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.education.module.Community.model.NoteBean;
import com.renvemex.education.module.Search.model.SearchMultiItem;
import com.renvemex.education.module.User.model.UserBean;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
public class FollowEvent extends BaseEvent {

    private String id;
    private boolean isFollowed;


    public static void postFollowEvent(String id) {
        new FollowEvent(id, true).post();
    }

    /**
     * Posts one follow event per id, so receivers handle each user separately.
     */
    public static void postFollowEvent(List<String> ids) {
        for (String id : ids) {
            new FollowEvent(id, true).post();
        }
    }

    public static void postUnFollowEvent(String id) {
        new FollowEvent(id, false).post();
    }


    /**
     * Only the user with this id whose followed state differs is changed: followed takes the new
     * state and the fans count moves. For example, fansCount 10 becomes 11 on follow and 9 on
     * unfollow.
     */
    public UserBean updateUser(UserBean userBean) {
        // A null user is returned as is, and a matching state means the event is already applied,
        // so repeats change nothing.
        if (userBean == null || !userBean.getId().equals(id) || userBean.isFollowed() == isFollowed) {
            return userBean;
        }
        int diffCount = isFollowed ? 1 : -1;
        int count = userBean.getFansCount() + diffCount;

        userBean.setFollowed(isFollowed);
        userBean.setFansCount(count);
        return userBean;
    }

    public NoteBean updateNote(NoteBean noteBean) {
        // Notes without a user are left alone; otherwise the user returned by updateUser is set
        // back on the note.
        if (null != noteBean.getUser()) {
           noteBean.setUser(updateUser(noteBean.getUser()));
        }

        return noteBean;
    }



    public List<SearchMultiItem> updateSearchUsers(List<SearchMultiItem> list) {
        if (ArrayAndListUtils.isListEmpty(list)) {
            return list;
        }

        // Unlike updateUser, this loop and updateUsers do not compare the current followed state,
        // so applying the same event twice moves fansCount twice.
        for (SearchMultiItem item : list) {
            if (item.getUser().getId().equals(getId())) {
                int diffCount = isFollowed ? 1 : -1;
                int count = item.getUser().getFansCount() + diffCount;

                item.getUser().setFollowed(isFollowed);
                item.getUser().setFansCount(count);
            }
        }

        return list;
    }

    public List<UserBean> updateUsers(List<UserBean> userBeans) {
        if (ArrayAndListUtils.isListEmpty(userBeans)) {
            return userBeans;
        }

        for (UserBean user : userBeans) {
            if (user.getId().equals(getId())) {
                int diffCount = isFollowed ? 1 : -1;
                int count = user.getFansCount() + diffCount;

                user.setFollowed(isFollowed);
                user.setFansCount(count);
            }
        }

        return userBeans;
    }

}
