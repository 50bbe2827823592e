/*
 * Home article page tabs, each with an integer code and a display label, implementing the shared
 * value and description contract.
 */
package com.renvemex.education.enums;

public enum HomeArticlePageEnum implements BaseEnum {
    ARTICLE_FOLLOW(1, "关注"),
    ARTICLE_HOT(2, "热门"),
    ARTICLE_RECOMMEND(3, "主编推荐"),
    ARTICLE_OTHER(4, "其他");

    private Integer value;
    private String desc;

    HomeArticlePageEnum(Integer value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public Integer getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Looks up a tab by its code by scanning every constant; for example 3 gives
     * ARTICLE_RECOMMEND, and an unknown code such as 5 gives null.
     */
    public static HomeArticlePageEnum valueOf(int code) {
        for(HomeArticlePageEnum typeEnum : values()) {
            // The Integer is unboxed here, so this compares numbers, not references.
            if (typeEnum.getValue() == code) {
                return typeEnum;
            }
        }
        return null;
    }
}
