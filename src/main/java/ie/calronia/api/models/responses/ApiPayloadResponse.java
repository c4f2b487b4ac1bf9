/*
 * Models an API reply carrying a success flag and a nested Data payload with a header title, a
 * list of ValidationError entries and a signed payload string. Callers look up errors by numeric
 * id through Data.containsValidationError or Data.getValidationError, which scan the list in
 * order. Equality and hashing of the outer object depend on the flag and on Data. Data's own
 * equality uses only the title and the error list, so two payloads that differ only in
 * signedPayload compare equal.
 */
package ie.calronia.api.models.responses;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.util.ModelsUtils;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Generic response object with added nested data payload objects.
 * <br>
 * The <strong>ApiSuccess</strong> attribute provides notification as to whether or not the call
 * was successful.  The <strong>Data</strong> object holds the payload along with a list of
 * validation errors and their respective ids.
 */
public final class ApiPayloadResponse {

    @SerializedName("ApiSuccess")
    private boolean isApiSuccess;

    @SerializedName("Data") 
    private Data data;

    /**
     * Does nothing.
     */
    public final void ApiPayloadResponse() {
    }

    /**
     * Populates the object with the given values.
     *
     * @param isApiSuccess  Indicator flag showing whether or not the call was successful
     * @param data          Data object that has payload data
     */
    public final void ApiPayloadResponse(boolean isApiSuccess, Data data) {
        this.isApiSuccess = isApiSuccess;
        this.data = data;
    }

    /**
     * Requires exactly the same class rather than an instanceof match. It then compares the flag
     * first and the Data objects null-safely through Intrinsics.areEqual.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && Intrinsics.areEqual(ApiPayloadResponse.class, obj.getClass())) {
            ApiPayloadResponse that = (ApiPayloadResponse)obj;
            if (this.isApiSuccess != that.isApiSuccess) {
                return false;
            } else {
                Data thisData = this.data;
                return !(thisData != null ? !Intrinsics.areEqual(thisData, that.data) : that.data != null);
            }
        } else {
            return false;
        }
    }

    
    public final Data getData() {
        return this.data;
    }

    /**
     * Encodes the flag as 1 or 0 and a null data as 0 before combining them, matching the fields
     * that equals compares.
     */
    public int hashCode() {
        int successHash = this.isApiSuccess ? 1 : 0;
        int dataHash;
        if (this.data != null && this.data != null) {
            dataHash = this.data.hashCode();
        } else {
            dataHash = 0;
        }

        return ModelsUtils.multiHashCode(new int[]{successHash, dataHash});
    }

    
    public final boolean isApiSuccess() {
        return this.isApiSuccess;
    }

    
    protected final void setData(Data data) {
        this.data = data;
    }

    public String toString() {
        return "ApiPayloadResponse{apiSuccess=" + this.isApiSuccess + ", data=" + this.data + "}";
    }

    public static final class Data {

        @SerializedName("HeaderTitle")
        private String headerTitle;

        @SerializedName("Errors")
        private final List<ValidationError> validationErrors;

        @SerializedName("signedPayload")
        private String signedPayload;

        
        /**
         * Stores the caller's list reference without copying it, so later changes to that list
         * show up here; the cast changes only the declared element type. signedPayload is not set
         * here and stays null until setSignedPayload runs.
         */
        public Data(String headerTitle, List<? extends ValidationError> validationErrors) {
            this.headerTitle = headerTitle;
            this.validationErrors = (List<ValidationError>)validationErrors;
        }

        /**
         * Walks the errors in order and stops at the first whose id equals errorCode; a null or
         * empty list gives false. For ids [5333, 6336] and errorCode 6336, it checks 5333,
         * continues, then matches the second entry and returns true.
         */
        public final boolean containsValidationError(int errorCode) {
            boolean isSame = false;
            if (this.validationErrors != null) {
                Iterator validationErrorItr = this.validationErrors.iterator();
                while(true) {
                    if (validationErrorItr.hasNext()) {
                        if (((ValidationError) validationErrorItr.next()).getId() != errorCode) {
                            continue;
                        }
                        isSame = true;
                        break;
                    }
                    break;
                }
            }
            return isSame;
        }

        /**
         * Compares headerTitle and validationErrors null-safely and ignores signedPayload, which
         * keeps it consistent with hashCode, since that uses the same two fields.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (obj != null && Intrinsics.areEqual(Data.class, obj.getClass())) {
                if (!(obj instanceof Data)) {
                    return false;
                } else {
                    Data other = (Data)obj;
                    String title = this.headerTitle;
                    if (title != null) {
                        if (!Intrinsics.areEqual(title, other.getHeaderTitle())) {
                            return false;
                        }
                    } else if (other.getHeaderTitle() != null) {
                        return false;
                    }

                    List errors = this.validationErrors;
                    return !(errors != null ? !Intrinsics.areEqual(errors, other.getValidationErrors()) : other.getValidationErrors() != null);
                }
            } else {
                return false;
            }
        }

        
        public final String getHeaderTitle() {
            return this.headerTitle;
        }

        
        public final String getSignedPayload() {
            return this.signedPayload;
        }

        
        /**
         * Returns the first entry whose id equals errorCode, so when ids repeat, later entries are
         * never returned. The labelled block falls through to null when the list is null or has no
         * match.
         */
        public final ValidationError getValidationError(int errorCode) {
            ValidationError result;
            search: {
                if (this.validationErrors != null) {
                    Iterator validationErrorItr = this.validationErrors.iterator();

                    ValidationError validationError;
                    while(validationErrorItr.hasNext()) {
                        validationError = (ValidationError) validationErrorItr.next();
                        if (validationError.getId() == errorCode) {
                            result = validationError;
                            break search;
                        }
                    }
                }

                result = null;
            }

            return result;
        }

        
        public final List<ValidationError> getValidationErrors() {
            return this.validationErrors;
        }

        /**
         * A null title is hashed as the empty string, giving 0, and a null list also adds 0. So a
         * Data with no title and no errors hashes the same as one with title "" and no errors,
         * even though equals treats them as different.
         */
        public int hashCode() {
            int errorsHash = 0;
            String title;
            if (this.headerTitle != null) {
                title = this.headerTitle;
            } else {
                title = "";
            }

            if (this.validationErrors != null) {
                errorsHash = this.validationErrors.hashCode();
            }

            return ModelsUtils.multiHashCode(new int[]{title.hashCode(), errorsHash});
        }

        
        public final void setHeaderTitle(String headerTitle) {
            this.headerTitle = headerTitle;
        }

        
        public final void setSignedPayload(String signedPayload) {
            this.signedPayload = signedPayload;
        }

        public String toString() {
            return "Data{headerTitle='" + this.headerTitle + "', validationErrors=" + this.validationErrors + "}";
        }
    }
}
