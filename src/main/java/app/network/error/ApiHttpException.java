/*
 * A Retrofit HttpException with a retryable flag that subclasses inherit. The flag can be given at
 * construction or changed later.
 */
package app.network.error;

import retrofit2.HttpException;
import retrofit2.Response;

public class ApiHttpException extends HttpException {

    /**
     * False unless it is set through the constructor or setRetryable.
     */
    private boolean retryable = false;

    public boolean isRetryable() {
        return retryable;
    }

    public void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }

    public ApiHttpException(Response<?> response) {
        super(response);
    }

    public ApiHttpException(Response<?> response, boolean retryable) {
        super(response);
        this.retryable = retryable;
    }
}
