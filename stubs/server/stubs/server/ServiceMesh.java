/*
 * Stand-in for the bank's service mesh (fs-api.service.example), which the app calls through
 * app.api.services.ServiceMeshClient while a customer opens an account: customer details,
 * eligibility, the ID, proof-of-address and selfie checks, device registration, the address
 * service (auto-complete, Eircode look-up) and the refresh and revocation of tokens.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The service mesh's checks, with the rules R1-R4 of
 * {@link AccountOpening}. Every call needs a bearer token issued by this server; refusals answer
 * the mesh's error body {errorCode, errorMessage, applicationName, referenceId}.
 */
final class ServiceMesh {

    static final String HOST = "fs-api.service.example";

    private static final String API = "/api/v1.0";

    private static final String SUCCESS = "SUCCESS";

    /** Document types the ID check accepts (Finacle codes and the mesh's names). */
    private static final List<String> ID_TYPES = Arrays.asList("PP", "IPC", "IEDL", "UKDL", "Passport",
            "Passport Card", "Irish Drivers Licence", "UK Drivers Licence");

    private ServiceMesh() {
    }

    static void addRoutes(Routes routes) {
        routes.add("POST", HOST, API + "/finacle/exp/customers/deposit-origination", ServiceMesh::customerDetails);
        routes.add("POST", HOST, API + "/regulatory-compliance/es/eligibility-check", ServiceMesh::eligibility);
        routes.add("POST", HOST, API + "/regulatory-compliance/es/process-id-document", check(ServiceMesh::idDocument));
        routes.add("POST", HOST, API + "/regulatory-compliance/es/process-address-document",
                check(ServiceMesh::addressDocument));
        routes.add("POST", HOST, API + "/regulatory-compliance/es/process-selfie1",
                check((state, body, application) -> selfie(state, body, application, 1)));
        routes.add("POST", HOST, API + "/regulatory-compliance/es/process-selfie2",
                check((state, body, application) -> selfie(state, body, application, 2)));
        routes.add("POST", HOST, API + "/issued-device-administration/es/update-device-registration",
                ServiceMesh::deviceRegistration);
        routes.add("POST", HOST, API + "/party-data-management/es/reference-data/auto-complete", ServiceMesh::autoComplete);
        routes.add("POST", HOST, API + "/party-data-management/es/reference-data/address-lookup", ServiceMesh::lookup);
        routes.add("POST", HOST, "/forte/auth/oauth/v1/token", ServiceMesh::refreshToken);
        routes.add("POST", HOST, "/forte/auth/oauth/v1/token/revoke", ServiceMesh::revokeToken);
    }

    // ---------------------------------------------------------------------------------------
    // Customer

    /** The seeded customer (cif) or an applicant (cif or temporary cif). */
    static Response customerDetails(Request request, State state) {
        AccountOpening opening = state.accountOpening;
        if (opening.principal(request) == null) {
            return unauthorised();
        }
        String cif = AccountOpening.text(Finacle.body(request), "cif");
        JsonObject person = new JsonObject();
        JsonObject postal = new JsonObject();
        JsonObject contact = new JsonObject();
        JsonObject compliance = new JsonObject();
        String branchId;
        if (state.customer.cif.equals(cif)) {
            State.Customer customer = state.customer;
            AccountOpening.ExistingCustomer known = opening.existingCustomer;
            person.addProperty("title", known.title);
            person.addProperty("firstName", customer.firstName);
            person.addProperty("lastName", known.lastName);
            person.addProperty("birthDate", AccountOpening.finDate(known.birthDate));
            person.addProperty("countryOfBirth", known.countryOfBirth);
            // The party answers the nationality by its name in the NTNL list, not by its code.
            for (JsonObject code : opening.codeReferences.get("NTNL")) {
                if (known.nationality.equals(AccountOpening.text(code, "cmCode"))) {
                    person.addProperty("nationality", AccountOpening.text(code, "codeDescription"));
                }
            }
            person.addProperty("motherMaidenName", known.motherMaidenName);
            person.addProperty("middleName", "");
            person.addProperty("genderType", genderType(known.gender));
            person.addProperty("irelandResidentIndicator", "Y");
            AccountOpening.Address address = opening.addressByEircode(known.eircode);
            if (address != null) {
                postal = address.postalAddress();
                postal.remove("eircode");
                postal.remove("unibanksCountyCode");
                postal.addProperty("eirCode", address.eircode);
            }
            contact.addProperty("mobileSubscriberNumber", customer.mobileNumber);
            contact.addProperty("addressSinceDate", AccountOpening.finDate(known.addressSinceDate));
            compliance.addProperty("mlComplianceId", opening.complianceOf(null));
            branchId = known.branchId;
        } else {
            AccountOpening.Application application = opening.applicationOfCustomer(cif);
            if (application == null) {
                return AccountOpening.meshError(404, "CORE-SYSTEMS-001", "No customer with this number.");
            }
            JsonObject applicant = application.mainApplicant;
            for (String[] names : new String[][]{{"title", "title"}, {"firstName", "firstName"},
                    {"middleName", "middleName"}, {"lastName", "lastName"}, {"countryOfBirth", "countryOfBirth"},
                    {"nationality", "nationalOf"}}) {
                String value = AccountOpening.text(applicant, names[1]);
                person.addProperty(names[0], value == null ? "" : value);
            }
            person.addProperty("genderType", genderType(AccountOpening.text(applicant, "gender")));
            person.addProperty("birthDate", AccountOpening.finDate(AccountOpening.text(applicant, "dateOfBirth")));
            person.addProperty("irelandResidentIndicator", AccountOpening.livesInIreland(application) ? "Y" : "N");
            JsonObject home = AccountOpening.object(applicant, "homeAddress");
            if (home != null) {
                postal.addProperty("addressLine1", AccountOpening.text(home, "houseNo"));
                postal.addProperty("addressLine2", AccountOpening.text(home, "streetName"));
                postal.addProperty("addressLine3", AccountOpening.text(home, "locality"));
                postal.addProperty("addressLine4", AccountOpening.text(home, "premiseName"));
                postal.addProperty("addressLine5", AccountOpening.text(home, "town"));
                postal.addProperty("county", AccountOpening.text(home, "county"));
                postal.addProperty("eirCode", AccountOpening.text(home, "zipCode"));
                contact.addProperty("addressSinceDate", AccountOpening.finDate(AccountOpening.text(home, "residingFromDate")));
            }
            contact.addProperty("mobileSubscriberNumber", application.mobile());
            compliance.addProperty("mlComplianceId", opening.complianceOf(application));
            branchId = "905";
        }
        postal.addProperty("postalAddressType", "HOME");
        postal.add("partyContactProfile", contact);
        JsonObject profile = new JsonObject();
        profile.addProperty("employmentCode", opening.existingCustomer.employmentCode);
        profile.addProperty("lastFactFindSaveDate", LocalDate.now().minusMonths(6).toString());
        profile.addProperty("siebelId", "SB" + cif);
        person.add("personProfile", profile);
        compliance.addProperty("identificationDocumentType", "PP");
        compliance.addProperty("proofOfAddressDocumentType", "BGE");
        person.add("personComplianceProfile", compliance);
        JsonObject customerPart = new JsonObject();
        customerPart.addProperty("unibanksCreatedDate", "2015-06-01");
        JsonObject branch = new JsonObject();
        branch.addProperty("branchId", branchId);
        JsonObject party = new JsonObject();
        party.add("customer", customerPart);
        party.add("person", person);
        party.add("postalAddress", postal);
        party.add("branch", branch);
        JsonObject data = new JsonObject();
        data.add("party", party);
        return data(data);
    }

    /** R1: eligible when the switch is on and the person lives in Ireland. */
    static Response eligibility(Request request, State state) {
        AccountOpening opening = state.accountOpening;
        if (opening.principal(request) == null) {
            return unauthorised();
        }
        String number = AccountOpening.text(Finacle.body(request), "customerNumber");
        boolean resident;
        AccountOpening.Application application = null;
        if (state.customer.cif.equals(number)) {
            resident = true;
        } else {
            application = opening.applicationOfCustomer(number);
            if (application == null) {
                return AccountOpening.meshError(404, "CORE-SYSTEMS-001", "No customer with this number.");
            }
            resident = AccountOpening.livesInIreland(application);
        }
        boolean eligible = opening.eligible && resident;
        JsonObject data = new JsonObject();
        data.addProperty("productEligibilityStatus", eligible ? "true" : "false");
        data.addProperty("mlComplianceId", opening.complianceOf(application));
        data.addProperty("productEligibilityStatusReason",
                eligible ? "" : resident ? "The product is not available to this customer." : "Not resident in Ireland.");
        return data(data);
    }

    // ---------------------------------------------------------------------------------------
    // Checks

    /** R2: a front image and a known (or no) document type; the section moves on to ADDRESS. */
    static Response idDocument(State state, JsonObject body, AccountOpening.Application application) {
        if (application.idFailures >= AccountOpening.MAX_ATTEMPTS) {
            return AccountOpening.meshError(422, "FAIL-MAX-ATTEMPTS", "Too many attempts.");
        }
        JsonObject document = AccountOpening.object(body, "identificationDocument");
        String type = AccountOpening.text(document, "identificationDocumentType");
        if (AccountOpening.blank(AccountOpening.text(document, "frontImage"))) {
            application.idFailures++;
            return AccountOpening.meshError(422, "FAIL-NOT-ID-DOC", "We could not find a document in the picture.");
        }
        if (type != null && !ID_TYPES.contains(type)) {
            application.idFailures++;
            return AccountOpening.meshError(422, "FAIL-UNACCEPTABLE-DL", "We cannot accept this document.");
        }
        application.idChecked = true;
        if ("IDENTITY".equals(application.launchingSection)) {
            application.launchingSection = "ADDRESS";
        }
        JsonObject applicant = application.mainApplicant;
        JsonObject read = new JsonObject();
        String birth = AccountOpening.text(applicant, "dateOfBirth");
        read.addProperty("birthDateOnDocument", birth == null || birth.length() < 10 ? birth : birth.substring(0, 10));
        read.addProperty("birthPlaceOnDocument", "Dublin");
        read.addProperty("birthPlaceShortOnDocument", "IRL");
        read.addProperty("countryShortOnDocument", "IRL");
        read.addProperty("documentExpirationDate", LocalDate.now().plusYears(5).toString());
        read.addProperty("documentIssuingCountry", "Ireland");
        read.addProperty("documentIssuingDate", LocalDate.now().minusYears(5).toString());
        read.addProperty("documentNumber", "P" + AccountOpening.number(7));
        read.addProperty("firstNameOnDocument", AccountOpening.text(applicant, "firstName"));
        read.addProperty("middleNameOnDocument", AccountOpening.text(applicant, "middleName"));
        read.addProperty("lastNameOnDocument", AccountOpening.text(applicant, "lastName"));
        read.addProperty("nationalityOnDocument", "Irish");
        read.addProperty("nationalityShortOnDocument", "IRL");
        AccountOpening.defaults(read, "birthDateOnDocument", "firstNameOnDocument", "middleNameOnDocument",
                "lastNameOnDocument");
        JsonObject verification = new JsonObject();
        verification.addProperty("verificationResponseCode", SUCCESS);
        verification.addProperty("verificationResponseDescription", "The document was verified.");
        JsonObject data = new JsonObject();
        data.addProperty("attemptsLeft", AccountOpening.MAX_ATTEMPTS - application.idFailures);
        data.add("partyIdentityVerification", verification);
        data.add("identificationDocument", read);
        data.addProperty("birthPlaceShortOnDocument", "IRL");
        return data(data);
    }

    /**
     * R3: an image and an Irish home address with an Eircode. The app reads a refusal from the
     * answer's code (200), as FAIL-001 (no image) or FAIL-005 (address); the section moves on to
     * ADDITIONAL when it passes.
     */
    static Response addressDocument(State state, JsonObject body, AccountOpening.Application application) {
        String code;
        if (application.addressFailures >= AccountOpening.MAX_ATTEMPTS) {
            code = "FAIL-MAX-ATTEMPTS";
        } else if (AccountOpening.blank(AccountOpening.text(AccountOpening.object(body, "proofOfAddressDocument"),
                "documentImage"))) {
            application.addressFailures++;
            code = "FAIL-001";
        } else if (!AccountOpening.hasIrishEircode(application)) {
            application.addressFailures++;
            code = "FAIL-005";
        } else {
            code = SUCCESS;
            application.addressChecked = true;
            if ("ADDRESS".equals(application.launchingSection) || "IDENTITY".equals(application.launchingSection)) {
                application.launchingSection = "ADDITIONAL";
            }
        }
        JsonObject verification = new JsonObject();
        verification.addProperty("referAddressToAML", SUCCESS.equals(code) ? "N" : "Y");
        verification.addProperty("verificationConfidence", SUCCESS.equals(code) ? "HIGH" : "LOW");
        verification.addProperty("verificationResponseCode", code);
        verification.addProperty("verificationResponseDescription",
                SUCCESS.equals(code) ? "The address was verified." : "The address could not be verified.");
        JsonObject document = new JsonObject();
        document.addProperty("documentCode", "BGE");
        document.addProperty("documentIssuingDate", LocalDate.now().minusDays(20).toString());
        document.add("partyAddressVerification", verification);
        JsonObject data = new JsonObject();
        data.addProperty("attemptsLeft", String.valueOf(AccountOpening.MAX_ATTEMPTS - application.addressFailures));
        data.add("proofOfAddressDocument", document);
        return data(data);
    }

    /**
     * R4: after the ID check, with an image; the second after the first, with the device token.
     * While fraud is suspected (State.setFraudSuspected) both answer 422 FAIL-AUTH-TOKEN-INVALID.
     */
    private static Response selfie(State state, JsonObject body, AccountOpening.Application application, int number) {
        AccountOpening opening = state.accountOpening;
        if (opening.fraudSuspected) {
            return AccountOpening.meshError(422, "FAIL-AUTH-TOKEN-INVALID",
                    "The selfie does not match the identity document.");
        }
        if (application.selfieFailures >= AccountOpening.MAX_ATTEMPTS) {
            return AccountOpening.meshError(422, "FAIL-MAX-ATTEMPTS", "Too many attempts.");
        }
        if (!application.idChecked || number == 2 && !application.selfie1Checked) {
            return AccountOpening.meshError(422, "FAIL-ATTENTION", "Please verify your ID document first.");
        }
        String image = AccountOpening.text(AccountOpening.object(body, "selfieProcessingForIdVerification"),
                "selfie" + number + "Image");
        if (AccountOpening.blank(image)) {
            application.selfieFailures++;
            return AccountOpening.meshError(422, "FAIL-SELFIE-MATCH", "We could not match your selfie.");
        }
        JsonObject processing = new JsonObject();
        processing.addProperty("selfie1ResponseCode", SUCCESS);
        processing.addProperty("selfie1ResponseCodeDescription", "Live person");
        JsonObject data = new JsonObject();
        AccountOpening.defaults(processing, "selfie2ResponseCode", "selfie2ResponseCodeDescription",
                "selfie2FrMatchResult", "selfie2FrMatchScore");
        if (number == 1) {
            application.selfie1Checked = true;
        } else {
            application.selfieChecked = true;
            processing.addProperty("selfie2ResponseCode", SUCCESS);
            processing.addProperty("selfie2ResponseCodeDescription", "Selfie matches the document");
            processing.addProperty("selfie2FrMatchResult", "MATCH");
            processing.addProperty("selfie2FrMatchScore", "0.97");
            if (application.open24Number == null) {
                application.open24Number = AccountOpening.number(8);
            }
            JsonObject claims = new JsonObject();
            long now = System.currentTimeMillis() / 1000;
            claims.addProperty("sub", application.loginUserId);
            claims.addProperty("uid", application.open24Number);
            claims.addProperty("applicationReference", application.reference);
            claims.addProperty("exp", now + AccountOpening.TOKEN_LIFETIME_SECONDS);
            application.selfieToken = state.jws.sign(claims);
            data.addProperty("idSelfieAuthorizationToken", application.selfieToken);
        }
        String left = String.valueOf(AccountOpening.MAX_ATTEMPTS - application.selfieFailures);
        data.addProperty("attemptsLeft", left);
        data.addProperty("selfieAttemptsLeft", left);
        data.add("selfieProcessingForIdVerification", processing);
        return data(data);
    }

    /** Registers the device with the selfie check's token for that application. */
    static Response deviceRegistration(Request request, State state) {
        AccountOpening opening = state.accountOpening;
        if (opening.principal(request) == null) {
            return unauthorised();
        }
        JsonObject body = Finacle.body(request);
        AccountOpening.Application application = opening.application(AccountOpening.text(body, "finacleApplicationId"));
        String token = AccountOpening.text(body, "idSelfieAuthorizationToken");
        if (application == null || application.selfieToken == null || !application.selfieToken.equals(token)) {
            return AccountOpening.meshError(422, "FAIL-AUTH-TOKEN-INVALID", "The authorisation is not valid.");
        }
        application.deviceRegistered = true;
        JsonObject data = new JsonObject();
        data.addProperty("returnCode", SUCCESS);
        data.addProperty("returnCodeDescription", "The device is registered.");
        return data(data);
    }

    // ---------------------------------------------------------------------------------------
    // Addresses

    /** Known addresses whose Eircode or text contains what was typed. */
    static Response autoComplete(Request request, State state) {
        AccountOpening opening = state.accountOpening;
        if (opening.principal(request) == null) {
            return unauthorised();
        }
        String typed = AccountOpening.text(Finacle.body(request), "address");
        String text = typed == null ? "" : typed.trim().toLowerCase(Locale.ROOT);
        String compact = AccountOpening.compact(typed);
        JsonArray options = new JsonArray();
        if (!text.isEmpty()) {
            for (AccountOpening.Address address : opening.addresses) {
                if (AccountOpening.compact(address.eircode).contains(compact)
                        || address.displayName().toLowerCase(Locale.ROOT).contains(text)) {
                    JsonObject option = new JsonObject();
                    option.addProperty("addressId", address.addressId);
                    option.addProperty("addressIdentifier", address.eircode);
                    option.addProperty("displayName", address.displayName());
                    options.add(option);
                }
            }
        }
        String transactionId = State.newToken();
        opening.searches.put(transactionId, text);
        JsonObject data = new JsonObject();
        data.add("addressInfo", options);
        data.addProperty("totalOptions", options.size());
        data.addProperty("transactionId", transactionId);
        return data(data);
    }

    /** One known address by its id or Eircode; 422 FAIL-004 when unknown. */
    static Response lookup(Request request, State state) {
        AccountOpening opening = state.accountOpening;
        if (opening.principal(request) == null) {
            return unauthorised();
        }
        JsonObject body = Finacle.body(request);
        String addressId = AccountOpening.text(body, "addressId");
        String eircode = AccountOpening.text(body, "addressIdentifier");
        AccountOpening.Address address = addressId == null ? null : opening.addressById(addressId);
        if (address == null) {
            address = opening.addressByEircode(eircode);
        }
        if (address == null) {
            address = opening.addressByEircode(addressId);
        }
        if (address == null) {
            return AccountOpening.meshError(422, "FAIL-004", "We could not find that Eircode.");
        }
        JsonObject data = new JsonObject();
        data.addProperty("isUniqueAddress", true);
        data.add("postalAddress", address.postalAddress());
        data.add("options", new JsonArray());
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.addProperty("errorCode", "");
        answer.addProperty("errorMessage", "");
        return Response.json(200, answer);
    }

    // ---------------------------------------------------------------------------------------
    // Tokens

    /** grant_type=refresh_token with the access token held: new tokens for the same holder. */
    static Response refreshToken(Request request, State state) {
        Map<String, String> form = Finacle.form(request.body());
        AccountOpening.Principal principal = state.accountOpening.tokens.get(form.getOrDefault("access_token", ""));
        if (!"refresh_token".equals(form.get("grant_type")) || principal == null) {
            return AccountOpening.meshError(401, "FAIL-AUTH-TOKEN-INVALID", "The token is not valid.");
        }
        return Response.json(200, state.accountOpening.tokenAnswer(state, principal));
    }

    static Response revokeToken(Request request, State state) {
        Map<String, String> form = Finacle.form(request.body());
        state.accountOpening.tokens.remove(form.getOrDefault("token", ""));
        return Response.json(200, new JsonObject());
    }

    // ---------------------------------------------------------------------------------------
    // Helpers

    /** A check route's answer for the application that its body's productApplication names. */
    private interface CheckRoute {
        Response answer(State state, JsonObject body, AccountOpening.Application application);
    }

    /** The check behind the token and the look-up of its application: 401 without a token, 404 without it. */
    private static Routes.Handler check(CheckRoute route) {
        return (request, state) -> {
            AccountOpening opening = state.accountOpening;
            if (opening.principal(request) == null) {
                return unauthorised();
            }
            JsonObject body = Finacle.body(request);
            AccountOpening.Application application = opening.application(AccountOpening.text(
                    AccountOpening.object(body, "productApplication"), "productApplicationId"));
            if (application == null) {
                return AccountOpening.meshError(404, "CORE-SYSTEMS-001", "No application with this reference.");
            }
            return route.answer(state, body, application);
        };
    }

    /** The mesh's gender text (the app tests it for "Male"): M → Male, F → Female. */
    private static String genderType(String code) {
        if ("M".equalsIgnoreCase(code) || "Male".equalsIgnoreCase(code)) {
            return "Male";
        }
        return "F".equalsIgnoreCase(code) || "Female".equalsIgnoreCase(code) ? "Female" : code;
    }

    private static Response data(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return Response.json(200, answer);
    }

    private static Response unauthorised() {
        return AccountOpening.meshError(401, "FAIL-AUTHENT-TOKEN-INVALID", "Your session has expired.");
    }
}
