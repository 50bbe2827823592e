/*
 * Kinds of content a collect event can refer to, passed with its id.
 */
package com.renvemex.education.enums;

public enum CollectType {
    Article,
    YouzanItem,
    Reward,
    Comment,
    Diary,
    ContentItem,
    ContentItemList,
    Topic
}
