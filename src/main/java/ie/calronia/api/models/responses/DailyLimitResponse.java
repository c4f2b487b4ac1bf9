/*
 * Immutable holder for two string limit values, a general one and one for a Visa card, with value
 * equality over both fields. The strings are stored and returned as given and never parsed.
 */
package ie.calronia.api.models.responses;

import ie.calronia.api.models.util.ModelsUtils;

public class DailyLimitResponse {

    private final String limit;
    private final String visaCardLimit;

    public DailyLimitResponse(String limit, String visaCardLimit) {
        this.limit = limit;
        this.visaCardLimit = visaCardLimit;
    }

    /**
     * equals compares every field, so each field added here must go into both equals and hashCode.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        DailyLimitResponse that = (DailyLimitResponse) other;
        // Null-safe comparison: two nulls count as equal, and a null never equals a non-null
        // value.
        return (limit != null ? limit.equals(that.limit) : that.limit == null)
                && (visaCardLimit != null ? visaCardLimit.equals(that.visaCardLimit) : that.visaCardLimit == null);
    }

    public String getLimit() {
        return limit;
    }

    public String getVisaCardLimit() {
        return visaCardLimit;
    }

    @Override
    public int hashCode() {
        // A null field contributes 0, so any two instances that equals treats as equal, including
        // the both-null cases, produce the same hash.
        return ModelsUtils.multiHashCode(limit != null ? limit.hashCode() : 0,
                visaCardLimit != null ? visaCardLimit.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "InternalTransferDailyLimitResponse{"
                + "limit='" + limit + '\''
                + "visaCardLimit='" + visaCardLimit + '\''
                + '}';
    }
}
