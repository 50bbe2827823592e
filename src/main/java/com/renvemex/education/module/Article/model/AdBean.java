/*
 * Lombok data holder for one advertisement entry, carrying its text, share fields, image, avatar,
 * video and link resources and an int insertIndex; the generated equals and hashCode also compare
 * the BaseBean state.
 */
package com.renvemex.education.module.Article.model;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;
import com.renvemex.education.common.Bean.ResourceBean;
import com.renvemex.education.common.Bean.UniversalLinkBean;
import com.renvemex.education.common.Bean.VideoBean;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class AdBean extends BaseBean {
    private String id;
    private String title;
    private String content1;
    private String content2;

    private String shareContent;
    private String dataSource;
    private ResourceBean image;
    private ResourceBean sharePic;
    private VideoBean video;
    private UniversalLinkBean universalLink;
    private ResourceBean avatar;
    private int insertIndex;

    /**
     * The answer comes entirely from the attached VideoBean's own isVideo check.
     */
    public boolean isVideo() {
        return video.isVideo();
    }
}
