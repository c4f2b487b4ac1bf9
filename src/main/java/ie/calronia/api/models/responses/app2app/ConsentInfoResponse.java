/*
 * Open base type for consent-information replies that holds only the tppName JSON field, shared by
 * the CISP and PISP subclasses. Its getter throws when tppName is null, and its setter refuses
 * null.
 */
package ie.calronia.api.models.responses.app2app;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public class ConsentInfoResponse {
    @SerializedName("tppName")
    public String tppName;

    public final String getTppName() {
        String str = this.tppName;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tppName");
        throw null;
    }

    public final void setTppName(String tppName) {
        Intrinsics.checkNotNullParameter(tppName, "<set-?>");
        this.tppName = tppName;
    }
}
