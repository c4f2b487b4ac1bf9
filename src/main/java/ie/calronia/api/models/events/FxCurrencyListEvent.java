/*
 * Delivers an FX currency list for one request; the list comes first in the constructor and the
 * request code goes to ApiResponseEvent.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.FxCurrencyList;

public class FxCurrencyListEvent extends ApiResponseEvent {

    private final FxCurrencyList mFxCurrencyList;

    public FxCurrencyListEvent(FxCurrencyList fxCurrencyList, int requestCode) {
        super(requestCode);
        this.mFxCurrencyList = fxCurrencyList;
    }

    public FxCurrencyList getFxCurrencyList() {
        return mFxCurrencyList;
    }
}
