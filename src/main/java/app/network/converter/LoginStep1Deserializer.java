/*
 * Builds a LoginStep1Response after the shared success check. SessionId comes from the top level.
 * The token and the numeric LogOnResult come from Data, with the result converted through
 * LoginApi.LoginStatusCode.fromCode. Three digits come from Data.LogOnStep1Result. Every field is
 * required.
 */
package app.network.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import app.api.services.LoginApi;

import ie.calronia.api.models.responses.LoginStep1Response;

import java.lang.reflect.Type;

/**
 * Deserializer used for Login step 1.
 *
 */
public class LoginStep1Deserializer extends BaseResponseDeserializer implements
        JsonDeserializer<LoginStep1Response> {

    @Override
    public LoginStep1Response deserialize(
            JsonElement root, Type type, JsonDeserializationContext context) throws JsonParseException {

        super.checkApiSuccess(root);

        // SessionId sits at the top level beside Data, not inside it.
        String sessionId =
                root.getAsJsonObject().get("SessionId").getAsString();
        JsonObject jsonObj =
                root.getAsJsonObject().get("Data").getAsJsonObject();
        LoginApi.LoginStatusCode logOnResultVal =
                LoginApi.LoginStatusCode.fromCode(jsonObj.get("LogOnResult").getAsInt());
        String token =
                jsonObj.get("Token").getAsString();
        // LogOnStep1Result property
        JsonObject jsonLogonStep1Obj =
                jsonObj.get("LogOnStep1Result").getAsJsonObject();
        // Each digit must be numeric; a non-numeric string makes getAsInt throw
        // NumberFormatException.
        int digit1 = jsonLogonStep1Obj.get("Digit1").getAsInt();
        int digit2 = jsonLogonStep1Obj.get("Digit2").getAsInt();
        int digit3 = jsonLogonStep1Obj.get("Digit3").getAsInt();

        // token comes before sessionId; both are Strings, so swapping them would still compile.
        return new LoginStep1Response(
                token,
                sessionId,
                digit1,
                digit2,
                digit3,
                logOnResultVal
        );
    }
}
