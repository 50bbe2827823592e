/*
 * Carries a collect or uncollect action for an item of a given CollectType over the event bus; the
 * two static helpers build the event with the flag set and post it.
 */
package com.renvemex.education.event;

import com.renvemex.education.enums.CollectType;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
public class CollectEvent extends BaseEvent {

    private boolean collect;
    private String collectId;
    private CollectType collectType;

    public static void postCollectEvent(String id, CollectType collectType) {
        new CollectEvent(true, id, collectType).post();
    }

    public static void postUnCollectEvent(String id, CollectType collectType) {
        new CollectEvent(false, id, collectType).post();
    }

}
