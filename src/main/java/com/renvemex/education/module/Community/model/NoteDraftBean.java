/*
 * Holds a note being edited: score, linked edu item or event, text, and the chosen pictures and
 * video. Lombok supplies empty and all-field constructors plus accessors.
 */
package com.renvemex.education.module.Community.model;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;
import com.renvemex.education.common.Bean.BmyLocalMediaBean;
import com.renvemex.education.module.EduItem.model.EduItemBean;
import com.renvemex.education.module.Topic.model.EventBean;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
public class NoteDraftBean extends BaseBean{

    /**
     * An Integer, so an unset score can stay null.
     */
    private Integer userScore;
    private EduItemBean eduItem;

    private EventBean event;
    private String content;
    /**
     * Starts empty rather than null, though the all-field constructor may set it to null.
     */
    private ArrayList<String> dragPics = new ArrayList<>();

    private List<LocalMedia> localPics = new ArrayList<>();

    private LocalMedia localVideo;
    private BmyLocalMediaBean uploadedVideo;

}
