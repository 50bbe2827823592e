/*
 * Kinds of content that can be shared, as plain enum constants.
 */
package com.renvemex.education.enums;

public enum ShareTypeEnum {
    EduArticle,
    Diary,
    EduItem,
    Topic
}
