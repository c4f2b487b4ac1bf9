/*
 * Base class for credit card application results. Subclasses supply the application id and map
 * their raw decision to one of the DECISION_ codes, and canResumeApplication combines the two.
 */
package ie.calronia.api.models.responses;

import android.text.TextUtils;

public abstract class CreditCardApplicationResponse {

    public static final int DECISION_UNKNOWN = 1;
    public static final int DECISION_REFERRED = 2;
    public static final int DECISION_APPROVED = 3;
    public static final int DECISION_APPROVED_WITH_AML = 4;
    public static final int DECISION_APPROVED_WITH_PPSN = 5;
    public static final int DECISION_APPROVED_WITH_AML_AND_PPSN = 6;
    public static final int DECISION_DECLINED = 7;
    public static final int DECISION_DECLINED_ICB = 8;
    protected static final String SCORE_DECISION_APPROVED = "Approved";
    protected static final String SCORE_DECISION_DECLINED = "Decline";
    protected static final String SCORE_DECISION_REFER = "Refer";

    public boolean canResumeApplication() {
        // True only when the id is non-null and non-empty and the decision is above
        // DECISION_UNKNOWN, which includes the declined codes 7 and 8.
        return !TextUtils.isEmpty(getApplicationId()) && getDecisionResult() > DECISION_UNKNOWN;
    }

    public abstract String getApplicationId();

    public abstract int getDecisionResult();
}
