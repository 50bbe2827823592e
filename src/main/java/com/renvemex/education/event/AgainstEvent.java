/*
 * Broadcasts an oppose or un-oppose action on a note through the event bus, and lets receivers
 * apply it to their own note objects. A poster calls one of the static helpers. A subscriber
 * passes a single note or a list to the update methods, which change notes with the matching id in
 * place and return them.
 */
package com.renvemex.education.event;

import com.renvemex.basic.utils.ArrayAndListUtils;
import com.renvemex.education.module.Community.model.NoteBean;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
public class AgainstEvent extends BaseEvent {

    private String mId;
    private boolean mIsAgainst;


    public static void postAgainstEvent(String id) {
        new AgainstEvent(id, true).post();
    }

    public static void postUnAgainstEvent(String id) {
        new AgainstEvent(id, false).post();
    }


    public NoteBean updateNote(NoteBean noteBean) {
        if (noteBean.getId().equals(mId)) {
            // mIsAgainst 变成 true ： +1
            // mIsAgainst 变成 false : -1
            int diffCount = mIsAgainst ? 1 : -1;
            // Only a change of state moves the count, so applying the same event twice leaves
            // opposesCount as it is; for example a count of 4 with state false becomes 5 on an
            // oppose event.
            if (noteBean.isOpposeState() != mIsAgainst) {
                int againstCount = noteBean.getOpposesCount() + diffCount;
                noteBean.setOpposeState(mIsAgainst);
                noteBean.setOpposesCount(againstCount);
            }
        }

        return noteBean;
    }

    public List<NoteBean> updateNotes(List<NoteBean> noteBeans) {
        if (ArrayAndListUtils.isListEmpty(noteBeans)) {
            return noteBeans;
        }

        for (NoteBean note : noteBeans) {
            updateNote(note);
        }

        return noteBeans;
    }

}
