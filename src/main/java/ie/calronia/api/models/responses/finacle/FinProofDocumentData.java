/*
 * A proof document entry mapped by Gson: a description plus a list read from the "documentCodes"
 * key into codeDescription, with no defaults, so each is null when its key is absent.
 */
package ie.calronia.api.models.responses.finacle;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class FinProofDocumentData {

    @SerializedName("documentCodes")
    private ArrayList<FinLookupCode> codeDescription;
    @SerializedName("documentDescription")
    private String documentDescription;

    public final ArrayList<FinLookupCode> getCodeDescription() {
        return this.codeDescription;
    }

    public final String getDocumentDescription() {
        return this.documentDescription;
    }
}
