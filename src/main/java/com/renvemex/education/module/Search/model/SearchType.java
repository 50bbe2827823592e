/*
 * Lists the search categories, plus NONE, that result pages are created for.
 */
package com.renvemex.education.module.Search.model;

public enum SearchType {
    NONE,
    ARTICLE,
    NOTE,
    CONTENT,
    USER
}
