/*
 * Signals a logout over the event bus; it carries no data.
 */
package com.renvemex.education.event;

public class LogoutEvent extends BaseEvent {

    public static void postLogoutEvent() {
        new LogoutEvent().post();
    }

}
