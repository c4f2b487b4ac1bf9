package ie.calronia.api.models.responses;

import ie.calronia.api.models.util.ModelsUtils;

import java.util.List;

/**
 * Accounts with their e-statement status, plus a flag for whether statements are available at all.
 */
public class GetSignUpForEStatementsResponse {

    private final List<EStatementSignUpAccountInfo> statementAccounts;
    private final boolean statementsAvailable;

    public GetSignUpForEStatementsResponse(
            List<EStatementSignUpAccountInfo> statementAccounts,
            boolean statementsAvailable) {
        this.statementAccounts = statementAccounts;
        this.statementsAvailable = statementsAvailable;
    }

    /**
     * equals compares hash codes, so hashCode must keep covering every field.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other != null
                && getClass() == other.getClass()
                && hashCode() == other.hashCode();
    }

    public List<EStatementSignUpAccountInfo> getStatementAccounts() {
        return statementAccounts;
    }

    @Override
    public int hashCode() {
        // The flag contributes 1 or 0, and a null list contributes 0.
        return ModelsUtils.multiHashCode(statementAccounts != null ? statementAccounts.hashCode() : 0,
                statementsAvailable ? 1 : 0);
    }

    public boolean isStatementsAvailable() {
        return statementsAvailable;
    }

    @Override
    public String toString() {
        return "EStatementsSignUpStep1Response{"
             + "statementAccounts='" + statementAccounts + '\''
             + "statementAvailable='" + statementsAvailable + '\''
             + '}';
    }
}
