/*
 * Wraps a CustomVisaStatement with its request code. getTransactions reads through getStatements
 * on it, so a null statement makes that call throw NullPointerException.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.CustomVisaStatement;
import ie.calronia.api.models.VisaTransaction;

import java.util.List;

public class CustomVisaStatementEvent extends ApiResponseEvent {

	private final CustomVisaStatement mCustomStatement;

	public CustomVisaStatementEvent(final int requestCode,
			final CustomVisaStatement customStatement) {
		super(requestCode);
		mCustomStatement = customStatement;
	}

	public CustomVisaStatement getCustomStatement() {
		return mCustomStatement;
	}

	public List<VisaTransaction> getTransactions() {
		return mCustomStatement.getStatements();
	}
}
