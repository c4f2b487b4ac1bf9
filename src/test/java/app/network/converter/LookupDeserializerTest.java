/*
 * Parses lookup replies with a Gson built around LookupDeserializer. It checks that the key/value
 * object under Data becomes a list in the order the keys appear, and that a Data object without
 * that object gives an empty list rather than null.
 */
package app.network.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.network.error.UnsuccessfulResponseException;

import ie.calronia.api.models.responses.LookupResponse;
import ie.calronia.ptsbandroid.model.NamedItem;

import java.util.List;

import org.junit.Test;

/**
 * LookupDeserializer: LookUpTableKVPairs under Data become NamedItems (key as title, value as
 * subtitle). The Gson is built as LookupService builds its own.
 */
public class LookupDeserializerTest {

    private final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
            .registerTypeAdapter(LookupResponse.class, new LookupDeserializer())
            .create();

    private static String json(String singleQuoted) {
        return singleQuoted.replace('\'', '"');
    }

    @Test
    public void pairs_becomeItemsInJsonOrder() {
        LookupResponse result = gson.fromJson(
                json("{'ApiSuccess':true,'Data':{'LookUpTableKVPairs':{'IE':'Ireland','FR':'France'}}}"),
                LookupResponse.class);

        // The order follows the JSON, IE then FR; sorting by key would have put FR first.
        List<NamedItem> items = result.getList();
        assertEquals(2, items.size());
        assertEquals("IE", items.get(0).getTitle());
        assertEquals("Ireland", items.get(0).getSubtitle());
        assertEquals("FR", items.get(1).getTitle());
        assertEquals("France", items.get(1).getSubtitle());
    }

    @Test
    public void dataWithoutPairs_givesEmptyList() {
        LookupResponse result = gson.fromJson(json("{'ApiSuccess':true,'Data':{}}"), LookupResponse.class);

        // isEmpty would throw on a null list, so this also shows the list is not null for this
        // input.
        assertTrue(result.getList().isEmpty());
    }
}
