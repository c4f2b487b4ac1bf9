/*
 * Immutable wrapper for a single string payload; equality and hashing use only that string, and a
 * null payload equals another null one.
 */
package ie.calronia.api.models.general;

import ie.calronia.api.models.util.ModelsUtils;

public class StringOnlyResponse {

    private final String data;

    public StringOnlyResponse(String data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            // The exact class check keeps this from ever equalling a StringOnlyErrorResponse that
            // carries identical text.
            return false;
        }
        StringOnlyResponse that = (StringOnlyResponse) obj;
        return data != null ? data.equals(that.data) : that.data == null;
    }

    public String getData() {
        return data;
    }

    @Override
    public int hashCode() {
        return ModelsUtils.multiHashCode(new int[]{data != null ? data.hashCode() : 0});
    }

    @Override
    public String toString() {
        return "StringOnlyResponse{" +
                "data='" + data + '\'' +
                '}';
    }
}
