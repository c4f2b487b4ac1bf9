/*
 * Carries an AccountDetail result together with the request code of the call that produced it,
 * which ApiResponseEvent stores.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.AccountDetail;

public class AccountDetailEvent extends ApiResponseEvent {

    private final AccountDetail mAccountDetail;

    public AccountDetailEvent(final AccountDetail accountDetail, final int requestCode) {
        super(requestCode);
        mAccountDetail = accountDetail;
    }

    public AccountDetail getAccountDetail() {
        return mAccountDetail;
    }
}
