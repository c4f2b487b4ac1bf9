package ie.calronia.api.models.responses;

import com.google.gson.annotations.SerializedName;

/**
 * An application document: its file name and its content encoded as Base64.
 */
public class DocumentResponse {

    @SerializedName("DocumentName")
    private String mDocumentName;

    @SerializedName("Content")
    private String mContent;

    public String getContent() {
        return mContent;
    }

    public String getDocumentName() {
        return mDocumentName;
    }
}
