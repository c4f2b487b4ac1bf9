/*
 * Carries the list of text alert types with the request code given to ApiResponseEvent; the list
 * is kept by reference, not copied.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.TextAlertType;

import java.util.List;

public class TextAlertTypeListEvent extends ApiResponseEvent {
    private final List<TextAlertType> textAlertTypeList;
    public TextAlertTypeListEvent(List<TextAlertType> textAlertTypeList, int requestCode){
        super(requestCode);
        this.textAlertTypeList = textAlertTypeList;
    }

    public List<TextAlertType> getTextAlertTypeList() {
        return textAlertTypeList;
    }
}
