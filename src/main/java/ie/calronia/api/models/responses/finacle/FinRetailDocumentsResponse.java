/*
 * Holds the proof document list read from the JSON key "proofs" into a field named
 * applicationDetails; it is null when that key is absent.
 */
package ie.calronia.api.models.responses.finacle;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class FinRetailDocumentsResponse {

    @SerializedName("proofs")
    private ArrayList<FinProofDocumentData> applicationDetails;

    public final ArrayList<FinProofDocumentData> getApplicationDetails() {
        return this.applicationDetails;
    }
}
