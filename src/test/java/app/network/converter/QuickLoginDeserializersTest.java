/*
 * Calls QuickLoginStep1Deserializer and QuickLoginStep2Converter directly on JSON trees with no
 * Gson context. Step 1 yields the session, token and three digits, and step 2 the customer details
 * plus the password flag. LogOnResult numbers map onto QuickLoginStep values, with null for an
 * unknown number. Absent optional keys fall back to defaults, and an unparsable LastLogOnDate is
 * left null.
 */
package app.network.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import app.api.services.QuickLoginService.QuickLoginStep;
import app.network.error.UnsuccessfulResponseException;

import ie.calronia.api.models.MobileInfo;
import ie.calronia.api.models.responses.QuickLoginStep1Response;
import ie.calronia.api.models.responses.QuickLoginStep2Response;

import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * QuickLoginStep1Deserializer and QuickLoginStep2Converter, called as QuickLoginService calls them:
 * the MAS body reparsed with a plain Gson into a JsonElement and a null context.
 */
public class QuickLoginDeserializersTest {

    /**
     * A plain Gson with no naming policy is enough here, because it only builds the JSON tree, and
     * a naming policy plays no part in that.
     */
    private static JsonElement body(String singleQuoted) {
        return new Gson().fromJson(singleQuoted.replace('\'', '"'), JsonElement.class);
    }

    private static QuickLoginStep1Response step1(String singleQuoted) {
        return new QuickLoginStep1Deserializer().deserialize(body(singleQuoted), QuickLoginStep1Response.class, null);
    }

    /**
     * Step 2 reads nested MobileInfo and PasswordInfo under this null context as well, so those
     * objects are mapped without calling back into Gson.
     */
    private static QuickLoginStep2Response step2(String singleQuoted) {
        return new QuickLoginStep2Converter().deserialize(body(singleQuoted), QuickLoginStep2Response.class, null);
    }

    @Test
    public void step1_mapsSessionTokenDigitsAndStep() {
        QuickLoginStep1Response result = step1("{'ApiSuccess':true,'SessionId':'S-2','Data':{'LogOnResult':18,"
                + "'Token':'T-2','LogOnStep1Result':{'Digit1':1,'Digit2':4,'Digit3':6}}}");

        assertEquals("S-2", result.getSessionId());
        assertEquals("T-2", result.getToken());
        assertEquals(1, result.getPanDigit1());
        assertEquals(4, result.getPanDigit2());
        assertEquals(6, result.getPanDigit3());
        // 18 maps to GOTO_STEP2 here, as it maps to LoginStatusCode.GOTO_STEP2 in the full login.
        assertEquals(QuickLoginStep.GOTO_STEP2, result.getLogOnResult());
    }

    @Test
    public void step1_unknownLogOnResult_givesNullStep() {
        // 11 matches no QuickLoginStep, so the step is null rather than an exception.
        QuickLoginStep1Response result = step1("{'ApiSuccess':true,'SessionId':'S-2','Data':{'LogOnResult':11,"
                + "'Token':'T-2','LogOnStep1Result':{'Digit1':1,'Digit2':4,'Digit3':6}}}");

        assertNull(result.getLogOnResult());
    }

    @Test
    public void step2_mapsAllFields() {
        QuickLoginStep2Response result = step2("{'ApiSuccess':true,'ClaimsToken':'C-2','Data':{"
                + "'LogOnResult':0,'FirstName':'Sean','LastLogOnDate':'2024-03-04T09:15:30',"
                + "'LoanType':'Car','NumberOfLoanApplications':1,'SignedPayload':'sig',"
                + "'PasswordInfo':{'HasPassword':false},"
                + "'MobileInfo':{'MobileNumber':'0851112222','Success':true,'Error':0},"
                + "'TermsAndConditionsContent':'terms'}}");

        assertEquals(QuickLoginStep.LOGIN_SUCCESS, result.getLogOnResult());
        assertEquals("C-2", result.getToken());
        assertEquals("Sean", result.getCustomerFirstName());
        assertEquals(new GregorianCalendar(2024, 2, 4, 9, 15, 30).getTime(), result.getLastLogOnDate());
        assertEquals("Car", result.getLoanType());
        assertEquals(1, result.getNumberOfLoanApplications());
        assertEquals("sig", result.getSignedPayload());
        // HasPassword sits inside PasswordInfo, and its false value is carried through.
        assertFalse(result.getHasPassword());
        assertEquals(new MobileInfo("0851112222", true, 0, null), result.getMobileInfo());
        assertEquals("terms", result.getTermsAndConditionsContent());
    }

    @Test
    public void step2_absentOptionalKeys_fallBackToDefaults() {
        // 14 maps to GOTO_DESKTOP; with no PasswordInfo, getHasPassword defaults to true, the
        // strings to empty, and the date, MobileInfo and terms to null.
        QuickLoginStep2Response result =
                step2("{'ApiSuccess':true,'ClaimsToken':'C-2','Data':{'LogOnResult':14,'LoanType':''}}");

        assertEquals(QuickLoginStep.GOTO_DESKTOP, result.getLogOnResult());
        assertEquals("", result.getCustomerFirstName());
        assertNull(result.getLastLogOnDate());
        assertEquals(0, result.getNumberOfLoanApplications());
        assertEquals("", result.getSignedPayload());
        assertTrue(result.getHasPassword());
        assertNull(result.getMobileInfo());
        assertNull(result.getTermsAndConditionsContent());
    }

    @Test
    public void step2_unparsableLastLogOnDate_leavesDateNull() {
        // 'yesterday' is not a date, yet a result comes back with a null date instead of an
        // exception.
        QuickLoginStep2Response result = step2("{'ApiSuccess':true,'ClaimsToken':'C-2','Data':{"
                + "'LogOnResult':0,'LastLogOnDate':'yesterday','LoanType':''}}");

        assertNull(result.getLastLogOnDate());
    }
}
