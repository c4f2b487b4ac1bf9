/*
 * Builds a CreditApplicationPreCheckResponse after the shared success check. The two two-factor
 * fields are optional and default to null. A Data object, when present, is mapped onto ErrorData
 * by a Gson that reads UpperCamelCase keys and seconds-precision dates.
 */
package app.network.converter;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import ie.calronia.api.models.responses.CreditApplicationPreCheckResponse;
import ie.calronia.api.models.responses.ErrorData;

import java.lang.reflect.Type;

/**
 * Deserializer used for Credit Application pre-check response.
 *
 */
public class CreditApplicationPreCheckDeserializer extends BaseResponseDeserializer implements
        JsonDeserializer<CreditApplicationPreCheckResponse> {

    @Override
    public CreditApplicationPreCheckResponse deserialize(
            JsonElement root, Type type, JsonDeserializationContext context) throws JsonParseException {

        // A false ApiSuccess stops here, before any field is read; a non-object root makes the
        // next getAsJsonObject throw instead.
        super.checkApiSuccess(root);
        JsonObject jsonObj =
                root.getAsJsonObject();

        // Left null, not false, when the key is absent, so callers can tell a missing flag from a
        // false one.
        Boolean twoFactorChallengeRequired = null;
        String twoFactorChallengeStatus = null;

        // get returns null only for an absent key; an explicit JSON null gives JsonNull, on which
        // getAsBoolean throws.
        if (jsonObj.get("TwoFactorChallengeRequired") != null) {
            twoFactorChallengeRequired = jsonObj.get("TwoFactorChallengeRequired").getAsBoolean();
        }

        if (jsonObj.get("TwoFactorChallengeStatus") != null) {
            twoFactorChallengeStatus = jsonObj.get("TwoFactorChallengeStatus").getAsString();
        }


        ErrorData errorData = null;
        // Data that is absent, null or an array leaves errorData null rather than failing.
        if (jsonObj.has("Data") && jsonObj.get("Data").isJsonObject()) {

            // UPPER_CAMEL_CASE makes a Java field named message read the JSON key Message.
            Gson jsonMapper = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                    .create();
            errorData = jsonMapper.fromJson(jsonObj.getAsJsonObject("Data"), ErrorData.class);

        }

        // The first argument is always true, because reaching this line means the success check
        // passed.
        return new CreditApplicationPreCheckResponse(
                true,
                errorData,
                twoFactorChallengeRequired,
                twoFactorChallengeStatus
        );
    }
}
