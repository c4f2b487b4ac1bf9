/*
 * Carries a BranchInfoList result along with the request code of the call that produced it, held
 * by ApiResponseEvent.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.BranchInfoList;

public class BranchInfoListEvent extends ApiResponseEvent {

    private final BranchInfoList mBranchInfoList;

    public BranchInfoListEvent(final BranchInfoList branchInfoList, final int requestCode) {
        super(requestCode);
        mBranchInfoList = branchInfoList;
    }

    public BranchInfoList getBranchInfoList() {
        return mBranchInfoList;
    }
}
