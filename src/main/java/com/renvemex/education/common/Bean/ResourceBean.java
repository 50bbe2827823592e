/*
 * Describes one media resource: its pixel size, original file address, several variant addresses
 * and a category string. The explicit getters for medium, large, thumb and wxApp take the place of
 * Lombok's generated ones and return file whenever that variant is null or empty. The category
 * checks compare against fixed strings, so a null category counts as neither video nor image.
 */
package com.renvemex.education.common.Bean;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;
import com.qiniu.android.utils.StringUtils;

import lombok.Data;

@Data
public class ResourceBean extends BaseBean {
    private String id = "";
    private int width = 0;
    private int height = 0;
    private String file = "";
    private String large = "";
    private String medium = "";
    private String thumb = "";
    private String wxApp = "";
    private String wxShare = "";
    /**
     * Unlike the other strings this has no default, so it starts null.
     */
    private String fileCategory;
    private String link = "";

    public boolean isCategoryVideo() {
        return "video".equals(fileCategory);
    }

    public boolean isCategoryImage() {
        return "image".equals(fileCategory);
    }

    public String getMedium() {
        // Example: medium "" with file "a.jpg" returns "a.jpg".
        if (StringUtils.isNullOrEmpty(medium)) {
            return file;
        } else {
            return medium;
        }
    }
    public String getLarge() {
        if (StringUtils.isNullOrEmpty(large)) {
            return file;
        } else {
            return large;
        }
    }

    public String getThumb()
    {
        if (StringUtils.isNullOrEmpty(thumb))
        {
            return file;
        }
        else
        {
            return thumb;
        }
    }
    public String getWxApp()
    {
        if (StringUtils.isNullOrEmpty(wxApp))
        {
            return file;
        }
        else
        {
            return wxApp;
        }
    }
}
