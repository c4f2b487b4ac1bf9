/*
 * Delivers the list of acceptable documents for Ppsn verification, tagged with the request code
 * passed to ApiResponseEvent.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.AcceptableDocument;

import java.util.List;

public class PpsnVerificationAcceptableDocumentsEvent extends ApiResponseEvent {

    private final List<AcceptableDocument> mAcceptableDocuments;

    /**
     * The list comes first and the request code last; the list is kept by reference.
     */
    public PpsnVerificationAcceptableDocumentsEvent(List<AcceptableDocument> acceptableDocuments, int requestCode) {
        super(requestCode);
        mAcceptableDocuments = acceptableDocuments;
    }

    public List<AcceptableDocument> getAcceptableDocuments() {
        return mAcceptableDocuments;
    }

}
