/*
 * Extends ConsentInfoResponse, so it inherits tppName, and adds five required strings whose JSON
 * keys contain spaces. @SerializedName is what lets those keys map onto Java field names. A reply
 * missing any one of these keys still parses, but the first read of that field through its getter
 * throws.
 */
package ie.calronia.api.models.responses.app2app;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class CISPConsentInfoResponse extends ConsentInfoResponse {
    /**
     * Renaming the Java field does not affect parsing, because the key comes from the annotation.
     * The key string itself must match the JSON exactly, including spaces and capitals, or the
     * field stays null.
     */
    @SerializedName("Account Name")
    public String accountName;
    @SerializedName("Account Number")
    public String accountNumber;
    /**
     * Expiration is kept as the raw string from the JSON, with no date parsing or format check
     * here.
     */
    @SerializedName("Expiration")
    public String expiration;
    /**
     * The two support texts are separate keys ending in 1 and 2, unlike the single Payment Support
     * Text key in PISPConsentInfoResponse.
     */
    @SerializedName("Payment Support Text1")
    public String supportText1;
    @SerializedName("Payment Support Text2")
    public String supportText2;

    public final String getAccountName() {
        String str = this.accountName;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("accountName");
        throw null;
    }

    public final String getAccountNumber() {
        String str = this.accountNumber;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("accountNumber");
        throw null;
    }

    public final String getExpiration() {
        String str = this.expiration;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("expiration");
        throw null;
    }

    public final String getSupportText1() {
        String str = this.supportText1;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("supportText1");
        throw null;
    }

    public final String getSupportText2() {
        String str = this.supportText2;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("supportText2");
        throw null;
    }

    public final void setAccountName(String accountName) {
        Intrinsics.checkNotNullParameter(accountName, "<set-?>");
        this.accountName = accountName;
    }

    public final void setAccountNumber(String accountNumber) {
        Intrinsics.checkNotNullParameter(accountNumber, "<set-?>");
        this.accountNumber = accountNumber;
    }

    public final void setExpiration(String expiration) {
        Intrinsics.checkNotNullParameter(expiration, "<set-?>");
        this.expiration = expiration;
    }

    public final void setSupportText1(String supportText1) {
        Intrinsics.checkNotNullParameter(supportText1, "<set-?>");
        this.supportText1 = supportText1;
    }

    public final void setSupportText2(String supportText2) {
        Intrinsics.checkNotNullParameter(supportText2, "<set-?>");
        this.supportText2 = supportText2;
    }
}
