/*
 * Keeps app settings in one ConfigUtilsBean, cached in memory and stored as JSON in a
 * SharedPreferences file. Every setter loads the bean or creates one, changes one field and writes
 * the whole bean back through setConfigUtilsBean, so the cache and the stored copy change
 * together. Getters read through getConfigUtilsBean and fall back when no bean exists: a default
 * base URL, notifications enabled, empty strings, or null for numbers and lists. The single
 * instance is reached through getInstance.
 */
package com.renvemex.education.util;

import android.text.TextUtils;

import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.basic.utils.SharedPreferencesUtils;
import com.renvemex.education.common.Bean.ConfigUtilsBean;
import com.renvemex.education.module.Home.model.HomeNavTapBean;
import com.google.gson.Gson;

import java.util.List;

/**
 * 配置工具
 */
public class ConfigUtils {

    /**
     * Name of the preferences file; clear empties all of it.
     */
    private static final String KEY_CONFIG_FILE = "KEY_CONFIG_FILE";

    /**
     * The one key used in that file; it holds the whole bean as JSON.
     */
    private static final String KEY_CONFIG_BEAN = "KEY_CONFIG_BEAN";

    /**
     * Lazy cache of the stored bean; null before the first successful read or write and again
     * after clear.
     */
    private ConfigUtilsBean mConfigUtilsBean = null;

    private ConfigUtils() {
    }

    /**
     * INSTANCE is created when Holder is first loaded on the first call, and class initialisation
     * makes that happen once.
     */
    public static ConfigUtils getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final ConfigUtils INSTANCE = new ConfigUtils();
    }

    /**
     * A helper is requested on each call; all lasting state is in the file.
     */
    private SharedPreferencesUtils getSharedPreferencesUtils() {
        return SharedPreferencesUtils.newInstance(KEY_CONFIG_FILE);
    }

    public String getBaseUrl() {
        final String DEFAULT_BASE_URL = "https://www.edu-app.example/wechat/api/";
        ConfigUtilsBean configUtilsBean = getConfigUtilsBean();
        // The fallback applies only while no bean exists; once any setter has stored a bean, its
        // base URL is returned even if it was never set.
        return configUtilsBean == null ? DEFAULT_BASE_URL : configUtilsBean.getBaseUrl();
    }

    public void setBaseUrl(String baseUrl) {
        ConfigUtilsBean configUtilsBean = getConfigUtilsBean();
        if (configUtilsBean == null) {
            configUtilsBean = new ConfigUtilsBean();
        }
        configUtilsBean.setBaseUrl(baseUrl);
        setConfigUtilsBean(configUtilsBean);
    }

    public boolean getIsShowNotificationEnable() {
        ConfigUtilsBean configUtilsBean = getConfigUtilsBean();
        // With nothing stored, notifications count as enabled.
        return configUtilsBean == null || configUtilsBean.isShowNotificationEnable();
    }

    public void setShowNotificationEnable(boolean showNotificationEnable) {
        ConfigUtilsBean configUtilsBean = getConfigUtilsBean();
        if (configUtilsBean == null) {
            configUtilsBean = new ConfigUtilsBean();
        }

        configUtilsBean.setShowNotificationEnable(showNotificationEnable);
        setConfigUtilsBean(configUtilsBean);
    }

    public void initNotificationEnable() {
        // Stores true, creating and saving a bean when none exists.
        setShowNotificationEnable(true);
    }

    public String getRegistrationId() {
        ConfigUtilsBean configUtilsBean = getConfigUtilsBean();
        return configUtilsBean == null ? "" : configUtilsBean.getRegistrationId();
    }

    public void setRegistrationId(String registrationId) {
        ConfigUtilsBean configUtilsBean = getConfigUtilsBean();
        if (configUtilsBean == null) {
            configUtilsBean = new ConfigUtilsBean();
        }
        configUtilsBean.setRegistrationId(registrationId);
        setConfigUtilsBean(configUtilsBean);
    }

    /**
     * Parses the stored JSON on first use and caches the result. With nothing stored it returns
     * null without caching, so the file is read again on the next call; if parsing throws, the
     * exception is swallowed and null is returned.
     */
    public ConfigUtilsBean getConfigUtilsBean() {
        if (mConfigUtilsBean == null) {
            String json = getSharedPreferencesUtils().get(KEY_CONFIG_BEAN, "");
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            try {
                mConfigUtilsBean = new Gson().fromJson(json, ConfigUtilsBean.class);
            } catch (Exception e) {
            }
        }
        return mConfigUtilsBean;
    }

    public String getShowedVersionUpdateNumber() {
        ConfigUtilsBean configUtilsBean = getConfigUtilsBean();
        return configUtilsBean != null ? configUtilsBean.getShowedVersionUpdateNumber() : "";
    }

    public void setShowedVersionUpdateNumber(String versionNumber) {
        ConfigUtilsBean configUtilsBean = getConfigUtilsBean();
        if (configUtilsBean == null) {
            configUtilsBean = new ConfigUtilsBean();
        }
        configUtilsBean.setShowedVersionUpdateNumber(versionNumber);
        setConfigUtilsBean(configUtilsBean);
    }

    public Integer getCommentListDefault() {
        ConfigUtilsBean configUtilsBean = getConfigUtilsBean();
        return configUtilsBean == null ? null : configUtilsBean.getCommentsListNumber();
    }

    public void setCommentListDefault(Integer commentsListNumber) {
        ConfigUtilsBean configUtilsBean = getConfigUtilsBean();
        if (configUtilsBean == null) {
            configUtilsBean = new ConfigUtilsBean();
        }
        configUtilsBean.setCommentsListNumber(commentsListNumber);
        setConfigUtilsBean(configUtilsBean);
    }

    public Integer getReplyListDefault() {
        ConfigUtilsBean configUtilsBean = getConfigUtilsBean();
        return configUtilsBean == null ? null : configUtilsBean.getCommentsRepliesLength();
    }

    public void setReplyListDefault(Integer commentsRepliesLength) {
        ConfigUtilsBean configUtilsBean = getConfigUtilsBean();
        if (configUtilsBean == null) {
            configUtilsBean = new ConfigUtilsBean();
        }
        configUtilsBean.setCommentsRepliesLength(commentsRepliesLength);
        setConfigUtilsBean(configUtilsBean);
    }

    public Integer getVideoDuration() {
        ConfigUtilsBean configUtilsBean = getConfigUtilsBean();
        return configUtilsBean == null ? null : configUtilsBean.getVideoDuration();
    }

    public void setVideoDuration(Integer videoDuration) {
        ConfigUtilsBean configUtilsBean = getConfigUtilsBean();
        if (configUtilsBean == null) {
            configUtilsBean = new ConfigUtilsBean();
        }
        configUtilsBean.setVideoDuration(videoDuration);
        setConfigUtilsBean(configUtilsBean);
    }

    public Integer getVideoSizeMb() {
        ConfigUtilsBean configUtilsBean = getConfigUtilsBean();
        return configUtilsBean == null ? null : configUtilsBean.getVideoSizeMb();
    }

    public void setVideoSizeByte(Integer videoSize) {
        ConfigUtilsBean configUtilsBean = getConfigUtilsBean();
        if (configUtilsBean == null) {
            configUtilsBean = new ConfigUtilsBean();
        }
        configUtilsBean.setVideoSize(videoSize);
        setConfigUtilsBean(configUtilsBean);
    }

    public List<String> getInterests() {
        ConfigUtilsBean configUtilsBean = getConfigUtilsBean();
        return configUtilsBean == null ? null : configUtilsBean.getInterests();
    }

    /**
     * False when no bean is stored or its interest list is null or empty, as judged by
     * ArrayAndListUtils.
     */
    public boolean hasLocalInterests() {
        return ArrayAndListUtils.isListNotEmpty(getInterests());
    }

    public void setInterests(List<String> interests) {
        ConfigUtilsBean configUtilsBean = getConfigUtilsBean();
        if (configUtilsBean == null) {
            configUtilsBean = new ConfigUtilsBean();
        }
        configUtilsBean.setInterests(interests);
        setConfigUtilsBean(configUtilsBean);
    }

    public List<HomeNavTapBean> getInterestTaps() {
        ConfigUtilsBean configUtilsBean = getConfigUtilsBean();
        return configUtilsBean == null ? null : configUtilsBean.getInterestTaps();
    }

    public void setInterestTaps(List<HomeNavTapBean> interestTaps) {
        ConfigUtilsBean configUtilsBean = getConfigUtilsBean();
        if (configUtilsBean == null) {
            configUtilsBean = new ConfigUtilsBean();
        }
        configUtilsBean.setInterestTaps(interestTaps);
        setConfigUtilsBean(configUtilsBean);
    }

    public List<HomeNavTapBean> getAllInterestTaps() {
        ConfigUtilsBean configUtilsBean = getConfigUtilsBean();
        return configUtilsBean == null ? null : configUtilsBean.getAllInterestTaps();
    }

    public void setAllInterestTaps(List<HomeNavTapBean> allInterestTaps) {
        ConfigUtilsBean configUtilsBean = getConfigUtilsBean();
        if (configUtilsBean == null) {
            configUtilsBean = new ConfigUtilsBean();
        }
        configUtilsBean.setAllInterestTaps(allInterestTaps);
        setConfigUtilsBean(configUtilsBean);
    }

    /**
     * Drops the cache and empties the preferences file, so every getter returns its fallback until
     * a setter runs.
     */
    public void clear() {
        mConfigUtilsBean = null;
        getSharedPreferencesUtils().clear();
    }

    /**
     * Replaces the cache and saves the bean as JSON. Passing null caches null and stores the text
     * null, which later reads parse back to null.
     */
    public void setConfigUtilsBean(ConfigUtilsBean configUtilsBean) {
        mConfigUtilsBean = configUtilsBean;

        Gson gson = new Gson();
        String json = gson.toJson(mConfigUtilsBean);
        getSharedPreferencesUtils().save(KEY_CONFIG_BEAN, json);
    }
}
