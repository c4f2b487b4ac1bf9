/*
 * Delivers a list of e-statement details for the request identified by the code handed to the
 * ApiResponseEvent superclass.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.EStatementDetail;

import java.util.List;

public class EStatementDetailListEvent extends ApiResponseEvent{

    private final List<EStatementDetail> mEStatementDetails;

    public EStatementDetailListEvent(int requestCode, List<EStatementDetail> eStatementDetailList) {
        super(requestCode);
        // The list is stored as given.
        this.mEStatementDetails = eStatementDetailList;
    }

    public List<EStatementDetail> getEStatementDetails() {
        return mEStatementDetails;
    }

}
