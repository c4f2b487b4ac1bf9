/*
 * Immutable wrapper for a single error string, with null-safe equality, matching hashing and a
 * debug string.
 */
package ie.calronia.api.models.general;

import ie.calronia.api.models.util.ModelsUtils;

public class StringOnlyErrorResponse {

    private final String data;

    public StringOnlyErrorResponse(String data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            // Because the classes must match exactly, this never equals a StringOnlyResponse that
            // holds the same text.
            return false;
        }
        StringOnlyErrorResponse that = (StringOnlyErrorResponse) obj;
        return data != null ? data.equals(that.data) : that.data == null;
    }

    public String getData() {
        return data;
    }

    @Override
    public int hashCode() {
        // A null payload hashes as 0, which is consistent with equals treating two nulls as equal.
        return ModelsUtils.multiHashCode(new int[]{data != null ? data.hashCode() : 0});
    }

    @Override
    public String toString() {
        return "StringOnlyErrorResponse{" +
                "data='" + data + '\'' +
                '}';
    }
}
