/*
 * Delivers a list of text alert details tagged with the request code passed to ApiResponseEvent,
 * so receivers can tell which request the list answers.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.TextAlertDetails;

import java.util.List;

public class TextAlertDetailsListEvent extends ApiResponseEvent {
    private final List<TextAlertDetails> textAlertDetailsList;
    public TextAlertDetailsListEvent(List<TextAlertDetails> textAlertDetailsList, int requestCode){
        super(requestCode);
        this.textAlertDetailsList = textAlertDetailsList;
    }

    public List<TextAlertDetails> getTextAlertDetailsList() {
        return textAlertDetailsList;
    }
}
