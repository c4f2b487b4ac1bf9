/*
 * Stand-in for the bank's account-opening back end (Finacle retail applications, the service
 * mesh's checks, the address service): its records, seeded from the "accountOpening" section of
 * stubs/server/data.json, and the rules that Finacle, ServiceMesh and WelraVo apply to them.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The retail products, code references, proof documents and addresses the app offers, the
 * applications made (with their applicant, answers, SMS codes and checks), and the tokens issued
 * to the app on the Finacle, service-mesh and WelraVo hosts.
 * <p>
 * Rules:
 * R1 eligible: the eligibility switch is on and the person lives in Ireland, by the home address and
 * ResidentOfIreland alone (home address country IRL/IE or none, ResidentOfIreland not "N");
 * R2 ID check: a front image and a known (or no) document type;
 * R3 address check: an image and an Irish home address with an Eircode;
 * R4 selfies: after the ID check, with an image, selfie 2 after selfie 1.
 */
final class AccountOpening {

    /** Finacle status codes the app knows (FinStatus). */
    static final String OK = "0000";
    static final String MANDATORY_FIELD_MISSING = "2";
    static final String MOBILE_ALREADY_EXISTS = "77073";
    static final String OTP_EXPIRED = "105412";
    static final String OTP_MAX_ATTEMPTS = "77053";
    static final String OTP_WRONG = "107889";
    static final String OTP_RESEND_MAX = "110420";
    static final String PAN_SAME_AS_BEFORE = "107302";
    static final String RESUME_LOCKED_USER = "32012";
    static final String RESUME_OTP_MAX_ATTEMPTS = "24036";
    static final String RESUME_PAN_INCORRECT = "24032";
    static final String RESUME_PAN_MAX_ATTEMPTS = "106803";
    static final String UNKNOWN_NUMBER = "100202";
    static final String TOKEN_EXPIRED = "100203";
    static final String MODIFIED_DIFFERENT_CHANNEL = "111284";
    static final String NOT_AML_COMPLIANT = "111285";
    static final String SUSPECTED_FRAUD = "100612";

    /** Wrong tries after which a code, PAN or check is refused for good. */
    static final int MAX_ATTEMPTS = 3;

    /** Codes texted for one application's registration, at most. */
    static final int MAX_CODES = 3;

    /** How long an SMS code can be used, in milliseconds. */
    static final long CODE_LIFETIME_MILLIS = 10 * 60 * 1000L;

    /** How long a token lasts, in seconds. */
    static final long TOKEN_LIFETIME_SECONDS = 3600;

    private static final Random RANDOM = new Random();

    /** Retail products (FinProductDetail JSON); the first is the current account. */
    List<JsonObject> products = new ArrayList<>();

    /** Code reference lists by code (CNTB, GEN, ...), each [{codeType, cmCode, codeDescription}]. */
    Map<String, List<JsonObject>> codeReferences = new HashMap<>();

    /** Proof document groups (FinProofDocumentData JSON). */
    List<JsonObject> retailDocuments = new ArrayList<>();

    /** Irish addresses the address service knows. */
    List<Address> addresses = new ArrayList<>();

    /** What the bank knows of the seeded (logged-in) customer beyond the login details. */
    ExistingCustomer existingCustomer = new ExistingCustomer();

    /** Applications, oldest first. */
    List<Application> applications = new ArrayList<>();

    /** Whether anyone can be eligible (R1); tests switch it off. */
    boolean eligible = true;

    /** The mlComplianceId answered instead of the rule's, or null. */
    String complianceId;

    /** Whether submissions are refused as suspected fraud. */
    boolean fraudSuspected;

    /** Issued bearer tokens (Finacle, service mesh, O24) and who holds them. */
    final Map<String, Principal> tokens = new HashMap<>();

    /** SMS codes texted, by mobile key (last nine digits), oldest first. */
    final Map<String, List<String>> texts = new HashMap<>();

    /** Login ids whose login was disabled. */
    final List<String> disabledLogins = new ArrayList<>();

    /** Address search transaction ids handed out. */
    final Map<String, String> searches = new HashMap<>();

    /** A known address: Eircode and the lines the address service answers. */
    static final class Address {
        String addressId;
        String eircode;
        String addressLine1;
        String addressLine2;
        String addressLine3;
        String addressLine4;
        String addressLine5;
        String county;
        String unibanksCountyCode;

        String displayName() {
            StringBuilder name = new StringBuilder();
            for (String part : new String[]{addressLine1, addressLine2, addressLine3, addressLine4, addressLine5,
                    county, eircode}) {
                if (part != null && !part.isEmpty()) {
                    if (name.length() > 0) {
                        name.append(", ");
                    }
                    name.append(part);
                }
            }
            return name.toString();
        }

        JsonObject postalAddress() {
            JsonObject json = new JsonObject();
            json.addProperty("addressLine1", addressLine1);
            json.addProperty("addressLine2", addressLine2);
            json.addProperty("addressLine3", addressLine3);
            json.addProperty("addressLine4", addressLine4);
            json.addProperty("addressLine5", addressLine5);
            json.addProperty("county", county);
            json.addProperty("eircode", eircode);
            json.addProperty("unibanksCountyCode", unibanksCountyCode);
            return json;
        }
    }

    /** The seeded customer's personal details for the existing-customer journey. */
    static final class ExistingCustomer {
        String title = "MS";
        String lastName = "Brennan";
        String gender = "F";
        /** yyyy-MM-dd */
        String birthDate = "1986-03-14";
        String countryOfBirth = "IRL";
        String nationality = "IE";
        String motherMaidenName = "Keane";
        String eircode = "D02 X285";
        String addressSinceDate = "2015-06-01";
        String branchId = "905";
        String employmentCode = "E";
    }

    /** One retail application. */
    static final class Application {
        String reference;
        String parentId;
        String applicantId;
        String productCode = "204";
        /** AS resumable, AP processing (submitted), AB blocked. */
        String status = "AS";
        String launchingSection = "IDENTITY";
        /** yyyy-MM-dd */
        String created;
        JsonObject mainApplicant = new JsonObject();
        JsonObject custom = new JsonObject();
        String loginUserId;
        String pan;
        String tempCifId;
        String cifId;
        String open24Number;
        String iban;
        boolean registered;
        boolean existingCustomer;
        boolean idChecked;
        boolean addressChecked;
        boolean selfie1Checked;
        boolean selfieChecked;
        boolean deviceRegistered;
        int idFailures;
        int addressFailures;
        int selfieFailures;
        String applicationKey;
        /** Registration SMS code, when it was texted, how many were texted and wrong tries. */
        String otp;
        long otpIssuedAt;
        int otpCount;
        int otpFailures;
        /** Resume login: wrong PANs, the two-factor id with its code, wrong codes, locked. */
        int panFailures;
        String uniqueId;
        String loginOtp;
        int loginOtpFailures;
        boolean locked;
        /** PAN reset: the request id, its code and whether the code was right. */
        String resetRequestId;
        String resetOtp;
        boolean resetVerified;
        /** idSelfieAuthorizationToken handed out for the device registration. */
        String selfieToken;

        String mobile() {
            return text(mainApplicant, "phoneNumber");
        }
    }

    /** Who holds a bearer token: the system client, an applicant (DEH) or an O24 customer. */
    static final class Principal {
        final String kind;
        final String loginUserId;
        final String customerNumber;

        Principal(String kind, String loginUserId, String customerNumber) {
            this.kind = kind;
            this.loginUserId = loginUserId;
            this.customerNumber = customerNumber;
        }
    }

    /** Fills what the seed file leaves out and sets the seeded applications up. */
    void init() {
        for (Application application : applications) {
            if (application.created == null) {
                application.created = LocalDate.now().minusDays(3).toString();
            }
            if (application.applicationKey == null) {
                application.applicationKey = State.newToken();
            }
            normalise(application);
        }
    }

    /** Makes the JSON parts that the app reads without a null check present. */
    static void normalise(Application application) {
        JsonObject custom = application.custom;
        if (!custom.has("applicationData") || !custom.get("applicationData").isJsonObject()) {
            custom.add("applicationData", new JsonObject());
        }
        JsonObject data = custom.getAsJsonObject("applicationData");
        if (!data.has("applicationContactPref") || data.get("applicationContactPref").isJsonNull()) {
            data.addProperty("applicationContactPref", "");
        }
        data.addProperty("launchingSection", application.launchingSection);
        data.addProperty("isExistingCustomer", application.existingCustomer ? "Y" : "N");
        if (!custom.has("applicantData") || !custom.get("applicantData").isJsonObject()) {
            custom.add("applicantData", new JsonObject());
        }
        defaults(data, "applicationConsent");
        // The app's FinMainApplicant and FinAddress throw on a missing member (Kotlin lateinit).
        JsonObject applicant = application.mainApplicant;
        for (String[] id : new String[][]{{"addressDetailId", "AD"}, {"contactDetailId", "CT"},
                {"contactEmailListId", "CE"}, {"contactPhoneListId", "CP"}, {"customerDetailId", "CD"}}) {
            if (blank(text(applicant, id[0]))) {
                applicant.addProperty(id[0], id[1] + number(8));
            }
        }
        defaults(applicant, "cifId", "countryCode", "countryOfBirth", "dateOfBirth", "emailId", "employerName",
                "employmentStatus", "firstName", "identificationNumber", "lastName", "maritalStatus", "middleName",
                "nationalOf", "phoneNumber", "phoneType", "resStatus", "tempCifId", "title", "isSubmitted");
        applicant.addProperty("dateOfBirth", finDate(text(applicant, "dateOfBirth")));
        JsonObject home = object(applicant, "homeAddress");
        if (home != null) {
            if (blank(text(home, "addressDetailId"))) {
                home.addProperty("addressDetailId", text(applicant, "addressDetailId"));
            }
            defaults(home, "residingFromDate");
            home.addProperty("residingFromDate", finDate(text(home, "residingFromDate")));
        }
    }

    private static final Pattern DATE = Pattern.compile("(\\d{4}-\\d{2}-\\d{2})(?:T(\\d{2}:\\d{2}:\\d{2})(\\.\\d{3})?)?.*");

    /**
     * A date as Finacle answers it, yyyy-MM-ddTHH:mm:ss.SSS without a zone (the app parses exactly
     * that, FinApplicationForm.toDisplayDate): "1990-05-17T00:00:00.000Z" and "1990-05-17" both
     * give "1990-05-17T00:00:00.000"; other text is kept.
     */
    static String finDate(String date) {
        Matcher matcher = date == null ? null : DATE.matcher(date.trim());
        if (matcher == null || !matcher.matches()) {
            return date;
        }
        return matcher.group(1) + "T" + (matcher.group(2) == null ? "00:00:00" : matcher.group(2))
                + (matcher.group(3) == null ? ".000" : matcher.group(3));
    }

    /** Sets each named member that is absent or null to "". */
    static void defaults(JsonObject object, String... names) {
        for (String name : names) {
            if (!object.has(name) || object.get(name).isJsonNull()) {
                object.addProperty(name, "");
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Look-ups

    Application application(String reference) {
        if (reference == null) {
            return null;
        }
        for (Application application : applications) {
            if (reference.equals(application.reference)) {
                return application;
            }
        }
        return null;
    }

    /** The newest application of the login id, or null. */
    Application applicationOfUser(String loginUserId) {
        if (loginUserId == null) {
            return null;
        }
        for (int i = applications.size() - 1; i >= 0; i--) {
            if (loginUserId.equals(applications.get(i).loginUserId)) {
                return applications.get(i);
            }
        }
        return null;
    }

    /** The newest application with this cif or temporary cif, or null. */
    Application applicationOfCustomer(String customerNumber) {
        if (customerNumber == null || customerNumber.isEmpty()) {
            return null;
        }
        for (int i = applications.size() - 1; i >= 0; i--) {
            Application application = applications.get(i);
            if (customerNumber.equals(application.cifId) || customerNumber.equals(application.tempCifId)) {
                return application;
            }
        }
        return null;
    }

    /** The application whose new customer got this personal banking number, or null. */
    Application applicationOfOpen24(String open24Number) {
        for (Application application : applications) {
            if (open24Number != null && open24Number.equals(application.open24Number)) {
                return application;
            }
        }
        return null;
    }

    /** Whether the name is a personal banking number and the password that application's selfie token (MAS login). */
    boolean isSelfieLogin(String open24Number, String password) {
        Application application = applicationOfOpen24(open24Number);
        return application != null && application.selfieToken != null
                && application.selfieToken.equals(State.stripBearer(password));
    }

    JsonObject product(String productCode) {
        for (JsonObject product : products) {
            if (productCode.equals(text(product, "productCode"))) {
                return product;
            }
        }
        return products.isEmpty() ? new JsonObject() : products.get(0);
    }

    Address addressById(String addressId) {
        for (Address address : addresses) {
            if (address.addressId.equalsIgnoreCase(addressId)) {
                return address;
            }
        }
        return null;
    }

    Address addressByEircode(String eircode) {
        String key = compact(eircode);
        for (Address address : addresses) {
            if (!key.isEmpty() && compact(address.eircode).equals(key)) {
                return address;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------
    // Rules

    /** R1: whether the applicant lives in Ireland, by the home address and ResidentOfIreland alone. */
    static boolean livesInIreland(Application application) {
        JsonObject home = object(application.mainApplicant, "homeAddress");
        String country = home == null ? null : text(home, "country");
        boolean irishAddress = country == null || country.isEmpty() || country.equalsIgnoreCase("IRL")
                || country.equalsIgnoreCase("IE") || country.equalsIgnoreCase("Ireland");
        JsonObject answers = object(application.custom, "applicantData");
        String resident = answers == null ? null : text(answers, "ResidentOfIreland");
        return irishAddress && !"N".equalsIgnoreCase(resident);
    }

    /** R3: an Irish home address with an Eircode. */
    static boolean hasIrishEircode(Application application) {
        JsonObject home = object(application.mainApplicant, "homeAddress");
        if (home == null) {
            return false;
        }
        String eircode = text(home, "zipCode");
        return eircode != null && !eircode.isEmpty() && livesInIreland(application);
    }

    /** The mlComplianceId of the person behind the customer number. */
    String complianceOf(Application application) {
        if (complianceId != null) {
            return complianceId;
        }
        return application == null || application.existingCustomer || application.idChecked ? "C" : "W";
    }

    /** The applicant's mobile as texted: country code and number (digits). */
    static String loginUserIdOf(JsonObject applicant) {
        String phone = text(applicant, "phoneNumber");
        String countryCode = digits(text(applicant, "countryCode"));
        String number = digits(phone).replaceFirst("^0+", "");
        if (phone != null && phone.trim().startsWith("+")) {
            return number;
        }
        if (countryCode.isEmpty()) {
            countryCode = "353";
        }
        return number.startsWith(countryCode) && number.length() > 10 ? number : countryCode + number;
    }

    // ---------------------------------------------------------------------------------------
    // Text messages and tokens

    /** Texts a new six-digit code to the mobile and returns it. */
    String text(String mobile) {
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000));
        texts.computeIfAbsent(mobileKey(mobile), key -> new ArrayList<>()).add(code);
        System.err.println("stand-in: text message to " + mobile + ": your code is " + code);
        return code;
    }

    String lastText(String mobile) {
        List<String> codes = texts.get(mobileKey(mobile));
        return codes == null || codes.isEmpty() ? null : codes.get(codes.size() - 1);
    }

    /** The last nine digits of a mobile number, however written. */
    static String mobileKey(String mobile) {
        String digits = digits(mobile);
        return digits.length() > 9 ? digits.substring(digits.length() - 9) : digits;
    }

    /** The bearer token of the request, if this server issued it; else null. */
    Principal principal(Request request) {
        String authorization = request.header("Authorization");
        if (authorization == null) {
            return null;
        }
        return tokens.get(State.stripBearer(authorization));
    }

    /** A signed access token (JWT) for the principal, registered as a bearer token. */
    String accessToken(State state, Principal principal) {
        JsonObject claims = new JsonObject();
        long now = System.currentTimeMillis() / 1000;
        claims.addProperty("sub", principal.loginUserId == null ? "system" : principal.loginUserId);
        claims.addProperty("CustomerNumber", principal.customerNumber == null ? "" : principal.customerNumber);
        claims.addProperty("LoginUserId", principal.loginUserId == null ? "" : principal.loginUserId);
        claims.addProperty("kind", principal.kind);
        claims.addProperty("jti", State.newToken());
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + TOKEN_LIFETIME_SECONDS);
        String token = state.jws.sign(claims);
        tokens.put(token, principal);
        return token;
    }

    /** The OTK token answer: access and ID token, both signed. */
    JsonObject tokenAnswer(State state, Principal principal) {
        JsonObject idClaims = new JsonObject();
        long now = System.currentTimeMillis() / 1000;
        idClaims.addProperty("sub", principal.loginUserId == null ? "system" : principal.loginUserId);
        idClaims.addProperty("aud", "mobile-app");
        idClaims.addProperty("iat", now);
        idClaims.addProperty("exp", now + TOKEN_LIFETIME_SECONDS);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", accessToken(state, principal));
        answer.addProperty("token_type", "Bearer");
        answer.addProperty("expires_in", String.valueOf(TOKEN_LIFETIME_SECONDS));
        answer.addProperty("scope", "openid");
        answer.addProperty("id_token", state.jws.sign(idClaims));
        answer.addProperty("id_token_type", "urn:ietf:params:oauth:token-type:jwt");
        return answer;
    }

    // ---------------------------------------------------------------------------------------
    // JSON shapes of the app's Finacle models

    /** ChannelContext header of a success: the application key and status 0000. */
    static JsonObject context(String applicationKey) {
        JsonObject context = new JsonObject();
        JsonObject authorization = new JsonObject();
        authorization.addProperty("applicationKey", applicationKey);
        context.add("authorization", authorization);
        context.add("authorizationDetails", authorization.deepCopy());
        context.add("status", status(OK, "Success", null));
        return context;
    }

    /** FinStatus with one message. */
    static JsonObject status(String code, String description, String displayMessage) {
        JsonObject message = new JsonObject();
        message.addProperty("messageCode", code);
        message.addProperty("messageDesc", description);
        message.addProperty("messageAddlnInfo", displayMessage);
        message.addProperty("message_TYPE", OK.equals(code) ? "INFO" : "BE");
        JsonArray messages = new JsonArray();
        messages.add(message);
        JsonObject status = new JsonObject();
        status.add("message", messages);
        return status;
    }

    /** A Finacle refusal: the status in the ChannelContext header and as the body. */
    static Response finError(int httpStatus, String code, String message) {
        JsonObject context = new JsonObject();
        context.add("status", status(code, message, message));
        return Response.json(httpStatus, context).header("ChannelContext", context.toString());
    }

    /** A Finacle answer with the application's ChannelContext. */
    static Response finOk(int httpStatus, JsonObject body, String applicationKey) {
        return Response.json(httpStatus, body).header("ChannelContext", context(applicationKey).toString());
    }

    /** A service-mesh refusal (SMErrorResponse). */
    static Response meshError(int httpStatus, String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", code);
        error.addProperty("errorMessage", message);
        error.addProperty("applicationName", "stand-in");
        error.addProperty("referenceId", State.newToken());
        return Response.json(httpStatus, error);
    }

    /** FinRetailApplicationResponse / FinCreateECApplicationResponse JSON of the application. */
    JsonObject applicationJson(Application application) {
        normalise(application);
        JsonObject data = new JsonObject();
        data.addProperty("addressVerifyAttemptOver", application.addressFailures >= MAX_ATTEMPTS);
        data.addProperty("applicantId", application.applicantId);
        data.add("applicantDetails", applicantDetails(application));
        data.addProperty("applicationReferenceNumber", application.reference);
        data.add("custom", application.custom.deepCopy());
        data.addProperty("idVerifyAttemptOver", application.idFailures >= MAX_ATTEMPTS);
        data.addProperty("launchingSection", application.launchingSection);
        data.addProperty("parentApplicationId", application.parentId);
        JsonObject productDetails = new JsonObject();
        JsonArray productApplications = new JsonArray();
        productApplications.add(product(application.productCode).deepCopy());
        productDetails.add("productApplications", productApplications);
        data.add("productApplicationDetails", productDetails);
        data.addProperty("selfieVerifyAttemptOver", application.selfieFailures >= MAX_ATTEMPTS);
        return wrap(data);
    }

    /** FinRegisterResponse JSON: the login id, applicant and answers. */
    JsonObject registerJson(Application application) {
        normalise(application);
        JsonObject data = new JsonObject();
        data.add("applicantDetails", applicantDetails(application));
        data.add("custom", application.custom.deepCopy());
        data.addProperty("parentApplicationId", application.parentId);
        data.addProperty("applicationReferenceNumber", application.reference);
        JsonObject root = wrap(data);
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("loginUserId", application.loginUserId);
        root.add("userInfo", userInfo);
        return root;
    }

    /** FinMainApplicantResponse JSON. */
    JsonObject mainApplicantJson(Application application) {
        normalise(application);
        JsonObject data = new JsonObject();
        data.add("applicantDetails", applicantDetails(application));
        return wrap(data);
    }

    private static JsonObject applicantDetails(Application application) {
        JsonObject details = new JsonObject();
        details.add("mainApplicant", application.mainApplicant.deepCopy());
        return details;
    }

    /** {"applicationDetails": {"applicationData": data}} */
    static JsonObject wrap(JsonObject applicationData) {
        JsonObject details = new JsonObject();
        details.add("applicationData", applicationData);
        JsonObject root = new JsonObject();
        root.add("applicationDetails", details);
        return root;
    }

    /** Copies every non-null member of the update into the target (objects merged member by member). */
    static void merge(JsonObject target, JsonObject update) {
        if (update == null) {
            return;
        }
        for (Map.Entry<String, JsonElement> entry : update.entrySet()) {
            JsonElement value = entry.getValue();
            if (value == null || value.isJsonNull()) {
                continue;
            }
            JsonElement current = target.get(entry.getKey());
            if (value.isJsonObject() && current != null && current.isJsonObject()) {
                merge(current.getAsJsonObject(), value.getAsJsonObject());
            } else {
                target.add(entry.getKey(), value.deepCopy());
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // JSON and text helpers

    /** The member's text, or null when absent or not a primitive. */
    static String text(JsonObject object, String name) {
        if (object == null) {
            return null;
        }
        JsonElement value = object.get(name);
        return value == null || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    static JsonObject object(JsonObject object, String name) {
        if (object == null) {
            return null;
        }
        JsonElement value = object.get(name);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    /** The object at the path of member names, or null. */
    static JsonObject path(JsonObject root, String... names) {
        JsonObject current = root;
        for (String name : names) {
            current = object(current, name);
        }
        return current;
    }

    static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    static String digits(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }

    static String compact(String text) {
        return text == null ? "" : text.replaceAll("\\s", "").toUpperCase(Locale.ROOT);
    }

    /** A number of the given count of digits, not starting with 0. */
    static String number(int length) {
        StringBuilder number = new StringBuilder().append(1 + RANDOM.nextInt(9));
        while (number.length() < length) {
            number.append(RANDOM.nextInt(10));
        }
        return number.toString();
    }
}
