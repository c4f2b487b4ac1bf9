/*
 * Holds limit information for future-dated payments: a limit and the sum and count of such
 * payments, all kept as strings, plus the first date on which a future payment can be made. The
 * strings are stored as given and never parsed here, so any numeric formatting comes from whoever
 * builds the object. The fields are not final, but no method here changes them after construction.
 */
package ie.calronia.api.models.responses;

import ie.calronia.api.models.util.ModelsUtils;

import java.util.Date;
import java.util.Objects;

public class FutureDatedPaymentLimitInfoResponse {

    private String futureDatedPaymentLimit;
    private String sumOfFutureDatedPayments;
    private String numberOfFutureDatedPayments;
    /**
     * The getter returns this same mutable Date, so changing it through the getter alters this
     * object and its equals and hashCode results.
     */
    private Date firstAvailableDateForFuture;

    public FutureDatedPaymentLimitInfoResponse(final String futureDatedPaymentLimit,
                                               final String sumOfFutureDatedPayments,
                                               final String numberOfFutureDatedPayments,
                                               final Date firstAvailableDateForFuture) {
        // No argument is checked, so any of the four may be null; equals and hashCode both allow
        // for that.
        this.futureDatedPaymentLimit = futureDatedPaymentLimit;
        this.sumOfFutureDatedPayments = sumOfFutureDatedPayments;
        this.numberOfFutureDatedPayments = numberOfFutureDatedPayments;
        this.firstAvailableDateForFuture = firstAvailableDateForFuture;
    }

    /**
     * equals compares every field, so any new field must go into both equals and hashCode.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        final FutureDatedPaymentLimitInfoResponse that = (FutureDatedPaymentLimitInfoResponse) other;
        // Objects.equals is null-safe on both sides; the Date is compared with Date.equals, which
        // compares the millisecond time values.
        return Objects.equals(futureDatedPaymentLimit, that.futureDatedPaymentLimit)
                && Objects.equals(sumOfFutureDatedPayments, that.sumOfFutureDatedPayments)
                && Objects.equals(numberOfFutureDatedPayments, that.numberOfFutureDatedPayments)
                && Objects.equals(firstAvailableDateForFuture, that.firstAvailableDateForFuture);
    }

    public Date getFirstAvailableDateForFuture() {
        return firstAvailableDateForFuture;
    }

    public String getFutureDatedPaymentLimit() {
        return futureDatedPaymentLimit;
    }

    public String getNumberOfFutureDatedPayments() {
        return numberOfFutureDatedPayments;
    }

    public String getSumOfFutureDatedPayments() {
        return sumOfFutureDatedPayments;
    }

    @Override
    public int hashCode() {
        // Each null field hashes as 0, and Date.hashCode depends only on the millisecond value,
        // matching how equals compares it.
        return ModelsUtils.multiHashCode(futureDatedPaymentLimit != null ? futureDatedPaymentLimit.hashCode() : 0,
                sumOfFutureDatedPayments != null ? sumOfFutureDatedPayments.hashCode() : 0,
                numberOfFutureDatedPayments != null ? numberOfFutureDatedPayments.hashCode() : 0,
                firstAvailableDateForFuture != null ? firstAvailableDateForFuture.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "InternalTransferDailyLimitResponse{"
                + "futureDatedPaymentLimit='" + futureDatedPaymentLimit + '\''
                + "sumOfFutureDatedPayments='" + sumOfFutureDatedPayments + '\''
                + "numberOfFutureDatedPayments='" + numberOfFutureDatedPayments + '\''
                + "firstAvailableDateForFuture='" + firstAvailableDateForFuture + '\''
                + '}';
    }
}
