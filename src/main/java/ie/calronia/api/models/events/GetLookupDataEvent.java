/*
 * Carries a list of named lookup items together with the request code it answers; it keeps that
 * code in its own field rather than in ApiResponseEvent.
 */
package ie.calronia.api.models.events;

import ie.calronia.ptsbandroid.model.NamedItem;

import java.util.ArrayList;

public class GetLookupDataEvent {

    private ArrayList<NamedItem> mList;
    private int mRequestCode;

    public GetLookupDataEvent(ArrayList<NamedItem> list, int requestCode) {
        this.mList = list;
        this.mRequestCode = requestCode;
    }

    public ArrayList<NamedItem> getList() {
        return mList;
    }
    public int getRequestCode() {
        return mRequestCode;
    }
}
