/*
 * Delivers a list of travel note countries with the request code passed to ApiResponseEvent.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.TravelNoteCountry;

import java.util.List;

public class TravelNoteCountryListEvent extends ApiResponseEvent {
    private final List<TravelNoteCountry> mTravelNoteCounties;

    public TravelNoteCountryListEvent(List<TravelNoteCountry> countries, int requestCode) {
        super(requestCode);
        mTravelNoteCounties = countries;
    }

    /**
     * Returns the country list, even though the getter is named getTravelNotes.
     */
    public List<TravelNoteCountry> getTravelNotes() {
        return mTravelNoteCounties;
    }
}
