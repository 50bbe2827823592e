/*
 * Root event type; post sends this object itself on the default EventBus.
 */
package com.renvemex.education.event;

import org.greenrobot.eventbus.EventBus;

public class BaseEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }


    public static void postUpdate() {
        new BaseEvent().post();
    }

}
