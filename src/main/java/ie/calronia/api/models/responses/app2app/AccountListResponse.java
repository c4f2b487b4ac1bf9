/*
 * Holds a JSON reply made of a list of Account entries and a tppName string, which Gson fills
 * through the @SerializedName keys. Each getter returns its field only when it is non-null and
 * otherwise throws an UninitializedPropertyAccessException naming the field. Each setter rejects
 * null, so callers get a non-null value or an exception.
 */
package ie.calronia.api.models.responses.app2app;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.general.app2app.Account;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AccountListResponse {
    @SerializedName("accountList")
    public List<Account> accountList;
    @SerializedName("tppName")
    public String tppName;

    /**
     * If the JSON has no accountList key, the field stays null and this call throws rather than
     * returning an empty list.
     */
    public final List<Account> getAccountList() {
        List<Account> list = this.accountList;
        if (list != null) {
            return list;
        }
        Intrinsics.throwUninitializedPropertyAccessException("accountList");
        // Reached only if that call returns. It then throws a NullPointerException, so null
        // never escapes.
        throw null;
    }

    public final String getTppName() {
        String str = this.tppName;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tppName");
        throw null;
    }

    public final void setAccountList(List<Account> accountList) {
        Intrinsics.checkNotNullParameter(accountList, "<set-?>");
        this.accountList = accountList;
    }

    public final void setTppName(String tppName) {
        Intrinsics.checkNotNullParameter(tppName, "<set-?>");
        this.tppName = tppName;
    }
}
