package ie.calronia.ptsbandroid.helpers;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import ie.calronia.api.models.AccountSummary;
import ie.calronia.api.models.VppCustomerCard;

/**
 * Maps a debit card of the VPP customer to an {@link AccountSummary}, so that card lists can use
 * the account pickers.
 */
public final class VppCustomerCardMapper {

    /**
     * AccountSummary is read the way the accounts endpoints are: upper camel case names.
     */
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
            .create();

    private VppCustomerCardMapper() {
    }

    /**
     * The summary carries the card's account number, account name (as the name), id and last four
     * digits. Everything else the card does not have (balances, type, currency, dates) stays
     * unset.
     */
    public static AccountSummary toAccountSummary(VppCustomerCard card) {
        JsonObject json = new JsonObject();
        json.addProperty("AccountNumber", card.getAccountNumber());
        json.addProperty("Name", card.getAccountName());
        json.addProperty("Id", card.getId());
        json.addProperty("Last4Digits", card.getLast4Digits());
        return GSON.fromJson(json, AccountSummary.class);
    }
}
