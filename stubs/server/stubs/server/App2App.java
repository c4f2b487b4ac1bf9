/*
 * Stand-in for the auth gateway's App2App (open-banking redirect) service (/v1.0/app2app/... on the
 * gateway host), which app.api.services.App2AppService calls through the MAS SDK when a third
 * party's app opens the bank's authorise link.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A third party (TPP, {@link Client}) asks the customer to authorise one of its consents
 * ({@link Consent}: AISP account access, CISP funds confirmation or PISP payment). authorize opens
 * an authorisation of the consent named in the scope (a new MessageId); sca asks three PAN digit
 * positions and sca/authenticate checks them; accountList and consentInfo give the accounts and
 * what is authorised; sca/complete authorises the consent with the chosen accounts and answers an
 * authorization code. The customer is the one the request's registered device (mag-identifier)
 * belongs to. Answers are signed payloads {"Data": {"signedPayload": JWS}}.
 */
final class App2App {

    /** Error ids of the App2App service, as A2AViewModel reads them. */
    static final int WRONG_DIGITS = 5374;
    static final int COULD_NOT_COMPLETE = 7410;
    static final int INVALID_REQUEST = 7420;
    static final int INSUFFICIENT_FUNDS = 7421;
    static final int CONSENT_NOT_FOUND = 7423;
    static final int DEVICE_NOT_REGISTERED = 7425;

    /** Seconds a code (and its tokens) is said to last. */
    private static final String EXPIRES_IN = "300";

    private App2App() {
    }

    /** A third-party provider registered with the bank. */
    static final class Client {
        String clientId;
        String name;
        List<String> redirectUris;
    }

    /** A consent a third party asks the customer to authorise, with its authorisation's progress. */
    static final class Consent {
        String id;
        String clientId;
        /** aisp, cisp or pisp (the app's JourneyType values). */
        String journeyType;
        /** CISP: the account (id) whose funds may be confirmed. */
        String accountId;
        /** ISO-8601 instant the consent ends. */
        String expiration;
        /** PISP: the payment. */
        Payment payment;
        /** AwaitingAuthorisation, Authorised or Rejected. */
        String status = "AwaitingAuthorisation";
        /** Account ids authorised by sca/complete. */
        List<String> accounts = new ArrayList<>();

        transient String messageId;
        transient String responseType;
        transient String scope;
        transient String nonce;
        transient int[] digitPositions;
        transient int failedAttempts;
        transient boolean authenticated;
        transient List<String> selected;
        transient String code;
    }

    /** A payment of a PISP consent. */
    static final class Payment {
        /** The app's "Payment Type", e.g. "Transfer to another account". */
        String type;
        String amount;
        String currency;
        String creditorName;
        String creditorIban;
        String reference;
        String personalNote;
    }

    static void addRoutes(Routes routes) {
        routes.add("POST", StandInServer.GATEWAY_HOST, "/v1.0/app2app/authorize", App2App::authorize);
        routes.add("POST", StandInServer.GATEWAY_HOST, "/v1.0/app2app/sca", authorised(false, App2App::scaGenerate));
        routes.add("POST", StandInServer.GATEWAY_HOST, "/v1.0/app2app/sca/authenticate",
                authorised(false, App2App::authenticate));
        routes.add("POST", StandInServer.GATEWAY_HOST, "/v1.0/app2app/accountList",
                authorised(true, App2App::accountList));
        routes.add("POST", StandInServer.GATEWAY_HOST, "/v1.0/app2app/consentInfo",
                authorised(true, App2App::consentInfo));
        routes.add("POST", StandInServer.GATEWAY_HOST, "/v1.0/app2app/sca/complete",
                authorised(true, App2App::complete));
    }

    /**
     * Body {"auth_flow": "app2app", "redirect_uri", "client_id", "scope", "response_type", ...}.
     * The consent is the scope token "type:consentId" (or the bare id) of that client.
     */
    static Response authorize(Request request, State state) {
        Response refused = deviceRefusal(request, state);
        if (refused != null) {
            return refused;
        }
        JsonObject body = Login.jsonBody(request);
        Client client = state.app2appClient(Login.string(body, "client_id"));
        String redirectUri = Login.string(body, "redirect_uri");
        String responseType = Login.string(body, "response_type");
        if (client == null || redirectUri == null || !client.redirectUris.contains(redirectUri)
                || responseType == null || !List.of(responseType.split(" ")).contains("code")
                || !"app2app".equals(Login.string(body, "auth_flow"))) {
            return Response.error(400, "Request not valid", INVALID_REQUEST,
                    "This request from another app could not be accepted.");
        }
        String scope = Login.string(body, "scope");
        Consent consent = null;
        for (String token : scope == null ? new String[0] : scope.trim().split("\\s+")) {
            Consent named = state.app2appConsent(token.substring(token.lastIndexOf(':') + 1));
            if (named != null && named.clientId.equals(client.clientId)) {
                consent = named;
            }
        }
        if (consent == null || !"AwaitingAuthorisation".equals(consent.status)) {
            return Response.error(400, "Request not found", CONSENT_NOT_FOUND,
                    "We could not find this request, or it has already been answered.");
        }
        consent.messageId = State.newToken();
        consent.responseType = responseType;
        consent.scope = scope;
        consent.nonce = Login.string(body, "nonce");
        consent.digitPositions = null;
        consent.failedAttempts = 0;
        consent.authenticated = false;
        consent.selected = null;
        JsonObject claims = new JsonObject();
        claims.addProperty("consentId", consent.id);
        claims.addProperty("journeyType", consent.journeyType);
        claims.addProperty("MessageId", consent.messageId);
        claims.addProperty("tppName", client.name);
        return signed(state, claims);
    }

    /** Body {"consentId", "MessageId"}: asks three PAN digit positions. */
    static Response scaGenerate(Request request, State state, Consent consent) {
        consent.digitPositions = state.askApp2AppDigits();
        consent.authenticated = false;
        JsonObject digits = new JsonObject();
        for (int i = 0; i < 3; i++) {
            digits.addProperty("Digit" + (i + 1), consent.digitPositions[i]);
        }
        JsonObject claims = new JsonObject();
        claims.addProperty("ConsentType", consent.journeyType.toUpperCase(java.util.Locale.ROOT));
        claims.addProperty("MessageId", consent.messageId);
        claims.addProperty("Message_Template", state.app2appClient(consent.clientId).name
                + " is asking to connect to your account. Enter the requested digits of your PAN to continue.");
        claims.add("PANDigits", digits);
        claims.addProperty("PaymentIconRequired", consent.payment != null);
        if (consent.payment != null) {
            JsonObject payment = new JsonObject();
            payment.addProperty("Amount", consent.payment.amount);
            payment.addProperty("Currency", consent.payment.currency);
            payment.addProperty("Payee", consent.payment.creditorName);
            claims.add("Payment", payment);
        }
        return signed(state, claims);
    }

    /**
     * Body {"consentId", "MessageId", "PANDigits": {"Digit1", "Digit2", "Digit3"}} with the digit
     * values at the positions sca asked. The third wrong entry rejects the consent.
     */
    static Response authenticate(Request request, State state, Consent consent) {
        if (consent.digitPositions == null) {
            return Response.error(400, "Could not complete", COULD_NOT_COMPLETE,
                    "No PAN digits were asked for this request.");
        }
        JsonElement panDigits = Login.jsonBody(request).get("PANDigits");
        JsonObject digitsObject = panDigits != null && panDigits.isJsonObject() ? panDigits.getAsJsonObject() : new JsonObject();
        String pan = state.pan();
        boolean right = true;
        for (int i = 0; i < 3; i++) {
            String digit = Login.string(digitsObject, "Digit" + (i + 1));
            if (digit == null || !digit.trim().matches("\\d")) {
                return Response.error(400, "Authentication failed", Sca.INVALID_DIGITS,
                        "Please enter each of the requested digits of your PAN.");
            }
            right &= digit.trim().charAt(0) == pan.charAt(consent.digitPositions[i] - 1);
        }
        if (!right) {
            consent.failedAttempts++;
            if (consent.failedAttempts >= ScaRequest.MAX_ATTEMPTS) {
                consent.status = "Rejected";
                consent.messageId = null;
                return Response.error(401, "Access locked", Sca.LOCKED,
                        "You have entered the wrong PAN digits too many times. Please call us to unlock your access.");
            }
            return Response.error(400, "Authentication failed", WRONG_DIGITS,
                    "The PAN digits you entered are not correct.");
        }
        consent.authenticated = true;
        JsonObject claims = new JsonObject();
        claims.addProperty("HeaderTitle", "Authenticated");
        return signed(state, claims);
    }

    /** Body {"consentId", "MessageId"}: the accounts the consent may name, and the TPP. */
    static Response accountList(Request request, State state, Consent consent) {
        JsonArray list = new JsonArray();
        for (State.Account account : offered(state, consent)) {
            BigDecimal balance = new BigDecimal(account.balance);
            BigDecimal overdraft = account.overdraftLimit == null ? BigDecimal.ZERO : new BigDecimal(account.overdraftLimit);
            JsonObject item = new JsonObject();
            item.addProperty("accountId", account.id);
            item.addProperty("nickname", account.name);
            item.addProperty("productType", account.type);
            item.addProperty("description", account.name);
            item.addProperty("customerType", "Business");
            item.addProperty("accountSubType", "current".equals(account.type) ? "CurrentAccount" : "Savings");
            item.addProperty("bic", account.bic);
            item.addProperty("currency", account.currency);
            item.addProperty("currentBalance", balance);
            item.addProperty("availableBalance", balance.add(overdraft));
            item.addProperty("overdraftLimit", overdraft);
            item.addProperty("schemeName1", "IBAN");
            item.addProperty("schemeName2", "BBAN");
            item.addProperty("identification", account.iban);
            list.add(item);
        }
        JsonObject claims = new JsonObject();
        claims.add("accountList", list);
        claims.addProperty("tppName", state.app2appClient(consent.clientId).name);
        return signed(state, claims);
    }

    /**
     * Body {"consentId", "MessageId", "accountSelected": [ids]}: AISP at least one listed account,
     * PISP exactly one (that can pay the amount), CISP none (its own account). Keeps the choice for
     * sca/complete and answers what the customer is asked to confirm.
     */
    static Response consentInfo(Request request, State state, Consent consent) {
        List<String> ids = new ArrayList<>();
        JsonElement selected = Login.jsonBody(request).get("accountSelected");
        if (selected != null && selected.isJsonArray()) {
            for (JsonElement id : selected.getAsJsonArray()) {
                ids.add(id.getAsString());
            }
        }
        List<State.Account> offered = offered(state, consent);
        List<State.Account> chosen = new ArrayList<>();
        for (State.Account account : "cisp".equals(consent.journeyType) ? state.accounts : offered) {
            if ("cisp".equals(consent.journeyType) ? account.id.equals(consent.accountId) : ids.contains(account.id)) {
                chosen.add(account);
            }
        }
        boolean pisp = consent.payment != null;
        if (chosen.isEmpty() || chosen.size() != ids.size() && !"cisp".equals(consent.journeyType)
                || pisp && chosen.size() != 1) {
            return Response.error(400, "Request not valid", INVALID_REQUEST,
                    "Please choose " + (pisp ? "one account" : "the accounts") + " for this request.");
        }
        JsonObject claims = new JsonObject();
        claims.addProperty("tppName", state.app2appClient(consent.clientId).name);
        if (pisp) {
            State.Account from = chosen.get(0);
            BigDecimal amount = new BigDecimal(consent.payment.amount);
            BigDecimal available = new BigDecimal(from.balance)
                    .add(from.overdraftLimit == null ? BigDecimal.ZERO : new BigDecimal(from.overdraftLimit));
            if (available.compareTo(amount) < 0) {
                return Response.error(400, "Payment not possible", INSUFFICIENT_FUNDS,
                        "There are not enough funds in this account to make this payment.");
            }
            JsonObject fromAccount = new JsonObject();
            fromAccount.addProperty("Account", from.iban);
            fromAccount.addProperty("Name", from.name);
            JsonObject toAccount = new JsonObject();
            toAccount.addProperty("IBAN", consent.payment.creditorIban);
            toAccount.addProperty("Name", consent.payment.creditorName);
            claims.addProperty("Payment Type", consent.payment.type);
            claims.addProperty("Payment Support Text", "By confirming, you allow " + state.app2appClient(consent.clientId).name
                    + " to make this payment from your account.");
            claims.add("From", fromAccount);
            claims.add("To", toAccount);
            claims.addProperty("Amount", amount);
            claims.addProperty("Reference", consent.payment.reference);
            claims.addProperty("Personal Note", consent.payment.personalNote);
        } else {
            List<String> names = new ArrayList<>();
            List<String> numbers = new ArrayList<>();
            for (State.Account account : chosen) {
                names.add(account.name);
                numbers.add(account.iban != null ? account.iban : account.accountNumber);
            }
            claims.addProperty("Account Name", String.join(", ", names));
            claims.addProperty("Account Number", String.join(", ", numbers));
            claims.addProperty("Expiration", consent.expiration);
            claims.addProperty("Payment Support Text1", "cisp".equals(consent.journeyType)
                    ? "You allow " + state.app2appClient(consent.clientId).name + " to check that funds are available in this account."
                    : "You allow " + state.app2appClient(consent.clientId).name + " to see the details and transactions of these accounts.");
            claims.addProperty("Payment Support Text2", "You can withdraw this consent at any time.");
        }
        consent.selected = new ArrayList<>();
        for (State.Account account : chosen) {
            consent.selected.add(account.id);
        }
        return signed(state, claims);
    }

    /** Body {"consentId", "MessageId"}: authorises the consent and answers the code. */
    static Response complete(Request request, State state, Consent consent) {
        if (consent.selected == null) {
            if (!"cisp".equals(consent.journeyType)) {
                return Response.error(400, "Could not complete", COULD_NOT_COMPLETE,
                        "No account was chosen for this request.");
            }
            consent.selected = List.of(consent.accountId);
        }
        consent.status = "Authorised";
        consent.accounts = new ArrayList<>(consent.selected);
        consent.code = State.newToken();
        consent.messageId = null;
        List<String> responseTypes = List.of(consent.responseType.split(" "));
        JsonObject claims = new JsonObject();
        claims.addProperty("code", consent.code);
        claims.addProperty("scope", consent.scope);
        claims.addProperty("expires_in", EXPIRES_IN);
        claims.addProperty("token_type", "Bearer");
        if (responseTypes.contains("token")) {
            claims.addProperty("access_token", State.newToken());
        }
        if (responseTypes.contains("id_token")) {
            JsonObject idClaims = new JsonObject();
            idClaims.addProperty("sub", state.cardNumber());
            idClaims.addProperty("aud", consent.clientId);
            idClaims.addProperty("openbanking_intent_id", consent.id);
            if (consent.nonce != null) {
                idClaims.addProperty("nonce", consent.nonce);
            }
            claims.addProperty("id_token", state.jws.sign(idClaims));
            claims.addProperty("id_token_type", "urn:ietf:params:oauth:token-type:jwt");
        }
        return signed(state, claims);
    }

    /** The consent the body's consentId names, if its MessageId is the current authorisation's. */
    private static Consent authorisation(Request request, State state) {
        JsonObject body = Login.jsonBody(request);
        Consent consent = state.app2appConsent(Login.string(body, "consentId"));
        String messageId = Login.string(body, "MessageId");
        return consent != null && consent.messageId != null && consent.messageId.equals(messageId) ? consent : null;
    }

    /** A route's answer for the authorisation that its body names. */
    private interface AuthorisationRoute {
        Response answer(Request request, State state, Consent consent);
    }

    /** The look-up of the body's authorisation and the refusal of the call on it, before the route. */
    private static Routes.Handler authorised(boolean needsAuthentication, AuthorisationRoute route) {
        return (request, state) -> {
            Consent consent = authorisation(request, state);
            Response refused = refusal(request, state, consent, needsAuthentication);
            if (refused != null) {
                return refused;
            }
            return route.answer(request, state, consent);
        };
    }

    /** The refusal of a call on an authorisation, or null when it may go on. */
    private static Response refusal(Request request, State state, Consent consent, boolean needsAuthentication) {
        Response refused = deviceRefusal(request, state);
        if (refused != null) {
            return refused;
        }
        if (consent == null) {
            return Response.error(400, "Could not complete", COULD_NOT_COMPLETE,
                    "This request is not known or has ended. Please start again from the other app.");
        }
        if (needsAuthentication && !consent.authenticated) {
            return Response.error(401, "Could not complete", COULD_NOT_COMPLETE,
                    "Please confirm it is you with your PAN first.");
        }
        return null;
    }

    /** 403 unless the request comes from a device registered for the customer's card. */
    private static Response deviceRefusal(Request request, State state) {
        String magIdentifier = request.header("mag-identifier");
        State.RegisteredDevice device = magIdentifier == null ? null : state.devices.get(magIdentifier.trim());
        if (device == null || !state.cardNumber().equals(device.cardNumber)) {
            return Response.error(403, "Device not registered", DEVICE_NOT_REGISTERED,
                    "This device is not registered for Business Banking. Please register it in the app first.");
        }
        return null;
    }

    /** The accounts a consent may name: those with an IBAN; for a payment only current accounts. */
    private static List<State.Account> offered(State state, Consent consent) {
        List<State.Account> accounts = new ArrayList<>();
        for (State.Account account : state.accounts) {
            if (account.iban != null && (consent.payment == null || "current".equals(account.type))) {
                accounts.add(account);
            }
        }
        return accounts;
    }

    /** 200 {"ApiSuccess": true, "Data": {"signedPayload": JWS of the claims}}. */
    private static Response signed(State state, JsonObject claims) {
        JsonObject data = new JsonObject();
        data.addProperty("signedPayload", state.jws.sign(claims));
        return Login.success(data);
    }
}
