/*
 * Result of a query for e-statement sign-up: whether statements are available, and the sign-up
 * state of each listed account, compared by value.
 */
package ie.calronia.api.models.responses;

import ie.calronia.api.models.util.ModelsUtils;

import java.util.List;
import java.util.Objects;

public class GetSignUpForEStatementsResponse {

    private final List<EStatementSignUpAccountInfo> statementAccounts;
    private final boolean statementsAvailable;

    public GetSignUpForEStatementsResponse(
            List<EStatementSignUpAccountInfo> statementAccounts,
            boolean statementsAvailable) {
        // The list is stored as passed, not copied, so later changes to it show through
        // getStatementAccounts.
        this.statementAccounts = statementAccounts;
        this.statementsAvailable = statementsAvailable;
    }

    /**
     * equals compares every field, so hashCode must stay consistent with it.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Short-circuits on null or a different class before either cast. The list comparison uses
        // List.equals, which matches elements one by one in order using
        // EStatementSignUpAccountInfo.equals.
        return other != null
                && getClass() == other.getClass()
                && statementsAvailable == ((GetSignUpForEStatementsResponse) other).statementsAvailable
                && Objects.equals(statementAccounts, ((GetSignUpForEStatementsResponse) other).statementAccounts);
    }

    public List<EStatementSignUpAccountInfo> getStatementAccounts() {
        return statementAccounts;
    }

    @Override
    public int hashCode() {
        // The boolean becomes 1 or 0 and a null list becomes 0 before both go to multiHashCode.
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
