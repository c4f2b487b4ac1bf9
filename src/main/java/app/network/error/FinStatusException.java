/*
 * An HTTP exception that carries a FinStatus; it always starts with retryable false.
 */
package app.network.error;

import ie.calronia.api.models.general.finacle.FinStatus;

import retrofit2.Response;

public class FinStatusException extends ApiHttpException {

    private final FinStatus finStatus;

    public FinStatusException(Response<?> response, FinStatus finStatus) {
        super(response);
        this.finStatus = finStatus;
    }

    public FinStatus getFinStatus() {
        return finStatus;
    }

    @Override
    public String getMessage() {
        // Produces the parent's HTTP text followed by " - [", the FinStatus's toString and "]".
        return String.format("%s - [%s]", super.getMessage(), finStatus);
    }
}
