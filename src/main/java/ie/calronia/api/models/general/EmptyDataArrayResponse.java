/*
 * Wraps a list payload and treats a present but empty list as the success signal; equality and
 * hashing depend only on that list.
 */
package ie.calronia.api.models.general;

import ie.calronia.api.models.util.ModelsUtils;

import java.util.List;

public class EmptyDataArrayResponse {

    private final List<Object> data;

    public EmptyDataArrayResponse(List<Object> data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        EmptyDataArrayResponse that = (EmptyDataArrayResponse) obj;
        // List.equals compares element by element, so any two empty lists match whatever their
        // implementation.
        return data != null ? data.equals(that.data) : that.data == null;
    }

    public List<Object> getData() {
        return data;
    }

    @Override
    public int hashCode() {
        return ModelsUtils.multiHashCode(new int[]{data != null ? data.hashCode() : 0});
    }

    public boolean isSuccess() {
        // Success requires the list to exist and have no entries: null gives false, an empty list
        // gives true, and a one-element list gives false.
        return data != null && data.isEmpty();
    }

    @Override
    public String toString() {
        return "DataSuccessOnlyResponse{" +
                "data='" + data + '\'' +
                '}';
    }
}
