/*
 * Stand-in for the bank's Finacle digital-banking API (fs-api.bank.example), which the app calls
 * through app.api.services.FinacleService while a customer opens a current account: the OAuth
 * token, retail products, retail applications (create, register with an SMS code, main applicant,
 * submit, list, load, existing customer), proof documents, code references, login disabling and
 * the PAN reset.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Finacle host's account-opening API. Every call
 * but the token needs a bearer token issued by this server ({@link AccountOpening#principal}).
 * Answers carry the ChannelContext header the app reads (FinResultCall); refusals carry the
 * FinStatus code of the rule in it.
 */
final class Finacle {

    static final String HOST = "fs-api.bank.example";

    private static final String BANK = "/dbms/rest/v2/banks/PTSB";
    private static final String CORP = "/corp/rest/v1/banks/PTSB";

    private Finacle() {
    }

    static void addRoutes(Routes routes) {
        routes.add("POST", HOST, "/forte/auth/oauth/v1/token", Finacle::token);
        routes.add("GET", StandInServer.API_HOST, OpenId.JWKS_PATH, OpenId::keys);
        routes.add("GET", HOST, BANK + "/retailproducts", Finacle::products);
        routes.add("GET", HOST, BANK + "/retaildocuments", Finacle::documents);
        routes.add("GET", HOST, CORP + "/codereferences/{code}", Finacle::codeReferences);
        routes.add("POST", HOST, BANK + "/retailapplications", Finacle::create);
        routes.add("POST", HOST, BANK + "/retailapplications/{ref}/register", applicant(Finacle::register));
        routes.add("PUT", HOST, BANK + "/retailapplications/{ref}/mainapplicant", applicant(Finacle::mainApplicant));
        routes.add("PUT", HOST, BANK + "/users/{userId}/retailapplications/{ref}/mainapplicant",
                applicant(Finacle::mainApplicant));
        routes.add("PUT", HOST, BANK + "/retailapplications/{ref}/submit", applicant(Finacle::submit));
        routes.add("PUT", HOST, BANK + "/users/{userId}/retailapplications/{ref}/submit", applicant(Finacle::submit));
        routes.add("GET", HOST, BANK + "/users/{userId}/retailapplications", Finacle::list);
        routes.add("GET", HOST, BANK + "/users/{userId}/retailapplications/{ref}", applicant(Finacle::load));
        routes.add("POST", HOST, BANK + "/users/{userId}/retailapplications", Finacle::createExistingCustomer);
        routes.add("PUT", HOST, CORP + "/users/{userId}/logindisabled", Finacle::disableLogin);
        routes.add("POST", HOST, CORP + "/reset-password-user-verification", Finacle::resetVerification);
        routes.add("POST", HOST, CORP + "/reset-password-request", Finacle::resetPan);
    }

    // ---------------------------------------------------------------------------------------
    // Token

    /**
     * Password grant with the app's client credentials (Basic). An applicant's login id with the
     * PAN answers the two-factor id and texts a code; with the two-factor id and that code it
     * answers the applicant's tokens. Another name is the app's system user. Refused applicant
     * credentials answer 400 with the FinStatus code (the app reads the codes only on 400); a bad
     * client authorisation 401.
     */
    static Response token(Request request, State state) {
        AccountOpening opening = state.accountOpening;
        // Only the shape of the Basic header is checked here: any id and secret, each non-empty,
        // are accepted without being matched against a registered client. A real OAuth token
        // endpoint authenticates the client.
        if (!hasClientCredentials(request)) {
            return AccountOpening.finError(401, "120000", "The client is not authorised.");
        }
        Map<String, String> form = form(request.body());
        if (!"password".equals(form.get("grant_type"))) {
            return AccountOpening.finError(400, "120000", "Only the password grant is supported.");
        }
        String username = form.getOrDefault("username", "");
        String password = form.getOrDefault("password", "");
        AccountOpening.Application application = opening.applicationOfUser(username);
        if (application != null && application.pan != null) {
            if (application.locked || opening.disabledLogins.contains(username)) {
                return AccountOpening.finError(400, AccountOpening.RESUME_LOCKED_USER,
                        "Your login is locked. Please call us to unlock it.");
            }
            if (password.equals(application.pan)) {
                application.panFailures = 0;
                application.uniqueId = State.newToken();
                application.loginOtp = opening.text(application.mobile());
                application.loginOtpFailures = 0;
                JsonObject answer = new JsonObject();
                answer.addProperty("userId", username);
                answer.addProperty("userType", "DEH");
                answer.addProperty("uniqueId", application.uniqueId);
                return Response.json(200, answer);
            }
            if (application.uniqueId != null && password.startsWith(application.uniqueId)) {
                String code = password.substring(application.uniqueId.length());
                if (application.loginOtp != null && code.equals(application.loginOtp)) {
                    String customerNumber = application.cifId != null ? application.cifId : application.tempCifId;
                    return Response.json(200, opening.tokenAnswer(state,
                            new AccountOpening.Principal("deh", username, customerNumber)));
                }
                application.loginOtpFailures++;
                if (application.loginOtpFailures >= AccountOpening.MAX_ATTEMPTS) {
                    application.loginOtp = null;
                    return AccountOpening.finError(400, AccountOpening.RESUME_OTP_MAX_ATTEMPTS,
                            "You have entered a wrong code too many times.");
                }
                return AccountOpening.finError(400, AccountOpening.OTP_WRONG, "The code you entered is not correct.");
            }
            application.panFailures++;
            if (application.panFailures >= AccountOpening.MAX_ATTEMPTS) {
                application.locked = true;
                return AccountOpening.finError(400, AccountOpening.RESUME_PAN_MAX_ATTEMPTS,
                        "You have entered a wrong PAN too many times. Your login is locked.");
            }
            return AccountOpening.finError(400, AccountOpening.RESUME_PAN_INCORRECT, "The PAN you entered is not correct.");
        }
        if (username.length() >= 9 && AccountOpening.digits(username).equals(username)) {
            return AccountOpening.finError(400, AccountOpening.UNKNOWN_NUMBER,
                    "We do not have an application for this mobile number.");
        }
        if (username.isEmpty() || password.isEmpty()) {
            return AccountOpening.finError(401, "120000", "The user name or password is not valid.");
        }
        // Any name that has no PAN-holding application and is not nine or more digits gets a
        // system token, as long as the name and password are non-empty. The password is never
        // compared with a stored one, whereas a real password grant verifies it.
        return Response.json(200, opening.tokenAnswer(state, new AccountOpening.Principal("system", null, null)));
    }

    /** Authorization: Basic base64(id:secret) with both parts present. */
    private static boolean hasClientCredentials(Request request) {
        String authorization = request.header("Authorization");
        if (authorization == null || !authorization.trim().regionMatches(true, 0, "Basic ", 0, 6)) {
            return false;
        }
        try {
            String decoded = new String(Base64.getDecoder().decode(authorization.trim().substring(6).trim()),
                    StandardCharsets.UTF_8);
            int colon = decoded.indexOf(':');
            return colon > 0 && colon < decoded.length() - 1;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Reference data

    static Response products(Request request, State state) {
        if (state.accountOpening.principal(request) == null) {
            return unauthorised();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("productCurrencySymbol", "\u20ac");
        JsonArray products = new JsonArray();
        for (JsonObject product : state.accountOpening.products) {
            products.add(product.deepCopy());
        }
        answer.add("allProducts", products);
        return Response.json(200, answer);
    }

    static Response documents(Request request, State state) {
        if (state.accountOpening.principal(request) == null) {
            return unauthorised();
        }
        JsonArray proofs = new JsonArray();
        for (JsonObject proof : state.accountOpening.retailDocuments) {
            proofs.add(proof.deepCopy());
        }
        JsonObject answer = new JsonObject();
        answer.add("proofs", proofs);
        return Response.json(200, answer);
    }

    static Response codeReferences(Request request, State state) {
        if (state.accountOpening.principal(request) == null) {
            return unauthorised();
        }
        List<JsonObject> codes = state.accountOpening.codeReferences.get(request.param("code"));
        if (codes == null) {
            return AccountOpening.finError(404, "404", "Unknown code type " + request.param("code"));
        }
        JsonArray answer = new JsonArray();
        for (JsonObject code : codes) {
            answer.add(code.deepCopy());
        }
        return Response.json(200, answer);
    }

    // ---------------------------------------------------------------------------------------
    // Applications

    /** A new customer's application: the applicant's details are checked and kept. */
    static Response create(Request request, State state) {
        AccountOpening opening = state.accountOpening;
        if (opening.principal(request) == null) {
            return unauthorised();
        }
        JsonObject data = AccountOpening.path(body(request), "applicationDetails", "applicationData");
        JsonObject applicant = AccountOpening.path(data, "applicantDetails", "mainApplicant");
        if (applicant == null) {
            return AccountOpening.finError(400, AccountOpening.MANDATORY_FIELD_MISSING, "The applicant is missing.");
        }
        for (String field : new String[]{"firstName", "lastName", "dateOfBirth", "phoneNumber", "emailId"}) {
            if (AccountOpening.blank(AccountOpening.text(applicant, field))) {
                return AccountOpening.finError(400, AccountOpening.MANDATORY_FIELD_MISSING,
                        "Please fill in " + field + ".");
            }
        }
        String mobileKey = AccountOpening.mobileKey(AccountOpening.text(applicant, "phoneNumber"));
        boolean taken = mobileKey.equals(AccountOpening.mobileKey(state.customer.mobileNumber));
        for (AccountOpening.Application other : opening.applications) {
            taken |= "AP".equals(other.status) && mobileKey.equals(AccountOpening.mobileKey(other.mobile()));
        }
        if (taken) {
            return AccountOpening.finError(400, AccountOpening.MOBILE_ALREADY_EXISTS,
                    "This mobile number is already registered with us.");
        }
        AccountOpening.Application application = newApplication(opening);
        application.mainApplicant = applicant.deepCopy();
        application.mainApplicant.addProperty("tempCifId", application.tempCifId);
        application.mainApplicant.addProperty("customerDetailId", "CD" + AccountOpening.number(8));
        application.mainApplicant.addProperty("isSubmitted", "N");
        JsonObject custom = AccountOpening.object(data, "custom");
        application.custom = custom == null ? new JsonObject() : custom.deepCopy();
        String section = AccountOpening.text(data, "launchingSection");
        application.launchingSection = AccountOpening.blank(section) ? "IDENTITY" : section;
        application.productCode = productCodeOf(data);
        opening.applications.add(application);
        return AccountOpening.finOk(200, opening.applicationJson(application), application.applicationKey);
    }

    private static AccountOpening.Application newApplication(AccountOpening opening) {
        AccountOpening.Application application = new AccountOpening.Application();
        application.reference = "RA" + AccountOpening.number(8);
        application.parentId = "PA" + AccountOpening.number(8);
        application.applicantId = "AP" + AccountOpening.number(8);
        application.tempCifId = "T" + AccountOpening.number(7);
        application.created = LocalDate.now().toString();
        application.applicationKey = State.newToken();
        return application;
    }

    private static String productCodeOf(JsonObject data) {
        JsonObject details = AccountOpening.object(data, "productApplicationDetails");
        if (details != null && details.has("productApplications") && details.get("productApplications").isJsonArray()
                && details.getAsJsonArray("productApplications").size() > 0
                && details.getAsJsonArray("productApplications").get(0).isJsonObject()) {
            String code = AccountOpening.text(details.getAsJsonArray("productApplications").get(0).getAsJsonObject(),
                    "productCode");
            if (!AccountOpening.blank(code)) {
                return code;
            }
        }
        return "204";
    }

    /**
     * Without a code: keeps the PAN and texts a code (answer 401 with the login id, as Finacle
     * does); with the code: registers the applicant.
     */
    static Response register(Request request, State state, AccountOpening.Application application) {
        AccountOpening opening = state.accountOpening;
        if (AccountOpening.blank(request.header("ChannelContext"))) {
            return AccountOpening.finError(400, AccountOpening.MANDATORY_FIELD_MISSING, "The channel context is missing.");
        }
        JsonObject body = body(request);
        mergeAnswers(application, AccountOpening.path(body, "applicationDetails", "applicationData"));
        JsonObject userInfo = AccountOpening.object(body, "userInfo");
        String code = AccountOpening.text(userInfo, "oneTimePassword");
        if (AccountOpening.blank(code)) {
            String pan = AccountOpening.text(userInfo, "signOnPassword");
            if (pan == null || !pan.matches("\\d{6}") || !pan.equals(AccountOpening.text(userInfo, "reTypesignOnPassword"))) {
                return AccountOpening.finError(400, AccountOpening.MANDATORY_FIELD_MISSING, "Your PAN must be six digits.");
            }
            if (application.otpCount >= AccountOpening.MAX_CODES) {
                return AccountOpening.finError(400, AccountOpening.OTP_RESEND_MAX,
                        "We have sent you too many codes. Please try again later.");
            }
            application.pan = pan;
            application.loginUserId = AccountOpening.loginUserIdOf(application.mainApplicant);
            application.otp = opening.text(application.mobile());
            application.otpIssuedAt = System.currentTimeMillis();
            application.otpCount++;
            application.otpFailures = 0;
            return Response.json(401, opening.registerJson(application))
                    .header("ChannelContext", AccountOpening.context(application.applicationKey).toString());
        }
        if (application.otp == null) {
            return AccountOpening.finError(400, AccountOpening.OTP_EXPIRED, "Your code has expired. Please ask for a new one.");
        }
        if (System.currentTimeMillis() - application.otpIssuedAt > AccountOpening.CODE_LIFETIME_MILLIS) {
            application.otp = null;
            return AccountOpening.finError(400, AccountOpening.OTP_EXPIRED, "Your code has expired. Please ask for a new one.");
        }
        if (!code.trim().equals(application.otp)) {
            application.otpFailures++;
            if (application.otpFailures >= AccountOpening.MAX_ATTEMPTS) {
                application.otp = null;
                return AccountOpening.finError(400, AccountOpening.OTP_MAX_ATTEMPTS,
                        "You have entered a wrong code too many times.");
            }
            return AccountOpening.finError(400, AccountOpening.OTP_WRONG, "The code you entered is not correct.");
        }
        application.otp = null;
        application.registered = true;
        String pan = AccountOpening.text(userInfo, "signOnPassword");
        if (pan != null && pan.matches("\\d{6}")) {
            application.pan = pan;
        }
        return AccountOpening.finOk(200, opening.registerJson(application), application.applicationKey);
    }

    /** Keeps the applicant's new answers (registered applications; the user's own with a user id). */
    static Response mainApplicant(Request request, State state, AccountOpening.Application application) {
        AccountOpening opening = state.accountOpening;
        if (!application.registered) {
            return AccountOpening.finError(403, AccountOpening.MODIFIED_DIFFERENT_CHANNEL,
                    "Please confirm your mobile number first.");
        }
        JsonObject data = AccountOpening.path(body(request), "applicationDetails", "applicationData");
        mergeAnswers(application, data);
        String section = AccountOpening.text(data, "launchingSection");
        if (!AccountOpening.blank(section)) {
            application.launchingSection = section;
        }
        return AccountOpening.finOk(200, opening.mainApplicantJson(application), application.applicationKey);
    }

    /** Submits the application: the customer and the account are made (rules: fraud, R1). */
    static Response submit(Request request, State state, AccountOpening.Application application) {
        AccountOpening opening = state.accountOpening;
        if (!application.registered) {
            return AccountOpening.finError(403, AccountOpening.MODIFIED_DIFFERENT_CHANNEL,
                    "Please confirm your mobile number first.");
        }
        mergeAnswers(application, AccountOpening.path(body(request), "applicationDetails", "applicationData"));
        if (opening.fraudSuspected) {
            application.status = "AB";
            return AccountOpening.finError(400, AccountOpening.SUSPECTED_FRAUD,
                    "We cannot open an account with the details given.");
        }
        if (!application.existingCustomer && !AccountOpening.livesInIreland(application)) {
            return AccountOpening.finError(400, AccountOpening.NOT_AML_COMPLIANT,
                    "We can only open accounts for people who live in Ireland.");
        }
        if (!"AP".equals(application.status)) {
            application.status = "AP";
            if (application.cifId == null) {
                application.cifId = "8" + AccountOpening.number(6);
            }
            if (application.open24Number == null) {
                application.open24Number = AccountOpening.number(8);
            }
            application.iban = "IE" + AccountOpening.number(2) + "IPBS990610" + AccountOpening.number(8);
        }
        application.mainApplicant.addProperty("cifId", application.cifId);
        application.mainApplicant.addProperty("open24Number1", application.open24Number);
        application.mainApplicant.addProperty("accountIBAN", application.iban);
        application.mainApplicant.addProperty("isSubmitted", "Y");
        application.mainApplicant.addProperty("referIdFlag", application.selfieChecked ? "N" : "Y");
        JsonObject data = new JsonObject();
        data.addProperty("accountIBAN", application.iban);
        data.addProperty("holdFlag", "N");
        data.addProperty("launchingSection", application.launchingSection);
        data.addProperty("open24Number1", application.open24Number);
        return AccountOpening.finOk(200, AccountOpening.wrap(data), application.applicationKey);
    }

    /** The login id's applications, newest last. */
    static Response list(Request request, State state) {
        AccountOpening opening = state.accountOpening;
        if (opening.principal(request) == null) {
            return unauthorised();
        }
        String userId = request.param("userId");
        JsonArray applications = new JsonArray();
        for (AccountOpening.Application application : opening.applications) {
            if (userId.equals(application.loginUserId)) {
                JsonObject item = new JsonObject();
                item.addProperty("applicationCreationDate", application.created);
                item.addProperty("applicationReferenceNumber", application.reference);
                item.addProperty("applicationStatus", application.status);
                JsonArray products = new JsonArray();
                products.add(opening.product(application.productCode).deepCopy());
                item.add("products", products);
                applications.add(item);
            }
        }
        JsonObject details = new JsonObject();
        details.add("userApplications", applications);
        JsonObject answer = new JsonObject();
        answer.addProperty("userid", userId);
        answer.add("applicationDetails", details);
        return AccountOpening.finOk(200, answer, State.newToken());
    }

    static Response load(Request request, State state, AccountOpening.Application application) {
        return AccountOpening.finOk(200, state.accountOpening.applicationJson(application), application.applicationKey);
    }

    /**
     * A logged-in customer's application (O24 token from the WelraVo swap): the card must be the
     * customer's and the cif the token's; the applicant's details come from the bank's records.
     */
    static Response createExistingCustomer(Request request, State state) {
        AccountOpening opening = state.accountOpening;
        AccountOpening.Principal principal = opening.principal(request);
        if (principal == null) {
            return unauthorised();
        }
        State.Customer customer = state.customer;
        String card = request.param("userId");
        JsonObject data = AccountOpening.path(body(request), "applicationDetails", "applicationData");
        JsonObject applicant = AccountOpening.path(data, "applicantDetails", "mainApplicant");
        String cif = AccountOpening.text(applicant, "cifId");
        if (!"o24".equals(principal.kind) || !customer.associatedCards.contains(card) && !customer.cardNumber.equals(card)
                || !customer.cif.equals(cif) || !customer.cif.equals(principal.customerNumber)) {
            return AccountOpening.finError(403, AccountOpening.MODIFIED_DIFFERENT_CHANNEL,
                    "We could not start an application for this customer.");
        }
        AccountOpening.Application application = newApplication(opening);
        application.existingCustomer = true;
        application.registered = true;
        application.loginUserId = card;
        application.cifId = customer.cif;
        application.tempCifId = null;
        application.mainApplicant = existingApplicant(state);
        if (!AccountOpening.blank(AccountOpening.text(applicant, "emailId"))) {
            application.mainApplicant.addProperty("emailId", AccountOpening.text(applicant, "emailId"));
        }
        JsonObject custom = AccountOpening.object(data, "custom");
        application.custom = custom == null ? new JsonObject() : custom.deepCopy();
        String section = AccountOpening.text(data, "launchingSection");
        application.launchingSection = AccountOpening.blank(section) ? "ADDITIONAL" : section;
        application.productCode = productCodeOf(data);
        opening.applications.add(application);
        return AccountOpening.finOk(200, opening.applicationJson(application), application.applicationKey);
    }

    /** The seeded customer as Finacle's main applicant. */
    static JsonObject existingApplicant(State state) {
        State.Customer customer = state.customer;
        AccountOpening.ExistingCustomer known = state.accountOpening.existingCustomer;
        JsonObject applicant = new JsonObject();
        applicant.addProperty("cifId", customer.cif);
        applicant.addProperty("title", known.title);
        applicant.addProperty("firstName", customer.firstName);
        applicant.addProperty("lastName", known.lastName);
        applicant.addProperty("gender", known.gender);
        applicant.addProperty("dateOfBirth", AccountOpening.finDate(known.birthDate));
        applicant.addProperty("countryCode", "353");
        applicant.addProperty("phoneNumber", AccountOpening.mobileKey(customer.mobileNumber));
        applicant.addProperty("emailId", customer.email);
        applicant.addProperty("countryOfBirth", known.countryOfBirth);
        applicant.addProperty("nationalOf", known.nationality);
        applicant.addProperty("isSubmitted", "N");
        AccountOpening.Address address = state.accountOpening.addressByEircode(known.eircode);
        if (address != null) {
            JsonObject home = new JsonObject();
            home.addProperty("houseNo", address.addressLine1);
            home.addProperty("streetName", address.addressLine2);
            home.addProperty("locality", address.addressLine3);
            home.addProperty("premiseName", address.addressLine4);
            home.addProperty("town", address.addressLine5);
            home.addProperty("state", address.unibanksCountyCode);
            home.addProperty("zipCode", address.eircode);
            home.addProperty("county", address.county);
            home.addProperty("country", "IRL");
            home.addProperty("city", "NA");
            home.addProperty("residingFromDate", AccountOpening.finDate(known.addressSinceDate));
            applicant.add("homeAddress", home);
        }
        return applicant;
    }

    static Response disableLogin(Request request, State state) {
        AccountOpening opening = state.accountOpening;
        if (opening.principal(request) == null) {
            return unauthorised();
        }
        String userId = request.param("userId");
        if (!opening.disabledLogins.contains(userId)) {
            opening.disabledLogins.add(userId);
        }
        return AccountOpening.finOk(200, new JsonObject(), State.newToken());
    }

    // ---------------------------------------------------------------------------------------
    // PAN reset

    /**
     * Without a code: texts one to the applicant and answers 401 with the request id; with the
     * request id and code: answers a verified request id.
     */
    static Response resetVerification(Request request, State state) {
        AccountOpening opening = state.accountOpening;
        if (opening.principal(request) == null) {
            return unauthorised();
        }
        JsonObject body = body(request);
        String loginUserId = AccountOpening.text(body, "loginUserId");
        AccountOpening.Application application = opening.applicationOfUser(loginUserId);
        if (application == null || application.pan == null) {
            return AccountOpening.finError(400, AccountOpening.UNKNOWN_NUMBER,
                    "We do not have an application for this mobile number.");
        }
        if (opening.disabledLogins.contains(loginUserId)) {
            return AccountOpening.finError(400, AccountOpening.RESUME_LOCKED_USER, "Your login is locked.");
        }
        String code = AccountOpening.text(AccountOpening.object(body, "verificationDetails"), "oneTimePassword");
        if (AccountOpening.blank(code)) {
            application.resetRequestId = State.newToken();
            application.resetOtp = opening.text(application.mobile());
            application.resetVerified = false;
            return Response.json(401, resetAnswer(application))
                    .header("ChannelContext", AccountOpening.context(application.applicationKey).toString());
        }
        String requestId = AccountOpening.text(body, "requestId");
        if (application.resetOtp == null || requestId == null || !requestId.equals(application.resetRequestId)
                || !code.trim().equals(application.resetOtp)) {
            return AccountOpening.finError(400, AccountOpening.OTP_WRONG, "The code you entered is not correct.");
        }
        application.resetOtp = null;
        application.resetVerified = true;
        application.resetRequestId = State.newToken();
        return AccountOpening.finOk(200, resetAnswer(application), application.applicationKey);
    }

    private static JsonObject resetAnswer(AccountOpening.Application application) {
        JsonObject answer = new JsonObject();
        answer.addProperty("channelId", "I");
        answer.addProperty("corpid", "PTSB");
        answer.addProperty("loginUserId", application.loginUserId);
        answer.addProperty("oneTimePassword", "");
        answer.addProperty("requestId", application.resetRequestId);
        answer.addProperty("userType", "DEH");
        answer.addProperty("userid", application.loginUserId);
        return answer;
    }

    /** Sets the new PAN after a verified request: six digits, typed twice, not the old one. */
    static Response resetPan(Request request, State state) {
        AccountOpening opening = state.accountOpening;
        if (opening.principal(request) == null) {
            return unauthorised();
        }
        JsonObject body = body(request);
        AccountOpening.Application application = opening.applicationOfUser(AccountOpening.text(body, "loginUserId"));
        if (application == null || application.pan == null) {
            return AccountOpening.finError(400, AccountOpening.UNKNOWN_NUMBER,
                    "We do not have an application for this mobile number.");
        }
        String requestId = AccountOpening.text(body, "requestId");
        if (!application.resetVerified || requestId == null || !requestId.equals(application.resetRequestId)) {
            return AccountOpening.finError(400, AccountOpening.OTP_WRONG, "Please confirm the code we texted you first.");
        }
        JsonObject details = AccountOpening.object(body, "passwordDetails");
        String pan = AccountOpening.text(details, "signOnPassword");
        if (pan == null || !pan.matches("\\d{6}") || !pan.equals(AccountOpening.text(details, "reTypesignOnPassword"))) {
            return AccountOpening.finError(400, AccountOpening.MANDATORY_FIELD_MISSING,
                    "Your PAN must be six digits, the same both times.");
        }
        if (pan.equals(application.pan)) {
            return AccountOpening.finError(400, AccountOpening.PAN_SAME_AS_BEFORE,
                    "Your new PAN must be different from your previous one.");
        }
        application.pan = pan;
        application.resetVerified = false;
        application.resetRequestId = null;
        application.panFailures = 0;
        application.locked = false;
        return AccountOpening.finOk(200, new JsonObject(), application.applicationKey);
    }

    // ---------------------------------------------------------------------------------------
    // Helpers

    /** An applicant route's answer for the application of its path. */
    private interface ApplicantRoute {
        Response answer(Request request, State state, AccountOpening.Application application);
    }

    /**
     * The route behind the token and the look-up of the path's {ref} (with {userId}: only when it
     * is the user's): 401 without a token, 404 without the application.
     */
    private static Routes.Handler applicant(ApplicantRoute route) {
        return (request, state) -> {
            AccountOpening opening = state.accountOpening;
            if (opening.principal(request) == null) {
                return unauthorised();
            }
            AccountOpening.Application application = opening.application(request.param("ref"));
            String userId = request.param("userId");
            if (application == null || userId != null && !userId.equals(application.loginUserId)) {
                return notFound();
            }
            return route.answer(request, state, application);
        };
    }

    /** Keeps the applicant and answers of a request's applicationData. */
    private static void mergeAnswers(AccountOpening.Application application, JsonObject data) {
        if (data == null) {
            return;
        }
        JsonObject applicant = AccountOpening.path(data, "applicantDetails", "mainApplicant");
        if (applicant != null) {
            JsonObject kept = applicant.deepCopy();
            kept.remove("cifId");
            kept.remove("tempCifId");
            AccountOpening.merge(application.mainApplicant, kept);
        }
        AccountOpening.merge(application.custom, AccountOpening.object(data, "custom"));
    }

    static Response unauthorised() {
        return AccountOpening.finError(401, AccountOpening.TOKEN_EXPIRED, "Your session has expired.");
    }

    private static Response notFound() {
        return AccountOpening.finError(404, "404", "We could not find that application.");
    }

    /** The request's JSON object, or an empty one. */
    static JsonObject body(Request request) {
        try {
            return JsonParser.parseString(request.body()).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            return new JsonObject();
        }
    }

    /** An application/x-www-form-urlencoded body as name -> value (first value wins). */
    static Map<String, String> form(String body) {
        Map<String, String> values = new HashMap<>();
        if (body != null && !body.isEmpty()) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq >= 0 ? pair.substring(0, eq) : pair, StandardCharsets.UTF_8);
                String value = eq >= 0 ? URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8) : "";
                values.putIfAbsent(name, value);
            }
        }
        return values;
    }
}
