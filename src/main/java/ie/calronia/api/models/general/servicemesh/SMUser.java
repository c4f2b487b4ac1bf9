/*
 * Follows the same pattern as SMProductApplication for a user id: Gson sets the public field
 * directly, the setter rejects null, and the getter throws UninitializedPropertyAccessException
 * while the field is null.
 */
package ie.calronia.api.models.general.servicemesh;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class SMUser {

    @SerializedName("userId")
    public String userId;

    public final String getUserId() {
        String userId = this.userId;
        if (userId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("userId");
            throw null;
        }

        return userId;
    }

    public final void setUserId( String userId) {
        Intrinsics.checkNotNullParameter(userId, "<set-?>");
        this.userId = userId;
    }
}
