/*
 * Builds a LoginStep2Response after the shared success check. ClaimsToken comes from the top
 * level; everything else comes from Data. Fields differ in strictness. ClaimsToken, LogOnResult
 * and LoanType are required. FirstName, LastLogOnDate and TermsAndConditionsContent fall back to
 * defaults when absent. Failures on the loan count and SignedPayload are logged and swallowed.
 * MobileInfo is mapped by a separate Gson.
 */
package app.network.converter;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import app.api.services.LoginApi;

import ie.calronia.api.models.MobileInfo;
import ie.calronia.api.models.responses.LoginStep2Response;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Deserializer used for Login step 2.
 *
 */
public class LoginStep2Deserializer extends BaseResponseDeserializer implements
        JsonDeserializer<LoginStep2Response> {

    @Override
    public LoginStep2Response deserialize(
            JsonElement root, Type type, JsonDeserializationContext context) throws JsonParseException {

        super.checkApiSuccess(root);

        // Required: a missing ClaimsToken throws NullPointerException before Data is read.
        String claimsToken = root.getAsJsonObject()
                .get("ClaimsToken").getAsString();
        JsonObject jsonObj =
                root.getAsJsonObject()
                        .get("Data").getAsJsonObject();
        LoginApi.LoginStatusCode logOnResultVal =
                LoginApi.LoginStatusCode.fromCode(jsonObj.get("LogOnResult").getAsInt());
        // Defaults for absent optional fields: empty strings, a null date and a count of 0.
        String firstName = "";
        Date lastLogOnDate = null;
        String loanType;
        String signedPayload = "";
        int numberOfLoanApplications = 0;

        if (jsonObj.get("FirstName") != null) {
            firstName = jsonObj.get("FirstName").getAsString();
        }

        if (jsonObj.get("LastLogOnDate") != null) {
            String lastLogOnDateStr = jsonObj.get("LastLogOnDate").getAsString();
            // Parsed in the device's default time zone; a value lacking the seconds part throws
            // ParseException, which is logged and leaves lastLogOnDate null.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.UK);
            try {
                lastLogOnDate = sdf.parse(lastLogOnDateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Unlike its neighbours, LoanType is not guarded, so a missing key aborts the whole
        // response.
        loanType = jsonObj.get("LoanType").getAsString();

        // Catching Exception covers both a missing key (NullPointerException) and a non-numeric
        // value; either way the count stays 0.
        try {
            numberOfLoanApplications = jsonObj.get("NumberOfLoanApplications").getAsInt();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A missing or non-string SignedPayload leaves the empty-string default.
            signedPayload = jsonObj.get("SignedPayload").getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Gson jsonMapper = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();

        // Mapped with UpperCamelCase keys and seconds-precision dates, matching the other
        // Data-based deserializers.
        MobileInfo mobileInfo =
                jsonMapper.fromJson(jsonObj.get("MobileInfo"), MobileInfo.class);
        String termsAndConditionsContent = null;

        if (jsonObj.get("TermsAndConditionsContent") != null) {
            termsAndConditionsContent = jsonObj.get("TermsAndConditionsContent").getAsString();
        }

        // The argument order must match the constructor; several neighbouring arguments are
        // Strings and would compile if swapped.
        return new LoginStep2Response(
                logOnResultVal,
                firstName,
                lastLogOnDate,
                loanType,
                numberOfLoanApplications,
                signedPayload,
                claimsToken,
                mobileInfo,
                termsAndConditionsContent
        );
    }
}
