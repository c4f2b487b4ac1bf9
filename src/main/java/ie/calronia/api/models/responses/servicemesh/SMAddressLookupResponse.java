/*
 * Holds the JSON response to an address lookup, with fields filled from the keys named in Gson's
 * SerializedName annotations: an error code and message, plus a data block with a unique-address
 * flag, one postal address and a list of candidate addresses. Every field starts with a non-null
 * default, so a newly built object can be read and formatted at once. toFormattedString and
 * toInLineString both call makeStringWithDivider, which joins the postal address parts with either
 * a newline or a comma and space.
 */
package ie.calronia.api.models.responses.servicemesh;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.general.servicemesh.SMAddress;
import ie.calronia.api.models.responses.finacle.AutoCompleteAddressSearch;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SMAddressLookupResponse {

    /**
     * Starts as an empty data block, so getData() returns an object until setData replaces it;
     * setData does not check its argument.
     */
    @SerializedName("data")
    private EirCodeSearchData data = new EirCodeSearchData();

    /**
     * Error code and message default to empty strings, and their setters reject null through
     * Intrinsics.checkNotNullParameter, which throws.
     */
    @SerializedName("errorCode")
    private String errorCode = "";

    @SerializedName("errorMessage")
    private String errorMessage = "";

    /**
     * Payload of the lookup; postalAddress and options start as an empty address and an empty list
     * rather than null, and isUniqueAddress starts false.
     */
    public static final class EirCodeSearchData {

        @SerializedName("isUniqueAddress")
        private boolean isUniqueAddress;

        @SerializedName("postalAddress")
        private SMAddress postalAddress = new SMAddress();

        @SerializedName("options")
        private List<AutoCompleteAddressSearch.AddressInfo> options = new ArrayList<>();

        //region Getters
        public final List<AutoCompleteAddressSearch.AddressInfo> getOptions() {
            return options;
        }

        public final SMAddress getPostalAddress() {
            return postalAddress;
        }

        public final boolean isUniqueAddress() {
            return isUniqueAddress;
        }
        //endregion

        //region Setters
        public final void setOptions(final List<AutoCompleteAddressSearch.AddressInfo> options) {
            // Throws on a null list, so getOptions() stays non-null through this setter;
            // setPostalAddress below accepts null without a check.
            Intrinsics.checkNotNullParameter(options, "<set-?>");
            this.options = options;
        }

        public final void setPostalAddress(final SMAddress postalAddress) {
            this.postalAddress = postalAddress;
        }

        public final void setUniqueAddress(final boolean isUniqueAddress) {
            this.isUniqueAddress = isUniqueAddress;
        }
        //endregion
    }

    //region Getters
    public final EirCodeSearchData getData() {
        return data;
    }

    public final String getErrorCode() {
        return errorCode;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }
    //endregion

    //region Setters
    public final void setData(final EirCodeSearchData data) {
        this.data = data;
    }

    public final void setErrorCode(final String errorCode) {
        Intrinsics.checkNotNullParameter(errorCode, "<set-?>");
        this.errorCode = errorCode;
    }

    public final void setErrorMessage(final String errorMessage) {
        Intrinsics.checkNotNullParameter(errorMessage, "<set-?>");
        this.errorMessage = errorMessage;
    }
    //endregion

    //region Utils
    public final String toFormattedString() {
        return makeStringWithDivider("\n");
    }

    public final String toInLineString() {
        return makeStringWithDivider(", ");
    }

    //TODO not logic for a city line or town.
    private final String makeStringWithDivider(final String divider) {

        final StringBuilder builder = new StringBuilder();

        //Address line 1
        assert data != null;
        assert data.getPostalAddress() != null;
        builder.append(data.getPostalAddress().getAddressLine1()).append(divider);

        //Address line 2
        assert data != null;
        assert data.getPostalAddress() != null;
        builder.append(data.getPostalAddress().getAddressLine2()).append(divider);

        //Address line 3
        assert data != null;
        assert data.getPostalAddress() != null;
        if (data.getPostalAddress().getAddressLine3() != null) {
            assert data != null;
            assert data.getPostalAddress() != null;
            builder.append(data.getPostalAddress().getAddressLine3()).append(divider);
        }

        assert data != null;
        assert data.getPostalAddress() != null;
        if (data.getPostalAddress().getAddressLine4() != null) {
            assert data != null;
            assert data.getPostalAddress() != null;
            builder.append(data.getPostalAddress().getAddressLine4()).append(divider);
        }

        assert data != null;
        assert data.getPostalAddress() != null;
        if (data.getPostalAddress().getAddressLine5() != null) {
            assert data != null;
            assert data.getPostalAddress() != null;
            builder.append(data.getPostalAddress().getAddressLine5()).append(divider);
        }

        //county
        assert data != null;
        assert data.getPostalAddress() != null;
        builder.append(data.getPostalAddress().getCounty()).append(divider);

        //Eircode
        assert data != null;
        assert data.getPostalAddress() != null;
        builder.append(data.getPostalAddress().getEircode());

        return builder.toString();
    }
    //endregion
}
