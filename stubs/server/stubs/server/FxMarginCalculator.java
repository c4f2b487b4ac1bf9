/*
 * Stand-in for the bank website's FX margin calculator: its CMS content
 * (www.bank.example/api/episerver/v2.0/content/{id}) and its rate service
 * (www.bank.example/api/calculators/v1.0/FxGetRatesMarkup), which the app calls through
 * app.api.services.FxMarginCalculatorService.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.ZoneId;
import java.util.List;

/**
 * GET api/episerver/v2.0/content/{contentId}?expand=*: the calculator's content (contentId of
 * fxMarginCalculator) as the app's FxMarginCalculatorDeserializer reads it, each property as
 * {"value": ...}: additionalDetailsTitle, additionalDetailsSummary1/2, additionalDetailsBullets1/2
 * and currencies [{"value": code, "text": name, "image": ""}]; another id answers 404.
 * POST api/calculators/v1.0/FxGetRatesMarkup with {"fromAmount", "fromCurrency", "toCurrency",
 * "chargeType"} (Debit, Credit or Atm): the conversion at the card scheme rate (the mid cross
 * rate of fxRates less visaMarginPercent) and with the additional fee of the charge type, and the
 * markup of the latter over the mid (benchmark) rate, as {"success": true, "data": {...}} (the
 * app's FxMarginCalculatorRatesResponse). Rates have 6 decimals, amounts 2, the markup 2 (in per
 * cent). A missing or non-positive amount, a currency not in the calculator's list, the same
 * currency twice or an unknown charge type answer 400 {"success": false, "message": ...}. No
 * login. While the calculators are down (State.setFxCalculatorsAvailable(false)) both answer 503.
 */
final class FxMarginCalculator {

    private static final BigDecimal HUNDRED = new BigDecimal(100);

    private FxMarginCalculator() {
    }

    static void addRoutes(Routes routes) {
        routes.add("GET", BranchFinder.WWW_HOST, "/api/episerver/v2.0/content/{contentId}", FxMarginCalculator::content);
        routes.add("POST", BranchFinder.WWW_HOST, "/api/calculators/v1.0/FxGetRatesMarkup", FxMarginCalculator::ratesMarkup);
    }

    static Response content(Request request, State state) {
        if (!state.fxCalculatorsAvailable) {
            return Response.error(503, "FX margin calculator", "The calculator is not available at the moment.");
        }
        State.FxMarginCalculatorSettings settings = state.fxMarginCalculator;
        if (settings == null || !settings.contentId.equals(request.param("contentId"))) {
            JsonObject notFound = new JsonObject();
            notFound.addProperty("code", 404);
            notFound.addProperty("message", "Content not found");
            return Response.json(404, notFound);
        }
        JsonObject content = new JsonObject();
        JsonObject link = new JsonObject();
        link.addProperty("id", Integer.parseInt(settings.contentId));
        content.add("contentLink", link);
        content.addProperty("name", "FX Margin Calculator");
        content.add("additionalDetailsTitle", value(new JsonPrimitive(settings.title)));
        content.add("additionalDetailsSummary1", value(new JsonPrimitive(settings.summary1)));
        content.add("additionalDetailsBullets1", value(strings(settings.bullets1)));
        content.add("additionalDetailsSummary2", value(new JsonPrimitive(settings.summary2)));
        content.add("additionalDetailsBullets2", value(strings(settings.bullets2)));
        JsonArray currencies = new JsonArray();
        for (String code : settings.currencies) {
            State.FxCurrency currency = FxRates.currency(state, code);
            JsonObject item = new JsonObject();
            item.addProperty("value", code);
            item.addProperty("text", currency == null ? code : currency.name);
            item.addProperty("image", "");
            currencies.add(item);
        }
        content.add("currencies", value(currencies));
        return Response.json(200, content);
    }

    static Response ratesMarkup(Request request, State state) {
        if (!state.fxCalculatorsAvailable) {
            return Response.error(503, "FX margin calculator", "The calculator is not available at the moment.");
        }
        JsonObject body;
        try {
            body = JsonParser.parseString(request.body()).getAsJsonObject();
        } catch (RuntimeException e) {
            return refused("The request is not readable");
        }
        String amountText = string(body, "fromAmount");
        String from = string(body, "fromCurrency");
        String to = string(body, "toCurrency");
        String chargeType = string(body, "chargeType");
        state.lastFxMarkupRequest = new String[] {amountText, from, to, chargeType};

        State.FxMarginCalculatorSettings settings = state.fxMarginCalculator;
        BigDecimal amount;
        try {
            amount = new BigDecimal(amountText);
        } catch (RuntimeException e) {
            amount = null;
        }
        if (amount == null || amount.signum() <= 0) {
            return refused("Enter an amount greater than zero");
        }
        String fromRate = supported(state, from);
        String toRate = supported(state, to);
        if (fromRate == null || toRate == null) {
            return refused("Currency not supported");
        }
        if (from.equals(to)) {
            return refused("Choose two different currencies");
        }
        String feePercent = chargeType == null ? null : settings.additionalFeePercent.get(chargeType);
        if (feePercent == null) {
            return refused("Unknown charge type");
        }

        BigDecimal benchmark = new BigDecimal(toRate).divide(new BigDecimal(fromRate), 6, RoundingMode.HALF_UP);
        BigDecimal visa = benchmark.multiply(BigDecimal.ONE.subtract(percent(settings.visaMarginPercent)))
                .setScale(6, RoundingMode.HALF_UP);
        BigDecimal withFee = visa.multiply(BigDecimal.ONE.subtract(percent(feePercent)))
                .setScale(6, RoundingMode.HALF_UP);
        BigDecimal markup = benchmark.divide(withFee, 10, RoundingMode.HALF_UP).subtract(BigDecimal.ONE)
                .multiply(HUNDRED).setScale(2, RoundingMode.HALF_UP);
        long updated = FxRates.updated(state).atZone(ZoneId.systemDefault()).toEpochSecond();
        State.FxCurrency fromCurrency = FxRates.currency(state, from);
        State.FxCurrency toCurrency = FxRates.currency(state, to);

        JsonObject data = new JsonObject();
        data.addProperty("fromCurrency", from);
        data.addProperty("fromCurrencyName", fromCurrency == null ? from : fromCurrency.name);
        data.addProperty("fromAmount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        data.addProperty("toCurrency", to);
        data.addProperty("toCurrencyName", toCurrency == null ? to : toCurrency.name);
        data.addProperty("toAmountWithVisaRate", amount.multiply(visa).setScale(2, RoundingMode.HALF_UP).toPlainString());
        data.addProperty("toAmountWithAdditionalFee", amount.multiply(withFee).setScale(2, RoundingMode.HALF_UP).toPlainString());
        data.addProperty("fxRateVisa", rate(visa));
        data.addProperty("fxRateWithAdditionalFee", rate(withFee));
        data.addProperty("lastUpdatedVisaRate", updated);
        data.addProperty("asOfDate", updated);
        JsonObject benchmarkItem = new JsonObject();
        benchmarkItem.addProperty("benchmarkFxRate", rate(benchmark));
        benchmarkItem.addProperty("markupWithAdditionalFee", markup.toPlainString());
        benchmarkItem.addProperty("lastUpdatedBenchmarkRate", updated);
        JsonArray benchmarks = new JsonArray();
        benchmarks.add(benchmarkItem);
        data.add("benchmarks", benchmarks);
        JsonObject root = new JsonObject();
        root.addProperty("success", true);
        root.add("data", data);
        state.fxMarkupCount++;
        return Response.json(200, root);
    }

    /** The mid rate of a currency in the calculator's list, or null. */
    private static String supported(State state, String code) {
        if (code == null || !state.fxMarginCalculator.currencies.contains(code) || state.fxRates == null) {
            return null;
        }
        return state.fxRates.get(code);
    }

    /** 400 {"success": false, "message": message}. */
    private static Response refused(String message) {
        JsonObject root = new JsonObject();
        root.addProperty("success", false);
        root.addProperty("message", message);
        return Response.json(400, root);
    }

    /** A per cent string as a fraction, e.g. "2.00" -> 0.02. */
    private static BigDecimal percent(String value) {
        return new BigDecimal(value).divide(HUNDRED);
    }

    /** A rate without trailing zeros, e.g. 1.085. */
    private static String rate(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }

    /** A member as a string (a number as written), or null. */
    private static String string(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() || !element.isJsonPrimitive() ? null : element.getAsString();
    }

    private static JsonObject value(JsonElement value) {
        JsonObject wrapper = new JsonObject();
        wrapper.add("value", value);
        return wrapper;
    }

    private static JsonArray strings(List<String> values) {
        JsonArray array = new JsonArray();
        if (values != null) {
            for (String value : values) {
                array.add(value);
            }
        }
        return array;
    }
}
