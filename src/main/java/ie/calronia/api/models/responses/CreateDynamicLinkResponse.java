/*
 * Carries the success flag and ErrorData payload returned by a create-dynamic-link call, with
 * value equality, hashing and a readable toString. It uses the same two JSON keys as
 * ApiErrorResponse but does not extend it.
 */
package ie.calronia.api.models.responses;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.util.ModelsUtils;

import java.util.Objects;

/**
 * Response object that communicates the result of a create dynamic link operation.
 */
public class CreateDynamicLinkResponse {

    @SerializedName("ApiSuccess")
    private boolean apiSuccess;

    @SerializedName("Data")
    protected ErrorData data;

    public CreateDynamicLinkResponse() {
        // Required empty public constructor
    }

    public CreateDynamicLinkResponse(boolean apiSuccess, ErrorData data) {
        this.apiSuccess = apiSuccess;
        this.data = data;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        CreateDynamicLinkResponse that = (CreateDynamicLinkResponse) obj;

        // Objects.equals handles null payloads, so two null data fields compare equal and a null
        // against a non-null does not.
        return this.apiSuccess == that.apiSuccess && Objects.equals(data, that.data);
    }

    public ErrorData getData() {
        return data;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, with true as 1, false as 0 and null
        // data as 0.
        return ModelsUtils.multiHashCode(new int[]{apiSuccess ? 1 : 0, data != null ? data.hashCode() : 0});
    }

    public boolean isApiSuccess() {
        return apiSuccess;
    }

    @Override
    public String toString() {
        return "CreateDynamicLinkResponse{" +
                "apiSuccess=" + apiSuccess +
                ", data=" + data +
                '}';
    }
}
