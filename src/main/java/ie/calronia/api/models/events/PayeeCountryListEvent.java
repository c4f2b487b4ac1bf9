/*
 * Wraps a list of payee countries with the request code passed to ApiResponseEvent, so a receiver
 * can match the list to the request that produced it.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.PayeeCountry;

import java.util.List;

public class PayeeCountryListEvent  extends ApiResponseEvent {
    private final List<PayeeCountry> payeeCountries;
    public PayeeCountryListEvent(List<PayeeCountry> payeeCountries, int requestCode){
        super(requestCode);
        this.payeeCountries = payeeCountries;
    }

    public List<PayeeCountry> getPayeeCountries() {
        return payeeCountries;
    }
}
