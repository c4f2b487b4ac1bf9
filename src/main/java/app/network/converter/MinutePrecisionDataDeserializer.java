/*
 * Works the same way as the Data-based generic deserializer: after the success check, it maps
 * Data, or one named child of Data, to the requested type. The only difference is that its Gson
 * expects dates with minute precision and no seconds field.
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
 * Deserializer used for responses with a "Data" property. Supports minute based precision.
 *
 */
public class MinutePrecisionDataDeserializer<T> extends BaseResponseDeserializer implements JsonDeserializer<T> {

    /**
     * Null means Data itself is mapped; otherwise only the child of Data with this name.
     */
    private String dataKey;

    public MinutePrecisionDataDeserializer() {
        dataKey = null;
    }

    public MinutePrecisionDataDeserializer(String dataKey) {
        this.dataKey = dataKey;
    }

    @Override
    public T deserialize(
            JsonElement root, Type type, JsonDeserializationContext context) throws JsonParseException {

        super.checkApiSuccess(root);

        // The pattern stops at minutes, so this suits payloads whose dates carry no seconds field.
        Gson jsonMapper = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                .setDateFormat("yyyy-MM-dd'T'HH:mm")
                .create();

        // With dataKey "Slots", only Data.Slots is mapped to type; a Data that is not an object
        // throws.
        if (dataKey != null) {
            return jsonMapper.fromJson(root.getAsJsonObject().get("Data").getAsJsonObject().get(dataKey),
                    type);
        } else {
            return jsonMapper.fromJson(root.getAsJsonObject().get("Data"), type);
        }
    }
}
