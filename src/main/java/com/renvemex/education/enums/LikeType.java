/*
 * Kinds of content a like event targets; LikeEvent's update methods check this before changing
 * lists.
 */
package com.renvemex.education.enums;

public enum LikeType {
    Comment,
    CheckInRecord,
    Feed,
    Article,
    Reward,
    RewardReply,
    Diary,
    DiaryBook,
    ContentItem,
    ContentItemList,
    EduItem,
    EduArticle,
    EduRankingList
}
