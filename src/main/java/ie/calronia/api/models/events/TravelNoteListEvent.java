/*
 * Carries a list of travel notes with the request code handed to ApiResponseEvent; the list
 * reference is stored as given.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.TravelNote;

import java.util.List;

public class TravelNoteListEvent extends ApiResponseEvent {
    private final List<TravelNote> mTravelNotes;

    public TravelNoteListEvent(List<TravelNote> TravelNotes, int requestCode) {
        super(requestCode);
        mTravelNotes = TravelNotes;
    }

    public List<TravelNote> getTravelNotes() {
        return mTravelNotes;
    }
}
