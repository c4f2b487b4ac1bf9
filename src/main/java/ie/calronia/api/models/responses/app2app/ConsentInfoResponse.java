package ie.calronia.api.models.responses.app2app;

import g.b.c.y.SerializedName;

import l.a0.d.NullChecks;

/**
 * Base for the CISP and PISP consent responses. It is left open so both can add fields while
 * sharing tppName and its throwing getter.
 */
public class ConsentInfoResponse {
    @SerializedName("tppName")
    public String tppName;

    public final String getTppName() {
        String str = this.tppName;
        if (str != null) {
            return str;
        }
        NullChecks.throwMissing("tppName");
        throw null;
    }

    public final void setTppName(String str) {
        NullChecks.requireNonNullParam(str, "<set-?>");
        this.tppName = str;
    }
}
