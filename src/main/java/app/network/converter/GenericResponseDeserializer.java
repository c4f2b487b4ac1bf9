/*
 * After the shared success check, maps the whole body, ApiSuccess included, to the requested type.
 * It uses a fresh Gson that reads UpperCamelCase keys and seconds-precision dates.
 */
package app.network.converter;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Generic Response deserializer.
 *
 */
public class GenericResponseDeserializer<T> extends BaseResponseDeserializer implements JsonDeserializer<T> {

    @Override
    public T deserialize(
            JsonElement root, Type type, JsonDeserializationContext context) throws JsonParseException {

        super.checkApiSuccess(root);

        Gson jsonMapper = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();

        // A separate Gson without the caller's adapters keeps this call from re-entering this same
        // deserializer for type.
        return jsonMapper.fromJson(root, type);
    }
}
