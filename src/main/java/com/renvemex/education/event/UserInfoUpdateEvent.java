/*
 * Event with no data, posted through postUserInfoUpdateEvent as a bare signal.
 */
package com.renvemex.education.event;

public class UserInfoUpdateEvent extends BaseEvent {

    public static void postUserInfoUpdateEvent() {
        new UserInfoUpdateEvent().post();
    }
}
