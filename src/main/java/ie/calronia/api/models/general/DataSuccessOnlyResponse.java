/*
 * Immutable value that pairs a success flag with an optional message, with equality, hashing and a
 * debug string built from both fields.
 */
package ie.calronia.api.models.general;

import ie.calronia.api.models.util.ModelsUtils;

public class DataSuccessOnlyResponse {

    private final boolean success;
    private final String message;

    public DataSuccessOnlyResponse(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // The exact getClass comparison means an instance of a subclass is never equal to a base
        // instance, which keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DataSuccessOnlyResponse that = (DataSuccessOnlyResponse) obj;
        // Messages are compared null-safely: two null messages match, while a null message and an
        // empty one do not.
        return success == that.success && (message != null ? message.equals(that.message) : that.message == null);
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, with true as 1, false as 0 and a null
        // message as 0, so equal objects get equal hashes.
        return ModelsUtils.multiHashCode(new int[]{success ? 1 : 0, message != null ? message.hashCode() : 0});
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "DataSuccessOnlyResponse{" +
                "success='" + success + '\'' +
                "message='" + message + '\'' +
                '}';
    }
}
