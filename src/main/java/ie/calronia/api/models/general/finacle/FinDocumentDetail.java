package ie.calronia.api.models.general.finacle;

import g.b.c.y.c;

/**
 * Every instance carries the same four fixed values, since there are no setters or constructor
 * arguments to vary them.
 */
public final class FinDocumentDetail {
    @c(value = "documentId")
    private final String documentId = "D18296";
    @c(value = "documentType")
    private final String documentType = "IDTP";
    @c(value = "documentCode")
    private final String documentCode = "PSSPT";
    @c(value = "hostFileName")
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
