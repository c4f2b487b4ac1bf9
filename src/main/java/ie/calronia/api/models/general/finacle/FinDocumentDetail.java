/*
 * Serializes one document reference for Gson in which all four fields are final constants with no
 * setters, so each instance writes the same documentId, documentType, documentCode and
 * hostFileName values; the getters only return those constants.
 */
package ie.calronia.api.models.general.finacle;

import com.google.gson.annotations.SerializedName;

public final class FinDocumentDetail {
    @SerializedName(value = "documentId")
    private final String documentId = "D18296";
    @SerializedName(value = "documentType")
    private final String documentType = "IDTP";
    @SerializedName(value = "documentCode")
    private final String documentCode = "PSSPT";
    @SerializedName(value = "hostFileName")
    private final String hostFileName = "doc_IDTP.jpg";

    public final String getDocumentCode() {
        return documentCode;
    }

    public final String getDocumentId() {
        return documentId;
    }

    public final String getDocumentType() {
        return documentType;
    }

    public final String getHostFileName() {
        return hostFileName;
    }
}
