/*
 * A JSON object whose ApiSuccess key is present and false causes UnsuccessfulResponseException. A
 * non-object root, or a missing flag, passes unchecked.
 */
package app.network.converter;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import app.network.error.UnsuccessfulResponseException;

/**
 * Base response deserializer.
 *
 */
abstract class BaseResponseDeserializer {

    void checkApiSuccess(JsonElement root) throws JsonParseException {
        if (root.isJsonObject()) {
            if (root.getAsJsonObject().get("ApiSuccess") != null) {
                if (!root.getAsJsonObject().get("ApiSuccess").getAsBoolean()) {
                    // This is a plain RuntimeException, not a JsonParseException, so it leaves
                    // deserialize as its own type.
                    throw new UnsuccessfulResponseException();
                }
            }
        }
    }
}
