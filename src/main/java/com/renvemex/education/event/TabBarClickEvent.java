/*
 * Event carrying the index of a clicked tab bar item, built and posted in one call by
 * postTabBarClickEvent.
 */
package com.renvemex.education.event;

public class TabBarClickEvent extends BaseEvent {
    private int mIndex;
    public static void postTabBarClickEvent(int index) {
        new TabBarClickEvent(index).post();
    }

    public TabBarClickEvent(int index) {
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }
}
