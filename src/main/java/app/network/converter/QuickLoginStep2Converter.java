/*
 * Builds a QuickLoginStep2Response from the JSON reply of the second quick-login step. After the
 * base class check, ClaimsToken is read from the top level and every other field from the nested
 * Data object. Optional fields fall back to defaults when they are missing or unreadable.
 * MobileInfo is mapped by a separate Gson that uses upper camel case keys and the same date
 * pattern.
 */
package app.network.converter;

import app.api.services.QuickLoginService.QuickLoginStep;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import ie.calronia.api.models.MobileInfo;
import ie.calronia.api.models.responses.QuickLoginStep2Response;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class QuickLoginStep2Converter extends BaseResponseDeserializer implements JsonDeserializer<QuickLoginStep2Response> {

	@Override
	public QuickLoginStep2Response deserialize(JsonElement json, java.lang.reflect.Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		// Runs before any field is read, so the base class checks on the reply come first.
		super.checkApiSuccess(json);

		// Extract value from response
		final String claimsToken = json.getAsJsonObject().get("ClaimsToken").getAsString();

		// Data, LogOnResult and LoanType are read without null checks, so a reply missing any of
		// them throws out of deserialize.
		JsonObject jsonData = json.getAsJsonObject().get("Data").getAsJsonObject();
		QuickLoginStep logInResult = QuickLoginStep.fromCode((jsonData.get("LogOnResult").getAsInt()));
		String firstName = (jsonData.get("FirstName") != null) ?
				jsonData.get("FirstName").getAsString() : "";
		// Stays null when LastLogOnDate is absent or fails to parse; a parse failure only prints
		// the stack trace.
		Date lastLogOnDate = null;
		if(jsonData.get("LastLogOnDate") != null) {
			String lastLogOnDateString = jsonData.get("LastLogOnDate").getAsString();
			// The pattern has no zone, so a value such as 2000-01-31T09:15:00 is read in the
			// device's default time zone.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.UK);
			try {
				lastLogOnDate = dateFormat.parse(lastLogOnDateString);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		String loanType = jsonData.get("LoanType").getAsString();
		// Defaults to 0 when the field is missing or is not a number.
		int numberOfLoanApplications = 0;
		try {
			numberOfLoanApplications = jsonData.get("NumberOfLoanApplications").getAsInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String signedPayload = "";
		try {
			signedPayload = jsonData.get("SignedPayload").getAsString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Starts as true and takes the value of PasswordInfo.HasPassword only when that object and
		// flag can be read.
		boolean shouldNudge = true;
		try {
			JsonObject passwordInfo = jsonData.get("PasswordInfo").getAsJsonObject();
			shouldNudge = passwordInfo.get("HasPassword").getAsBoolean();
		} catch (Exception e) {
			e.printStackTrace();
		}

		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
		gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Gson gson = gsonBuilder.create();
		// A missing MobileInfo passes a null element, and Gson returns null for that.
		MobileInfo mobileInfo = gson.fromJson(jsonData.get("MobileInfo"), MobileInfo.class);

		// Fetch terms and conditions string from response
		String termsAndConditionsContent = (jsonData.get("TermsAndConditionsContent") != null) ?
				jsonData.get("TermsAndConditionsContent").getAsString() : null;


			return new QuickLoginStep2Response(logInResult, firstName, lastLogOnDate, loanType, numberOfLoanApplications, signedPayload, claimsToken, mobileInfo, termsAndConditionsContent, shouldNudge);

	}
}
