/*
 * Tracks the 1-based page number for paged loading: loadSuccess advances it after a page arrives
 * and reload goes back to page 1.
 */
package com.renvemex.education.common.Other;

public class BasePage {
    private int mCurPage = 1;

    public BasePage() {
        mCurPage = 1;
    }

    public void loadSuccess() {
        mCurPage++;
    }

    public void reload() {
        mCurPage = 1;
    }

    public void setCurPage(int curPage) {
        mCurPage = curPage;
    }

    public int getCurPage() {
        return mCurPage;
    }
}
