/*
 * Models a JSON reply of snake_case token keys and extends ApiErrorResponse, so one object type
 * can hold both these fields and whatever the parent declares. The field names copy the JSON keys,
 * which is why the accessors have names like getAccess_token. Every getter throws
 * UninitializedPropertyAccessException when its field is null, so on a reply lacking these keys
 * any token getter throws instead of returning null. Because the fields are public, a caller can
 * test one directly before using its getter.
 */
package ie.calronia.api.models.responses.app2app;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.responses.ApiErrorResponse;

import kotlin.jvm.internal.Intrinsics;

public final class ScaCompleteResponse extends ApiErrorResponse {
    @SerializedName("access_token")
    public String access_token;
    /**
     * code and access_token are separate keys, each checked by its own getter. A reply carrying
     * one without the other still throws when the missing one is read.
     */
    @SerializedName("code")
    public String code;
    /**
     * expires_in is typed String, so the caller must parse it before any arithmetic. Gson's string
     * handling also accepts a bare JSON number here and keeps its text, so 3600 arrives as "3600".
     */
    @SerializedName("expires_in")
    public String expires_in;
    @SerializedName("id_token")
    public String id_token;
    @SerializedName("id_token_type")
    public String id_token_type;
    @SerializedName("scope")
    public String scope;
    @SerializedName("token_type")
    public String token_type;

    public final String getAccess_token() {
        String str = this.access_token;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("access_token");
        throw null;
    }

    public final String getCode() {
        String str = this.code;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("code");
        throw null;
    }

    public final String getExpires_in() {
        String str = this.expires_in;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("expires_in");
        throw null;
    }

    public final String getId_token() {
        String str = this.id_token;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("id_token");
        throw null;
    }

    public final String getId_token_type() {
        String str = this.id_token_type;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("id_token_type");
        throw null;
    }

    public final String getScope() {
        String str = this.scope;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("scope");
        throw null;
    }

    public final String getToken_type() {
        String str = this.token_type;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("token_type");
        throw null;
    }

    /**
     * The setters throw NullPointerException on null. Code copying values in from elsewhere should
     * check every value first, or it can fail partway with earlier fields already overwritten.
     */
    public final void setAccess_token(String access_token) {
        Intrinsics.checkNotNullParameter(access_token, "<set-?>");
        this.access_token = access_token;
    }

    public final void setCode(String code) {
        Intrinsics.checkNotNullParameter(code, "<set-?>");
        this.code = code;
    }

    public final void setExpires_in(String expires_in) {
        Intrinsics.checkNotNullParameter(expires_in, "<set-?>");
        this.expires_in = expires_in;
    }

    public final void setId_token(String id_token) {
        Intrinsics.checkNotNullParameter(id_token, "<set-?>");
        this.id_token = id_token;
    }

    public final void setId_token_type(String id_token_type) {
        Intrinsics.checkNotNullParameter(id_token_type, "<set-?>");
        this.id_token_type = id_token_type;
    }

    public final void setScope(String scope) {
        Intrinsics.checkNotNullParameter(scope, "<set-?>");
        this.scope = scope;
    }

    public final void setToken_type(String token_type) {
        Intrinsics.checkNotNullParameter(token_type, "<set-?>");
        this.token_type = token_type;
    }
}
