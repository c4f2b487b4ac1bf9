/*
 * Builds an OverdraftPreCheckResponse. It reads optional two-factor fields from the top level. The
 * Data object is mapped twice: once whole onto ErrorData, and once for its
 * AccountsEligibleForOverdraft array, element by element, into EligibleAccount. Both mappings use
 * one Gson that reads UpperCamelCase keys and seconds-precision dates.
 */
package app.network.converter;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import ie.calronia.api.models.EligibleAccount;
import ie.calronia.api.models.responses.CreditApplicationPreCheckResponse;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.OverdraftPreCheckResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Deserializer used for Overdraft pre-check response.
 *
 */
public class OverdraftPreCheckDeserializer extends BaseResponseDeserializer implements
        JsonDeserializer<CreditApplicationPreCheckResponse> {

    /**
     * The interface type is CreditApplicationPreCheckResponse; returning OverdraftPreCheckResponse
     * compiles only because it is a subtype of it.
     */
    @Override
    public OverdraftPreCheckResponse deserialize(
            JsonElement root, Type type, JsonDeserializationContext context) throws JsonParseException {

        // No ApiSuccess check is made here, so a body with ApiSuccess false is mapped like any
        // other.
        JsonObject jsonObj =
                root.getAsJsonObject();

        Boolean twoFactorChallengeRequired = null;
        String twoFactorChallengeStatus = null;

        if (jsonObj.get("TwoFactorChallengeRequired") != null) {
            twoFactorChallengeRequired = jsonObj.get("TwoFactorChallengeRequired").getAsBoolean();
        }

        if (jsonObj.get("TwoFactorChallengeStatus") != null) {
            twoFactorChallengeStatus = jsonObj.get("TwoFactorChallengeStatus").getAsString();
        }

        ErrorData errorData = null;
        // Kept so that the accounts list is read from the same Data object as errorData.
        JsonObject errorDataObj = null;
        Gson jsonMapper = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();
        if (jsonObj.has("Data") && jsonObj.get("Data").isJsonObject()) {
            errorDataObj = jsonObj.getAsJsonObject("Data");
            errorData = jsonMapper.fromJson(errorDataObj, ErrorData.class);
        }

        // Stays null when Data or the array is absent, or is not an array; an empty array gives an
        // empty list.
        List<EligibleAccount> accountsEligibleForOverdraft = null;
        if (errorDataObj != null && (errorDataObj.has("AccountsEligibleForOverdraft") &&
                errorDataObj.get("AccountsEligibleForOverdraft").isJsonArray())) {
            accountsEligibleForOverdraft = new ArrayList<>();
            JsonArray accountsEligibleForOverdraftJsonArray =
                    errorDataObj.getAsJsonArray("AccountsEligibleForOverdraft");
            for (int i = 0; i < accountsEligibleForOverdraftJsonArray.size(); i++) {
                // Each element is turned back into JSON text and parsed again by the same Gson, so
                // its naming and date rules apply to every account.
                accountsEligibleForOverdraft.add(
                    jsonMapper.fromJson(accountsEligibleForOverdraftJsonArray.get(i).toString(),
                            EligibleAccount.class));
            }
        }

        return new OverdraftPreCheckResponse(
                true,
                errorData,
                twoFactorChallengeRequired,
                twoFactorChallengeStatus,
                accountsEligibleForOverdraft
        );
    }
}
