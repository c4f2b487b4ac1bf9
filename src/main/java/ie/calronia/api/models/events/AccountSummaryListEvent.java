/*
 * Wraps a list of AccountSummary objects with its request code; the list is stored and returned by
 * reference, not copied.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.AccountSummary;

import java.util.List;

public class AccountSummaryListEvent extends ApiResponseEvent {

	private final List<AccountSummary> mAccountSummaries;

	public AccountSummaryListEvent(final List<AccountSummary> accountSummaries, final int requestCode) {
		super(requestCode);
		mAccountSummaries = accountSummaries;
	}

	public List<AccountSummary> getAccountSummaries() {
		return mAccountSummaries;
	}
}
