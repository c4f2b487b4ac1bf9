/*
 * Checks that FxMarginCalculatorDeserializer unwraps a content response in which every field sits
 * under its own value key, including the currency list and each currency inside it, into a single
 * FxMarginCalculatorContentResponse.
 */
package app.network.converter;

import static org.junit.Assert.assertEquals;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ie.calronia.api.models.responses.FxMarginCalculatorContentResponse;
import ie.calronia.api.models.responses.FxMarginCalculatorContentResponse.Currency;

import java.util.Arrays;

import org.junit.Test;

/**
 * FxMarginCalculatorDeserializer through a Gson built as FxMarginCalculatorService builds it.
 */
public class FxMarginCalculatorDeserializerTest {

    @Test
    public void unwrapsValueObjectsIntoSectionsAndCurrenciesInOrder() {
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                .registerTypeAdapter(FxMarginCalculatorContentResponse.class, new FxMarginCalculatorDeserializer())
                .create();
        // The single quotes become double quotes before parsing; the bullets for section 2 are an
        // empty array, which must come out as an empty list, not null.
        String body = ("{'additionalDetailsTitle':{'value':'Title'},'additionalDetailsSummary1':{'value':'S1'},"
                + "'additionalDetailsBullets1':{'value':['a','b']},'additionalDetailsSummary2':{'value':'S2'},"
                + "'additionalDetailsBullets2':{'value':[]},'currencies':{'value':["
                + "{'value':'USD','text':'US Dollar','image':'usd.png'},"
                + "{'value':'GBP','text':'Sterling','image':'gbp.png'}]}}").replace('\'', '"');

        FxMarginCalculatorContentResponse result = gson.fromJson(body, FxMarginCalculatorContentResponse.class);

        // One equals comparison covers every field, and it also checks currency order, USD before
        // GBP, as in the JSON.
        assertEquals(new FxMarginCalculatorContentResponse("Title", "S1", Arrays.asList("a", "b"), "S2",
                Arrays.asList(), Arrays.asList(new Currency("USD", "US Dollar", "usd.png"),
                        new Currency("GBP", "Sterling", "gbp.png"))), result);
    }
}
