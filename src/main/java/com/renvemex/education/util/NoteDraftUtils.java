/*
 * Keeps note drafts as one JSON array in their own preferences file, with at most one draft per
 * edu-item id and one per event id. The first read parses the array with Gson into mNoteDrafts,
 * and later calls work on that cached list. Each write turns the whole list back into JSON and
 * saves it. Lookups and deletes load the list themselves, so callers need no setup order, and
 * clearAll empties both the cache and the file.
 */
package com.renvemex.education.util;

import android.text.TextUtils;

import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.SharedPreferencesUtils;
import com.renvemex.education.module.Community.model.NoteDraftBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class NoteDraftUtils {

    /**
     * The instance is built when Holder is first touched, which happens on the first getInstance
     * call.
     */
    private static class Holder {
        private static final NoteDraftUtils INSTANCE = new NoteDraftUtils();
    }

    private NoteDraftUtils() {
    }

    public static NoteDraftUtils getInstance() {
        return Holder.INSTANCE;
    }

    private static final String KEY_NOTE_DRAFT_LIST_FILE = "KEY_NOTE_DRAFT_LIST_FILE";
    private static final String KEY_NOTE_DRAFT_BEAN_LIST = "KEY_NOTE_DRAFT_BEAN_LIST";
    /**
     * Cached draft list. Null means not yet loaded or cleared; once set, it is returned instead of
     * reading preferences again.
     */
    private List<NoteDraftBean> mNoteDrafts = null;

    private SharedPreferencesUtils getSharedPreferencesUtils() {
        return SharedPreferencesUtils.newInstance(KEY_NOTE_DRAFT_LIST_FILE);
    }

    /**
     * Returns null both when nothing is stored and when parsing fails. A failed parse is not
     * cached, so the next call tries again.
     */
    private List<NoteDraftBean> getNoteDraftList() {
        if (mNoteDrafts == null) {
            String drafts = getSharedPreferencesUtils().get(KEY_NOTE_DRAFT_BEAN_LIST, "");
            if (TextUtils.isEmpty(drafts)) {
                return null;
            }
            try {
                Gson gson = new Gson();
                List<NoteDraftBean> draftBeans = gson.fromJson(drafts, new TypeToken<List<NoteDraftBean>>() {}.getType());
                mNoteDrafts = draftBeans;
                return mNoteDrafts;
            } catch (Exception e) {
                return null;
            }
        } else {
            return mNoteDrafts;
        }
    }

    /**
     * Returns the first draft whose edu-item id or event id equals the argument, checking the edu
     * item first for each draft. The argument must not be null, because equals is called on it.
     */
    public NoteDraftBean getDiaryDraftBean(String eduItemId) {
        mNoteDrafts = getNoteDraftList();
        if (!ArrayAndListUtils.isListEmpty(mNoteDrafts)) {
            for (NoteDraftBean diaryDraftBean : mNoteDrafts) {
                if (diaryDraftBean.getEduItem() != null && eduItemId.equals(diaryDraftBean.getEduItem().getId())) {
                    return diaryDraftBean;
                } else if (diaryDraftBean.getEvent() != null && eduItemId.equals(diaryDraftBean.getEvent().getId())) {
                    return diaryDraftBean;
                }
            }
        }
        return null;
    }

    /**
     * The cache must be reset as well; otherwise the next read would return the old list instead
     * of the emptied file.
     */
    public void clearAll() {
        mNoteDrafts = null;
        getSharedPreferencesUtils().clear();
    }

    /**
     * Replaces rather than appends. Saving a draft for edu item "42" first removes any stored
     * draft for "42", and likewise for its event id, so the list never holds two drafts for the
     * same id. The deletes save the list before the bean is added, and the last save stores it
     * with the bean at the end.
     */
    public void setNoteDraftBean(NoteDraftBean bean) {
        mNoteDrafts = getNoteDraftList();
        // A missing or empty list becomes a new ArrayList, so add works for the first draft.
        if (ArrayAndListUtils.isListEmpty(mNoteDrafts)) {
            mNoteDrafts = new ArrayList<>();
        }
        if (bean.getEduItem() != null) {
            deleteNoteDraftBean4EduItem(bean.getEduItem().getId());
        }
        if (bean.getEvent() != null) {
            deleteNoteDraftBean4Event(bean.getEvent().getId());
        }
        mNoteDrafts.add(bean);
        Gson gson = new Gson();
        String json = gson.toJson(mNoteDrafts);
        getSharedPreferencesUtils().save(KEY_NOTE_DRAFT_BEAN_LIST, json);
    }

    /**
     * Removes at most one match. The break stops the for-each right after remove, so it never
     * steps over the changed list. The list is saved even when nothing matched.
     */
    public void deleteNoteDraftBean4EduItem(String eduItemId) {
        mNoteDrafts = getNoteDraftList();
        if (!ArrayAndListUtils.isListEmpty(mNoteDrafts)) {
            for (NoteDraftBean bean : mNoteDrafts) {
                if (bean.getEduItem() != null && eduItemId.equals(bean.getEduItem().getId())) {
                    mNoteDrafts.remove(bean);
                    break;
                }
            }
        }
        Gson gson = new Gson();
        String json = gson.toJson(mNoteDrafts);
        getSharedPreferencesUtils().save(KEY_NOTE_DRAFT_BEAN_LIST, json);
    }

    /**
     * Works like the edu-item delete, but matches on the event id.
     */
    public void deleteNoteDraftBean4Event(String eventId) {
        mNoteDrafts = getNoteDraftList();
        if (!ArrayAndListUtils.isListEmpty(mNoteDrafts)) {
            for (NoteDraftBean bean : mNoteDrafts) {
                if (bean.getEvent() != null && eventId.equals(bean.getEvent().getId())) {
                    mNoteDrafts.remove(bean);
                    break;
                }
            }
        }
        Gson gson = new Gson();
        String json = gson.toJson(mNoteDrafts);
        getSharedPreferencesUtils().save(KEY_NOTE_DRAFT_BEAN_LIST, json);
    }
}
