/*
 * Stand-in for the bank website's currency converter rates file
 * (www.bank.example/Calculators/datafiles/FX.xml), which the app fetches through
 * app.api.services.FxCurrencyService and reads with Simple XML (FxCurrencyList, FxCurrency).
 */
package stubs.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * GET Calculators/datafiles/FX.xml: {@code <markers>} with one {@code <Item>} per note currency
 * of the state (fxNotes), after a first placeholder Item (the drop-down's "Select a currency",
 * which the app drops). Each Item: CurrencyCode, Country, SellingNoteRate (the mid rate of fxRates
 * less the spread), BuyingNoteRate (the mid rate plus the spread), both in units per euro with 4
 * decimals, DateUpdated (dd/MM/yyyy), TimeUpdated (HH:mm), ddlText ("US Dollar (USD)"), ddlValue
 * (the code). A currency without a mid rate is left out. No login. While the calculators are down
 * (State.setFxCalculatorsAvailable(false)) it answers 503.
 */
final class FxRates {

    private static final BigDecimal HUNDRED = new BigDecimal(100);

    private FxRates() {
    }

    static void addRoutes(Routes routes) {
        routes.add("GET", BranchFinder.WWW_HOST, "/Calculators/datafiles/FX.xml", FxRates::file);
    }

    static Response file(Request request, State state) {
        if (!state.fxCalculatorsAvailable) {
            return Response.error(503, "Currency converter", "Exchange rates are not available at the moment.");
        }
        LocalDateTime updated = updated(state);
        String date = updated.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        String time = updated.format(DateTimeFormatter.ofPattern("HH:mm"));
        BigDecimal spread = new BigDecimal(state.fxNotes.spreadPercent).divide(HUNDRED);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<markers>");
        xml.append("\n<Item><ddlText>Select a currency</ddlText><ddlValue></ddlValue></Item>");
        for (String code : state.fxNotes.currencies) {
            String mid = state.fxRates == null ? null : state.fxRates.get(code);
            if (mid == null) {
                continue;
            }
            BigDecimal rate = new BigDecimal(mid);
            State.FxCurrency currency = currency(state, code);
            xml.append("\n<Item>");
            BranchFinder.element(xml, "CurrencyCode", code);
            BranchFinder.element(xml, "Country", currency == null ? null : currency.country);
            BranchFinder.element(xml, "SellingNoteRate",
                    rate.multiply(BigDecimal.ONE.subtract(spread)).setScale(4, RoundingMode.HALF_UP).toPlainString());
            BranchFinder.element(xml, "BuyingNoteRate",
                    rate.multiply(BigDecimal.ONE.add(spread)).setScale(4, RoundingMode.HALF_UP).toPlainString());
            BranchFinder.element(xml, "DateUpdated", date);
            BranchFinder.element(xml, "TimeUpdated", time);
            BranchFinder.element(xml, "ddlText", currency == null ? code : currency.name + " (" + code + ")");
            BranchFinder.element(xml, "ddlValue", code);
            xml.append("</Item>");
        }
        xml.append("\n</markers>\n");
        state.fxFileCount++;
        return Response.bytes("text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** When the rates were last updated (fxNotes.updated, local time). */
    static LocalDateTime updated(State state) {
        return LocalDateTime.parse(state.fxNotes.updated);
    }

    /** The named currency of fxCurrencies, or null. */
    static State.FxCurrency currency(State state, String code) {
        if (state.fxCurrencies != null) {
            for (State.FxCurrency currency : state.fxCurrencies) {
                if (currency.code.equalsIgnoreCase(code)) {
                    return currency;
                }
            }
        }
        return null;
    }
}
