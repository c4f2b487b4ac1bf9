/*
 * After the shared success check, maps the body's Data member to the requested type. If a dataKey
 * is set, only that one child of Data is mapped. Mapping uses a fresh Gson that reads
 * UpperCamelCase keys and seconds-precision dates.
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
 * Deserializer used for responses with a "Data" property.
 *
 */
public class GenericDataDeserializer<T> extends BaseResponseDeserializer implements JsonDeserializer<T> {

    /**
     * Null means Data itself is mapped; otherwise only the child of Data with this name.
     */
    private String dataKey;

    public GenericDataDeserializer() {
        dataKey = null;
    }

    public GenericDataDeserializer(String dataKey) {
        this.dataKey = dataKey;
    }

    @Override
    public T deserialize(
            JsonElement root, Type type, JsonDeserializationContext context) throws JsonParseException {

        super.checkApiSuccess(root);

        // A separate Gson has none of the caller's custom adapters, so mapping to type does not
        // re-enter this deserializer.
        Gson jsonMapper = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();

        // With dataKey "Accounts", the body {"Data":{"Accounts":[...]}} maps just the array to
        // type; a Data that is not an object throws.
        if (dataKey != null) {
            return jsonMapper.fromJson(root.getAsJsonObject().get("Data").getAsJsonObject().get(dataKey),
                    type);
        } else {
            return jsonMapper.fromJson(root.getAsJsonObject().get("Data"), type);
        }
    }
}
