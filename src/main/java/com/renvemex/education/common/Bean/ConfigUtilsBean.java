/*
 * Holds app settings such as the base URL, notification and version flags, comment and video
 * limits, and interest tabs, with Lombok accessors.
 */
package com.renvemex.education.common.Bean;

import com.renvemex.education.module.Home.model.HomeNavTapBean;

import java.util.List;

import lombok.Data;

@Data
public class ConfigUtilsBean {

    private String baseUrl;
    private boolean showNotificationEnable;
    private String registrationId;
    private String showedVersionUpdateNumber;

    private Integer commentsListNumber;
    private Integer commentsRepliesLength;
    private Integer videoDuration;
    private Integer videoSize;

    private List<String> interests;

    private List<HomeNavTapBean> interestTaps;

    private List<HomeNavTapBean> allInterestTaps;

    /**
     * Integer division by 1048576 turns 52428800 into 50 and anything below 1048576 into 0; a null
     * size falls back to 100.
     */
    public Integer getVideoSizeMb() {
        if (videoSize != null) {
            return videoSize / (1024 * 1024);
        } else {
            return 100;
        }
    }
}
