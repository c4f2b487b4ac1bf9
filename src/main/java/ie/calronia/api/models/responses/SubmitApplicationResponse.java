/*
 * Gson-filled reply to an application submission. It turns the raw score decision text and three
 * integer flags into a single numeric decision code. It also exposes its opty id as the
 * application id of the parent response type.
 */
package ie.calronia.api.models.responses;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class SubmitApplicationResponse extends CreditCardApplicationResponse {
    @SerializedName("optyIdField")
    private String mOptyIdField;

    @SerializedName("amlField")
    private int mAmlField;

    @SerializedName("ppsnField")
    private int mPpsnField;

    @SerializedName("icbField")
    private int mIcbField;

    @SerializedName("messageStatusField")
    private String mMessageStatusField;

    @SerializedName("scoreDecisionField")
    private String mScoreDecisionField;

    public int getAmlField() {
        return mAmlField;
    }

    @Override
    public String getApplicationId() {
        return getOptyIdField();
    }

    /**
     * Starts at 1, which stays when the decision text is null, empty or any string not matched
     * below; matching is exact and case-sensitive. For example, "Approved" with aml 1 and ppsn 0
     * gives 4, and "Decline" with icb 1 gives 8.
     */
    @Override
    public int getDecisionResult() {
        int result = 1;

        if (!TextUtils.isEmpty(getScoreDecisionField())) {

            // Only the exact text "Refer" maps to 2.
            if (getScoreDecisionField().equals("Refer")) {
                result = 2;
            }

            if (getScoreDecisionField().equals("Decline")) {
                result = 7;

                // An icb flag of 1 turns a decline into 8; any other value keeps 7.
                if (getIcbField() == 1) {
                    result = 8;
                }
            }

            if (getScoreDecisionField().equals("Approved")) {
                // An approval starts at 3 and is raised to 4, 5 or 6 by the flags below; for each
                // flag only the value 1 counts.
                result = 3;

                // If both failed
                if (getAmlField() == 1 && getPpsnField() == 1) {
                    result = 6;
                } else if (getAmlField() == 1) {
                    // Only AML failed
                    result = 4;
                } else if (getPpsnField() == 1) {
                    // Only PPSN failed
                    result = 5;
                }
            }
        }

        return result;
    }

    public int getIcbField() {
        return mIcbField;
    }

    public String getMessageStatusField() {
        return mMessageStatusField;
    }

    public String getOptyIdField() {
        return mOptyIdField;
    }

    public int getPpsnField() {
        return mPpsnField;
    }

    public String getScoreDecisionField() {
        return mScoreDecisionField;
    }

    public void setAmlField(final int amlField) {
        mAmlField = amlField;
    }

    public void setIcbField(final int icbField) {
        mIcbField = icbField;
    }

    public void setMessageStatusField(final String messageStatusField) {
        mMessageStatusField = messageStatusField;
    }

    public void setOptyIdField(final String optyIdField) {
        mOptyIdField = optyIdField;
    }

    public void setPpsnField(final int ppsnField) {
        mPpsnField = ppsnField;
    }

    public void setScoreDecisionField(final String scoreDecisionField) {
        mScoreDecisionField = scoreDecisionField;
    }
}
