/*
 * Models the generic error-shaped API reply, a success flag plus an ErrorData payload, with value
 * equality and a readable toString. CreditApplicationPreCheckResponse extends it and relies on its
 * equals and hashCode.
 */
package ie.calronia.api.models.responses;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.util.ModelsUtils;

public class ApiErrorResponse {

    @SerializedName("ApiSuccess")
    private boolean apiSuccess;

    @SerializedName("Data")
    protected ErrorData data;

    public ApiErrorResponse() {
        // Required empty public constructor
    }

    public ApiErrorResponse(boolean apiSuccess, ErrorData data) {
        this.apiSuccess = apiSuccess;
        this.data = data;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        ApiErrorResponse that = (ApiErrorResponse) obj;

        // Compares data null-safely: two null payloads match, and a null payload never matches a
        // non-null one.
        return apiSuccess == that.apiSuccess && !(data != null ? !data.equals(that.data) : that.data != null);

    }

    public ErrorData getData() {
        return data;
    }

    @Override
    public int hashCode() {
        return ModelsUtils.multiHashCode(new int[]{apiSuccess ? 1 : 0, data != null ? data.hashCode() : 0});
    }

    public boolean isApiSuccess() {
        return apiSuccess;
    }

    /**
     * Takes no argument and only sets the flag to true; the only other way to set it is the
     * two-argument constructor.
     */
    public void setApiSuccess() {
        apiSuccess =  true;
    }

    @Override
    public String toString() {
        return "ApiErrorResponse{" +
                "apiSuccess=" + apiSuccess +
                ", data=" + data +
                '}';
    }
}
