/*
 * Event with no data, posted through postWXLoginCancelOrFailedEvent as a bare signal.
 */
package com.renvemex.education.event;

public class WXLoginCancelOrFailedEvent extends BaseEvent {

    public static void postWXLoginCancelOrFailedEvent() {
        new WXLoginCancelOrFailedEvent().post();
    }
}
