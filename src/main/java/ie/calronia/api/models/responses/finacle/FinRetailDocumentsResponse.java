package ie.calronia.api.models.responses.finacle;

import g.b.c.y.c;

import java.util.ArrayList;

public final class FinRetailDocumentsResponse {

    @c("proofs")
    private ArrayList<FinProofDocumentData> applicationDetails;

    public final ArrayList<FinProofDocumentData> getApplicationDetails() {
        return this.applicationDetails;
    }
}
