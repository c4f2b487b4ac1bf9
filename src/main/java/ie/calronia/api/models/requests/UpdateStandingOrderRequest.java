/*
 * Carries the standing order to update, the new amount and the next payment date, which ApiClient
 * formats to text once at construction.
 */
package ie.calronia.api.models.requests;

import app.api.services.ApiClient;

import java.util.Date;

public class UpdateStandingOrderRequest {

    private final String nextPaymentDate;
    private final String standingOrderToUpdate;
    private final String amount;

    public UpdateStandingOrderRequest(Date nextPaymentDate, String standingOrderToUpdate, String amount) {
        // Only the formatted string is kept, so getNextPaymentDate returns text in ApiClient's
        // date format rather than a Date.
        this.nextPaymentDate = ApiClient.formatDate(nextPaymentDate);
        this.standingOrderToUpdate = standingOrderToUpdate;
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public String getNextPaymentDate() {
        return nextPaymentDate;
    }

    public String getStandingOrderToUpdate() {
        return standingOrderToUpdate;
    }
}
