/*
 * A media record that holds one image or video with its URLs, dimensions and duration. Lombok
 * generates the accessors and an equality check that includes the superclass fields. The helper
 * methods pick the URL to display, preferring watermarked variants, and format the duration as a
 * clock string.
 */
package com.renvemex.education.common.Bean;

import android.text.TextUtils;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class VideoBean extends BaseBean {
    private String id;
    private int size;
    private int width;
    private int height;
    private String fileCategory; // 文件类型：image 或 video
    private String file; // 源文件
    private String source; // 生成后源文件
    private String sourceWatermark; // 生成后源文件，带了水印
    private String thumbnail;
    private String thumbnailWaterMark; // 带了水印
    private String thumbnailWaterMark2;
    private String localPath;
    private float duration;

    public boolean isImage() {
        // The match is exact and case-sensitive, and a null category counts as neither image nor
        // video.
        return fileCategory != null && fileCategory.equals("image");
    }

    public boolean isVideo() {
        return fileCategory != null && fileCategory.equals("video");
    }

    public String getJPG() {
        // Tries the watermarked thumbnail first, then the plain thumbnail, and falls back to an
        // empty string, so callers never receive null.
        if (!TextUtils.isEmpty(getThumbnailWaterMark())) return getThumbnailWaterMark();
        if (!TextUtils.isEmpty(getThumbnail())) return getThumbnail();
        return "";
    }

    public String getGif() {
        // Uses the same lookup order and returns the same value as getJPG.
        if (!TextUtils.isEmpty(getThumbnailWaterMark())) return getThumbnailWaterMark();
        if (!TextUtils.isEmpty(getThumbnail())) return getThumbnail();
        return "";
    }

    public String getVideoURLStr() {
        // Only a null or "image" category returns empty here, so any other non-null category goes
        // on to the URL lookup, not only "video".
        if (fileCategory == null || fileCategory.equals("image")) return "";
        // Tries the watermarked generated file first, then the generated file, then the original
        // upload.
        if (!TextUtils.isEmpty(sourceWatermark)) return sourceWatermark;
        if (!TextUtils.isEmpty(source)) return source;
        if (!TextUtils.isEmpty(file)) return file;
        return "";
    }

    public String getDurationStr() {
        // The cast drops fractional seconds, so a duration of 65.9 becomes 65 and formats as
        // "01:05".
        return getTimStr((int) duration);
    }

    /**
     * Turns a count of seconds into mm:ss, or hh:mm:ss from one hour up, padding each part to two
     * digits.
     */
    private static String getTimStr(int allTimeInt) {
        String timeStr;
        // Durations under ten seconds are padded, so 7 gives "00:07".
        if (allTimeInt < 10) {
            timeStr = "00:0" + allTimeInt;
        } else if (allTimeInt < 60) {
            timeStr = "00:" + allTimeInt;
        } else if (allTimeInt < 60 * 60) {
            // With 125 seconds, minute is 2 and second is 5, which gives "02:05".
            int minute = allTimeInt / 60;
            int second = allTimeInt - minute * 60;

            if (minute < 10) {
                if (second < 10) {
                    timeStr = "0" + minute + ":0" + second;
                } else {
                    timeStr = "0" + minute + ":" + second;
                }
            } else {
                if (second < 10) {
                    timeStr = minute + ":0" + second;
                } else {
                    timeStr = minute + ":" + second;
                }
            }
        } else {
            // With 3725 seconds, hour is 1, minute is 2 and second is 5, which gives "01:02:05".
            // From 100 hours up, every hour digit is printed.
            int hour = allTimeInt / (60 * 60);
            int minute = (allTimeInt - hour * 3600) / 60;
            int second = allTimeInt - hour * 3600 - minute * 60;
            if (hour < 10) {
                if (minute < 10) {
                    if (second < 10) {
                        timeStr = "0" + hour + ":0" + minute + ":0" + second;
                    } else {
                        timeStr = "0" + hour + ":0" + minute + ":" + second;
                    }
                } else {
                    if (second < 10) {
                        timeStr = "0" + hour + ":" + minute + ":0" + second;
                    } else {
                        timeStr = "0" + hour + ":" + minute + ":" + second;
                    }
                }
            } else {
                if (minute < 10) {
                    if (second < 10) {
                        timeStr = hour + ":0" + minute + ":0" + second;
                    } else {
                        timeStr = hour + ":0" + minute + ":" + second;
                    }
                } else {
                    if (second < 10) {
                        timeStr = hour + ":" + minute + ":0" + second;
                    } else {
                        timeStr = hour + ":" + minute + ":" + second;
                    }
                }
            }
        }
        return timeStr;
    }
}
