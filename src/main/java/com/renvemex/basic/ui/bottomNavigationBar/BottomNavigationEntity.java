/*
 * Holds one navigation item's label plus the color and drawable resource ids for its selected and
 * normal states. It has no setters. BottomNavigationBar reads the normal ids when building items
 * and switches between each pair in refreshItem.
 */
package com.renvemex.basic.ui.bottomNavigationBar;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

public class BottomNavigationEntity {

    private String mText;
    @ColorRes private int mSelectedTextColorRes;
    @ColorRes private int mNormalTextColorRes;
    @DrawableRes private int mSelectedIconRes;
    @DrawableRes private int mNormalIconRes;

    /**
     * Colors and icons both take the selected id before the normal one. Swapping them inverts the
     * styles without any error, since all are plain ints.
     */
    public BottomNavigationEntity(String text,
                                  @ColorRes int selectedTextColorRes,
                                  @ColorRes int normalTextColorRes,
                                  @DrawableRes int selectedIconRes,
                                  @DrawableRes int normalIconRes) {
        mText = text;
        mSelectedTextColorRes = selectedTextColorRes;
        mNormalTextColorRes = normalTextColorRes;
        mSelectedIconRes = selectedIconRes;
        mNormalIconRes = normalIconRes;
    }

    public String getText() {
        return mText;
    }

    public int getSelectedTextColorRes() {
        return mSelectedTextColorRes;
    }

    public int getNormalTextColorRes() {
        return mNormalTextColorRes;
    }

    public int getSelectedIconRes() {
        return mSelectedIconRes;
    }

    public int getNormalIconRes() {
        return mNormalIconRes;
    }
}
