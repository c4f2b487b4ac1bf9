/*
 * Gson model of a current credit card application, holding ids, status text, the raw ScoreDecision
 * string and the AML, PPSN and ICB flags. getDecisionResult turns these into one of the DECISION_
 * codes defined by CreditCardApplicationResponse, and the base class combines that code with the
 * application id in canResumeApplication.
 */
package ie.calronia.api.models.responses;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Response object that communicates the result of a credit card application operation.
 */
public class CurrentCreditCardApplicationResponse extends CreditCardApplicationResponse {

    @SerializedName("AccountNumber")
    private String mAccountNumber;

    @SerializedName("AML")
    private boolean mAml;

    @SerializedName("ApplicationId")
    private String mApplicationId;

    @SerializedName("ApplicationNumber")
    private String mApplicationNumber;

    @SerializedName("ApplicationStatus")
    private String mApplicationStatus;

    @SerializedName("ApplicationType")
    private String mApplicationType;

    @SerializedName("CreditAmount")
    private String mCreditAmount;

    @SerializedName("ICB")
    private boolean mIcb;

    @SerializedName("Message")
    private String mMessage;

    @SerializedName("PPSN")
    private boolean mPpsn;

    @SerializedName("ScoreDecision")
    private String mScoreDecision;

    @SerializedName("Success")
    private boolean mSuccess;

    public String getAccountNumber() {
        return mAccountNumber;
    }

    public boolean getAml() {
        return mAml;
    }

    @Override
    public String getApplicationId() {
        return mApplicationId;
    }

    @Override
    public int getDecisionResult() {
        // Starts from DECISION_UNKNOWN, which stays the result for a null, empty or unrecognised
        // decision string, including a different capitalisation such as approved.
        int decision = DECISION_UNKNOWN;

        // The three checks are separate ifs, but a string can equal only one of the constants, so
        // at most one branch changes the result. Success, Message and ApplicationStatus never
        // affect it.
        if (!TextUtils.isEmpty(getScoreDecision())) {
            if (getScoreDecision().equals(SCORE_DECISION_REFER)) {
                decision = DECISION_REFERRED;
            }

            if (getScoreDecision().equals(SCORE_DECISION_DECLINED)) {
                // ICB matters only for a decline: Decline with ICB true gives 8, and with ICB
                // false gives 7.
                decision = getIcb() ? DECISION_DECLINED_ICB : DECISION_DECLINED;
            }

            if (getScoreDecision().equals(SCORE_DECISION_APPROVED)) {
                decision = DECISION_APPROVED;

                // Checks the combined case first so the single-flag branches cannot hide it.
                // Approved with AML true and PPSN false gives 4, PPSN alone gives 5, both give 6,
                // and neither stays 3.
                if (getAml() && getPpsn()) {
                    decision = DECISION_APPROVED_WITH_AML_AND_PPSN;
                } else if (getAml()) {
                    decision = DECISION_APPROVED_WITH_AML;
                } else if (getPpsn()) {
                    decision = DECISION_APPROVED_WITH_PPSN;
                }
            }
        }

        return decision;
    }

    public boolean getIcb() {
        return mIcb;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean getPpsn() {
        return mPpsn;
    }

    public String getScoreDecision() {
        return mScoreDecision;
    }

    public boolean getSuccess() {
        return mSuccess;
    }

    public void setAccountNumber(String account) { mAccountNumber = account; }

    public void setAml(boolean aml) {
        mAml = aml;
    }

    public void setApplicationId(String id) { mApplicationId = id; }

    public void setIcb(boolean icb) {
        mIcb = icb;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setPpsn(boolean ppsn) {
        mPpsn = ppsn;
    }

    public void setScoreDecision(String decision) { mScoreDecision = decision; }

    public void setSuccess(boolean success) {
        mSuccess = success;
    }
}
