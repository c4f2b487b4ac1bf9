/*
 * An HTTP exception that carries an SMErrorResponse; it always starts with retryable false.
 */
package app.network.error;

import ie.calronia.api.models.general.servicemesh.SMErrorResponse;

import retrofit2.Response;

public class ServiceMeshException extends ApiHttpException {

    private final SMErrorResponse smErrorResponse;

    public ServiceMeshException(Response<?> response, SMErrorResponse smErrorResponse) {
        super(response);
        this.smErrorResponse = smErrorResponse;
    }

    @Override
    public String getMessage() {
        // Produces the parent's HTTP text followed by " - [", the SMErrorResponse's toString and
        // "]".
        return String.format("%s - [%s]", super.getMessage(), smErrorResponse);
    }
}
