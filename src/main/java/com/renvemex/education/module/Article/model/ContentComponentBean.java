/*
 * Describes one article content component: a type string, an untyped payload map parsed by Gson,
 * and optional alignment styles. The is-checks classify the component by contentType. "Resource"
 * components are split further into video or image by a category read from the parsed payload.
 * Each getter converts the map into its typed bean only when the matching check holds, and returns
 * null otherwise. Each call serializes the map again and returns a fresh object.
 */
package com.renvemex.education.module.Article.model;

import android.text.TextUtils;
import android.view.Gravity;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;
import com.renvemex.education.common.Bean.ResourceBean;
import com.renvemex.education.common.Bean.RichTextBean;
import com.renvemex.education.common.Bean.VideoBean;
import com.renvemex.education.module.EduItem.model.EduItemBean;
import com.renvemex.education.module.Topic.model.ProductBean;
import com.google.gson.Gson;

import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ContentComponentBean extends BaseBean {
    private String contentType;
    /**
     * Raw payload whose shape depends on contentType; only the getters give it a type.
     */
    private Map item;

    private ContentComponentStyle styles;

    public static class ContentComponentStyle extends BaseBean{
        private String align;


        public int getGravity() {
            // Null or empty align gives CENTER. Any value besides "center", "left" and "right",
            // for example "justify", skips every case and also returns CENTER.
            if (TextUtils.isEmpty(align)) return Gravity.CENTER;

            int gravity = Gravity.CENTER;
            switch (align) {
                case "center": {
                    gravity = Gravity.CENTER;
                    break;
                }
                case "left": {
                    gravity = Gravity.LEFT;

                    break;
                }
                case "right": {
                    gravity = Gravity.RIGHT;

                    break;
                }
            }
            return gravity;
        }
    }

    public boolean isRichText() {
        // contentType must be non-null, because equals is called on it here and in the other type
        // checks.
        return contentType.equals("RichText");
    }

    public boolean isEduItem() {
        return contentType.equals("EduItem");
    }

    public boolean isResource() {
        return contentType.equals("Resource");
    }

    public boolean isVideo() {
        // A Resource payload is parsed on each call just to read its category, so the check costs
        // a full Gson round trip.
        if (isResource()) {
            ResourceBean resourceBean = getResourceBean();
            if (resourceBean != null) {
                return resourceBean.isCategoryVideo();
            }
        }
        return false;
    }

    public boolean isImage() {
        if (isResource()) {
            ResourceBean resourceBean = getResourceBean();
            if (resourceBean != null) {
                return resourceBean.isCategoryImage();
            }
        }
        return false;
    }

    public boolean isAd() {
        return contentType.equals("Action");
    }

    public boolean isProduct(){
        return contentType.equals("JunoProduct");
    }

    public RichTextBean getRichText() {
        if (isRichText()) {
            // Serializing the map back to JSON and parsing that string is how the untyped map
            // becomes a RichTextBean. The other getters use the same round trip.
            String jsonString = new Gson().toJson(this.item);
            return new Gson().fromJson(jsonString, RichTextBean.class);
        }
        return null;
    }

    public EduItemBean getEduItem() {
        if (isEduItem()) {
            String jsonString = new Gson().toJson(this.item);
            return new Gson().fromJson(jsonString, EduItemBean.class);
        }
        return null;
    }

    public VideoBean getVideoBean() {
        // Images and videos share one payload shape, so either category parses into VideoBean. A
        // Resource of any other category gives null.
        if (isVideo() || isImage()) {
            String jsonString = new Gson().toJson(this.item);
            return new Gson().fromJson(jsonString, VideoBean.class);
        }
        return null;
    }

    public VideoBean getImageBean() {
        // Gives the same result as getVideoBean, so it also returns a bean for a video resource.
        return getVideoBean();
    }

    public ResourceBean getResourceBean() {
        if (isResource()) {
            String jsonString = new Gson().toJson(this.item);
            return new Gson().fromJson(jsonString, ResourceBean.class);
        }
        return null;
    }

    public AdBean getAd() {
        if (isAd()) {
            String jsonString = new Gson().toJson(this.item);
            return new Gson().fromJson(jsonString, AdBean.class);
        }
        return null;
    }

    public ProductBean getProduct(){
        if (isProduct()){
            String jsonString = new Gson().toJson(this.item);
            return new Gson().fromJson(jsonString,ProductBean.class);
        }
        return null;
    }
}
