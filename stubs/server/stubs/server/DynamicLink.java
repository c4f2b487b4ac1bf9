/*
 * Stand-in for the bank's payment link service (DynamicLink.WebApi on the main API host), which
 * the app calls through app.api.services.DynamicLinkService before it reviews a payment.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * POST /DynamicLink.WebApi/api/DynamicLink with body {"Amount", "EncryptedPayeeAccountNumber",
 * "PayeeIban", "PayeeName", "Currency"} makes a payment link for the amount and payee and keeps it:
 * Data {"Link"}. Needs a logged-in session.
 */
final class DynamicLink {

    private DynamicLink() {
    }

    static void addRoutes(Routes routes) {
        routes.add("POST", StandInServer.API_HOST, "/DynamicLink.WebApi/api/DynamicLink", DynamicLink::create);
    }

    static Response create(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonObject body = Login.jsonBody(request);
        BigDecimal amount;
        try {
            String text = Login.string(body, "Amount");
            amount = text == null ? null : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            amount = null;
        }
        if (amount == null || amount.signum() <= 0) {
            return Response.error(400, "Link not created", Transfers.INVALID_AMOUNT,
                    "Please enter an amount of at least \u20ac0.01.");
        }
        String link = "https://www.bank.example/pay/" + State.newToken().toLowerCase(java.util.Locale.ROOT);
        state.dynamicLinks.put(link, new String[]{Transfers.plain(amount),
                Login.string(body, "EncryptedPayeeAccountNumber"), Login.string(body, "PayeeName")});
        JsonObject data = new JsonObject();
        data.addProperty("Link", link);
        return Response.data(data);
    }
}
