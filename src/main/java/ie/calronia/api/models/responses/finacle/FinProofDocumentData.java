package ie.calronia.api.models.responses.finacle;

import g.b.c.y.c;

import java.util.ArrayList;

public final class FinProofDocumentData {

    /**
     * The key documentCodes lands in a field named codeDescription. Neither field has an
     * initializer, so both getters may return null.
     */
    @c("documentCodes")
    private ArrayList<FinLookupCode> codeDescription;
    @c("documentDescription")
    private String documentDescription;

    public final ArrayList<FinLookupCode> getCodeDescription() {
        return this.codeDescription;
    }

    public final String getDocumentDescription() {
        return this.documentDescription;
    }
}
