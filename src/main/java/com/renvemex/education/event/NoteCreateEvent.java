/*
 * Announces a new note over the event bus, tied either to an education item or to an event; each
 * helper sets one of the two ids and leaves the other null.
 */
package com.renvemex.education.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
public class NoteCreateEvent extends BaseEvent {

    private String noteId;
    private String eduItemId;
    private String eventId;


    public static void postCreateNoteEvent(String noteId, String eduItemId) {
        new NoteCreateEvent(noteId, eduItemId, null).post();
    }

    public static void postCreateNoteEvent4Event(String noteId, String eventId) {
        new NoteCreateEvent(noteId, null, eventId).post();
    }

}
