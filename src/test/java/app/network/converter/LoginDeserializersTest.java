/*
 * Runs LoginStep1Deserializer and LoginStep2Deserializer through one Gson that registers both, and
 * checks how each login reply is mapped: session, token and three digits for step 1, customer
 * details for step 2. LogOnResult numbers map onto LoginStatusCode values, and an unknown number
 * gives null. Absent optional keys fall back to defaults, an unparsable date is left null, and
 * ApiSuccess false aborts the parse with UnsuccessfulResponseException.
 */
package app.network.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.api.services.LoginApi.LoginStatusCode;
import app.network.error.UnsuccessfulResponseException;

import ie.calronia.api.models.MobileInfo;
import ie.calronia.api.models.responses.LoginStep1Response;
import ie.calronia.api.models.responses.LoginStep2Response;

import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * LoginStep1Deserializer and LoginStep2Deserializer through a Gson built as LoginApi builds it.
 */
public class LoginDeserializersTest {

    private final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
            .registerTypeAdapter(LoginStep1Response.class, new LoginStep1Deserializer())
            .registerTypeAdapter(LoginStep2Response.class, new LoginStep2Deserializer())
            .create();

    private static String json(String singleQuoted) {
        return singleQuoted.replace('\'', '"');
    }

    /**
     * Only LogOnResult varies; SessionId sits at the root while Token and the digits sit under
     * Data, so the deserializer has to read both levels.
     */
    private static String step1Body(int logOnResult) {
        return json("{'ApiSuccess':true,'SessionId':'S-1','Data':{'LogOnResult':" + logOnResult
                + ",'Token':'T-1','LogOnStep1Result':{'Digit1':2,'Digit2':5,'Digit3':9}}}");
    }

    @Test
    public void step1_mapsSessionTokenDigitsAndResult() {
        // 18 is the number this mapping turns into GOTO_STEP2.
        LoginStep1Response result = gson.fromJson(step1Body(18), LoginStep1Response.class);

        assertEquals("S-1", result.getSessionId());
        assertEquals("T-1", result.getToken());
        assertEquals(2, result.getPanDigit1());
        assertEquals(5, result.getPanDigit2());
        assertEquals(9, result.getPanDigit3());
        assertEquals(LoginStatusCode.GOTO_STEP2, result.getLogOnResult());
    }

    @Test
    public void step1_unknownLogOnResult_givesNullResult() {
        // 99 matches no LoginStatusCode, and the outcome is a null status rather than an
        // exception, so callers have to handle null.
        LoginStep1Response result = gson.fromJson(step1Body(99), LoginStep1Response.class);

        assertNull(result.getLogOnResult());
    }

    @Test
    public void step1_apiSuccessFalse_throwsUnsuccessfulResponseException() {
        // Only the exception type is checked here.
        assertThrows(UnsuccessfulResponseException.class, () -> gson.fromJson(
                json("{'ApiSuccess':false,'Data':{'Errors':[{'Id':13,'Message':'Invalid credentials'}]}}"),
                LoginStep1Response.class));
    }

    @Test
    public void step2_mapsAllFields() {
        // The token comes from the root ClaimsToken, not from Data, and FirstName comes back
        // through getCustomerFirstName.
        LoginStep2Response result = gson.fromJson(json("{'ApiSuccess':true,'ClaimsToken':'C-1','Data':{"
                + "'LogOnResult':0,'FirstName':'Aoife','LastLogOnDate':'2024-03-04T09:15:30',"
                + "'LoanType':'Personal','NumberOfLoanApplications':2,'SignedPayload':'sig',"
                + "'MobileInfo':{'MobileNumber':'0871234567','Success':true,'Error':0},"
                + "'TermsAndConditionsContent':'<p>T&C</p>'}}"), LoginStep2Response.class);

        assertEquals(LoginStatusCode.LOGIN_SUCCESS, result.getLogOnResult());
        assertEquals("C-1", result.getToken());
        assertEquals("Aoife", result.getCustomerFirstName());
        // LastLogOnDate carries seconds; month 2 is March, because GregorianCalendar counts months
        // from zero.
        assertEquals(new GregorianCalendar(2024, 2, 4, 9, 15, 30).getTime(), result.getLastLogOnDate());
        assertEquals("Personal", result.getLoanType());
        assertEquals(2, result.getNumberOfLoanApplications());
        assertEquals("sig", result.getSignedPayload());
        // MobileInfo is compared with equals; the body supplies three of its values, so the fourth
        // expected argument is null.
        assertEquals(new MobileInfo("0871234567", true, 0, null), result.getMobileInfo());
        assertEquals("<p>T&C</p>", result.getTermsAndConditionsContent());
    }

    @Test
    public void step2_absentOptionalKeys_fallBackToDefaults() {
        // Only LoanType is given beside LogOnResult; 10 maps to TERMS_AND_CONDITIONS.
        LoginStep2Response result = gson.fromJson(
                json("{'ApiSuccess':true,'ClaimsToken':'C-1','Data':{'LogOnResult':10,'LoanType':''}}"),
                LoginStep2Response.class);

        assertEquals(LoginStatusCode.TERMS_AND_CONDITIONS, result.getLogOnResult());
        // Missing strings become empty strings and the missing count becomes 0, while the missing
        // date, MobileInfo and terms content stay null.
        assertEquals("", result.getCustomerFirstName());
        assertNull(result.getLastLogOnDate());
        assertEquals(0, result.getNumberOfLoanApplications());
        assertEquals("", result.getSignedPayload());
        assertNull(result.getMobileInfo());
        assertNull(result.getTermsAndConditionsContent());
    }

    @Test
    public void step2_unparsableLastLogOnDate_leavesDateNull() {
        // A date in another format leaves the field null instead of failing the whole parse.
        LoginStep2Response result = gson.fromJson(json("{'ApiSuccess':true,'ClaimsToken':'C-1','Data':{"
                + "'LogOnResult':0,'LastLogOnDate':'04/03/2024 09:15','LoanType':''}}"), LoginStep2Response.class);

        assertNull(result.getLastLogOnDate());
    }
}
