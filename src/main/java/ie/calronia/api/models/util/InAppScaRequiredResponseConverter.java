package ie.calronia.api.models.util;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import ie.calronia.api.models.responses.InAppScaRequiredResponse;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * Reads the error body of a 401 response as an in-app SCA challenge: "Id", "Message" and
 * "SignedPayload".
 */
public final class InAppScaRequiredResponseConverter {

    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
            .create();

    private InAppScaRequiredResponseConverter() {
    }

    /**
     * The body is read through a peek, so it can still be read afterwards by whoever handles the
     * response as a plain error.
     *
     * @throws IOException        when the body cannot be read
     * @throws JsonParseException when the body is not an SCA challenge (no signed payload)
     */
    public static InAppScaRequiredResponse errorBodyToResponseModel(ResponseBody errorBody)
            throws IOException {
        if (errorBody == null) {
            throw new JsonParseException("No error body");
        }
        String json = errorBody.source().peek().readUtf8();
        InAppScaRequiredResponse response = GSON.fromJson(json, InAppScaRequiredResponse.class);
        if (response == null || response.getSignedPayload() == null) {
            throw new JsonParseException("Not an in-app SCA challenge");
        }
        return response;
    }
}
