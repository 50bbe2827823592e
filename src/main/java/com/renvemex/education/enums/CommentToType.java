/*
 * Kinds of target a comment can be addressed to, including other comments.
 */
package com.renvemex.education.enums;

public enum CommentToType {
    Comment,
    EduArticle,
    Diary
}
