/*
 * Turns a content payload into a FxMarginCalculatorContentResponse. The payload holds a title, two
 * sections of summary text plus bullet list, and a list of currencies. Every top-level key wraps
 * its content as an object with a "value" member. Each key shown is required: a missing one makes
 * get return null and the chained call throws NullPointerException.
 */
package app.network.converter;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import ie.calronia.api.models.responses.FxMarginCalculatorContentResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Deserializer for {@link FxMarginCalculatorContentResponse}.
 *
 */
public class FxMarginCalculatorDeserializer implements JsonDeserializer<FxMarginCalculatorContentResponse> {

    /**
     * Does not extend BaseResponseDeserializer, so no ApiSuccess check is made, and the keys here
     * are lower camel case.
     */
    @Override
    public FxMarginCalculatorContentResponse deserialize(
            JsonElement root, Type type, JsonDeserializationContext context) throws JsonParseException {

        // A root that is not a JSON object throws IllegalStateException here.
        JsonObject jsonObj =
                root.getAsJsonObject();

        // First section
        String additionalDetailsTitle =
                jsonObj
                        .get("additionalDetailsTitle").getAsJsonObject()
                        .get("value").getAsString();
        String additionalDetailsSummary1 =
                jsonObj
                        .get("additionalDetailsSummary1").getAsJsonObject()
                        .get("value").getAsString();
        // The bullets sit in an array, as {"value": ["a", "b"]}; an element that is itself an
        // object makes getAsString throw.
        JsonArray additionalDetailsBullets1Array =
                jsonObj
                        .get("additionalDetailsBullets1").getAsJsonObject()
                        .get("value").getAsJsonArray();
        // Keeps the JSON array order; an empty array yields an empty list, never null.
        List<String> additionalDetailsBullets1 = new ArrayList<>();
        for (JsonElement element : additionalDetailsBullets1Array) {
            additionalDetailsBullets1.add(element.getAsString());
        }

        // Second section
        String additionalDetailsSummary2 =
                jsonObj
                        .get("additionalDetailsSummary2").getAsJsonObject()
                        .get("value").getAsString();
        JsonArray additionalDetailsBullets2Array =
                jsonObj
                        .get("additionalDetailsBullets2").getAsJsonObject()
                        .get("value").getAsJsonArray();
        List<String> additionalDetailsBullets2 = new ArrayList<>();
        for (JsonElement element : additionalDetailsBullets2Array) {
            additionalDetailsBullets2.add(element.getAsString());
        }

        // Each entry looks like {"value":"USD","text":"US Dollar","image":"..."} and becomes
        // Currency("USD", "US Dollar", "...").
        JsonArray currenciesArray =
                jsonObj
                        .get("currencies").getAsJsonObject()
                        .get("value").getAsJsonArray();
        List<FxMarginCalculatorContentResponse.Currency> currencies = new ArrayList<>();
        for (JsonElement element : currenciesArray) {

            // Extract the properties of each currency
            JsonObject currencyObject =
                    element
                            .getAsJsonObject();
            // All three properties are required per currency; one missing aborts the whole
            // response with NullPointerException.
            String currencyValue =
                    currencyObject
                            .get("value").getAsString();
            String currencyText =
                    currencyObject
                            .get("text").getAsString();
            String currencyImage =
                    currencyObject
                            .get("image").getAsString();
            FxMarginCalculatorContentResponse.Currency currency =
                    new FxMarginCalculatorContentResponse.Currency(currencyValue, currencyText, currencyImage);
            currencies.add(currency);
        }

        // The order must match the constructor: title, then the first section's summary and
        // bullets, then the second section's, then currencies.
        return new FxMarginCalculatorContentResponse(
                additionalDetailsTitle,
                additionalDetailsSummary1,
                additionalDetailsBullets1,
                additionalDetailsSummary2,
                additionalDetailsBullets2,
                currencies);
    }
}
