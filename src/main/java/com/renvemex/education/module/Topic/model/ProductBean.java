/*
 * A product model whose setters, toString and equals/hashCode come from Lombok, with equality also
 * taking BaseBean's state into account; the getters are written by hand.
 */
package com.renvemex.education.module.Topic.model;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;
import com.renvemex.education.common.Bean.UniversalLinkBean;

import lombok.EqualsAndHashCode;
import lombok.Setter;
import lombok.ToString;

@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
public class ProductBean extends BaseBean {

    private String id;
    /**
     * 标题
     */
    private String title;
    private String imgUrl;
    private float curPrice;
    /**
     * For a boolean field whose name starts with is, Lombok names the setter setSpecialPrice,
     * which pairs with the hand-written isSpecialPrice getter.
     */
    private boolean isSpecialPrice;
    private String description;
    private UniversalLinkBean universalLink;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public float getCurPrice() {
        return curPrice;
    }

    public boolean isSpecialPrice() {
        return isSpecialPrice;
    }

    public String getDescription() {
        return description;
    }

    public UniversalLinkBean getUniversalLink() {
        return universalLink;
    }
}
