/*
 * Wraps a list of NamedItem values and returns the same list object it was given.
 */
package ie.calronia.api.models.responses;

import ie.calronia.ptsbandroid.model.NamedItem;

import java.util.ArrayList;

public class LookupResponse {

  ArrayList<NamedItem> mList;

  public LookupResponse(ArrayList<NamedItem> list) {
    mList = list;
  }

  public ArrayList<NamedItem> getList() {
    return mList;
  }
}
