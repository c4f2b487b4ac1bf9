/*
 * Wraps a CustomStatement with its request code. getTransactions reads the statement's list
 * through getStatements, so it needs a non-null statement or it throws NullPointerException.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.CustomStatement;
import ie.calronia.api.models.StandardTransaction;

import java.util.List;

public class CustomStatementEvent extends ApiResponseEvent {

    private final CustomStatement mCustomStatement;

    public CustomStatementEvent(final int requestCode,
                                        final CustomStatement customStatement) {
        super(requestCode);
        mCustomStatement = customStatement;
    }

    public CustomStatement getCustomStatement() {
        return mCustomStatement;
    }

    public List<StandardTransaction> getTransactions() {
        return mCustomStatement.getStatements();
    }
}
