/*
 * After the shared success check, flattens the key/value pairs in Data.LookUpTableKVPairs into a
 * list of NamedItem. Each item takes the key first and the value string second. A body without
 * Data, or with a Data object lacking the table, yields an empty list, not an error.
 */
package app.network.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import ie.calronia.api.models.responses.LookupResponse;
import ie.calronia.ptsbandroid.model.NamedItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * Response deserializer used for lookup endpoints.
 *
 */

public class LookupDeserializer extends BaseResponseDeserializer implements JsonDeserializer<LookupResponse> {

    @Override
    public LookupResponse deserialize(
            JsonElement root, Type type, JsonDeserializationContext context) throws JsonParseException {

        super.checkApiSuccess(root);

        JsonObject jsonObj =
                root.getAsJsonObject();

        ArrayList<NamedItem> items = new ArrayList<>();

        // getAsJsonObject casts, so a Data or table member that is not an object, JSON null
        // included, throws ClassCastException.
        if (jsonObj.has("Data") && jsonObj.getAsJsonObject("Data").has("LookUpTableKVPairs")) {
            // {"A":"Alpha","B":"Beta"} gives NamedItem("A","Alpha") then NamedItem("B","Beta"), in
            // the JSON's insertion order.
            for (Map.Entry<String, JsonElement> entry :
                    jsonObj.getAsJsonObject("Data").getAsJsonObject("LookUpTableKVPairs").entrySet()) {

                NamedItem item = new NamedItem(
                        entry.getKey(),
                        entry.getValue().getAsString()
                );

                items.add(item);
            }
        }

        return new LookupResponse(items);
    }
}
