/*
 * Checks the two pre-check deserializers with a Gson configured like CreditApplicationService's.
 * The two-factor keys come from the root, the error data (header and Errors) from Data, and for
 * the overdraft reply the eligible accounts from Data as well. Non-object or absent Data leaves
 * those parts null rather than failing. A false ApiSuccess makes the credit parse throw, whereas
 * the overdraft deserializer, called directly, maps such a body.
 */
package app.network.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import app.network.error.UnsuccessfulResponseException;

import ie.calronia.api.models.EligibleAccount;
import ie.calronia.api.models.responses.CreditApplicationPreCheckResponse;
import ie.calronia.api.models.responses.OverdraftPreCheckResponse;

import org.junit.Test;

/**
 * CreditApplicationPreCheckDeserializer and OverdraftPreCheckDeserializer, through a Gson built as
 * CreditApplicationService builds it, and (for the overdraft error body) called directly as its
 * onResponse does.
 */
public class PreCheckDeserializersTest {

    private final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
            .registerTypeAdapter(Boolean.class, new GenericDataDeserializer<Boolean>())
            .registerTypeAdapter(OverdraftPreCheckResponse.class, new OverdraftPreCheckDeserializer())
            .registerTypeAdapter(CreditApplicationPreCheckResponse.class, new CreditApplicationPreCheckDeserializer())
            .create();

    private static String json(String singleQuoted) {
        return singleQuoted.replace('\'', '"');
    }

    @Test
    public void credit_mapsTwoFactorFieldsAndErrorData() {
        // The Errors entry with Id 6336 is what containsValidationError matches for
        // ERR_TWO_FACTOR_CHALLENGE_REQUIRED; HeaderTitle lands in getData.
        CreditApplicationPreCheckResponse result = gson.fromJson(json("{'ApiSuccess':true,"
                + "'TwoFactorChallengeRequired':true,'TwoFactorChallengeStatus':'Pending',"
                + "'Data':{'HeaderTitle':'Check','Errors':[{'Id':6336,'Message':'2FA required'}]}}"),
                CreditApplicationPreCheckResponse.class);

        assertEquals(Boolean.TRUE, result.getTwoFactorChallengeRequired());
        assertEquals("Pending", result.getTwoFactorChallengeStatus());
        assertEquals("Check", result.getData().getHeaderTitle());
        assertTrue(result.containsValidationError(CreditApplicationPreCheckResponse.ERR_TWO_FACTOR_CHALLENGE_REQUIRED));
    }

    @Test
    public void credit_absentTwoFactorKeysAndNonObjectData_leaveNulls() {
        // Data is a string, not an object, so there is no error data and getData is null; the
        // missing two-factor keys give null, not false.
        CreditApplicationPreCheckResponse result = gson.fromJson(
                json("{'ApiSuccess':true,'Data':'ok'}"), CreditApplicationPreCheckResponse.class);

        assertNull(result.getTwoFactorChallengeRequired());
        assertNull(result.getTwoFactorChallengeStatus());
        assertNull(result.getData());
    }

    @Test
    public void credit_apiSuccessFalse_throwsUnsuccessfulResponseException() {
        assertThrows(UnsuccessfulResponseException.class, () -> gson.fromJson(
                json("{'ApiSuccess':false,'Data':{'Errors':[{'Id':5373,'Message':'Existing application'}]}}"),
                CreditApplicationPreCheckResponse.class));
    }

    @Test
    public void overdraft_mapsEligibleAccountsFromData() {
        // Here TwoFactorChallengeRequired is false, which assertFalse unboxes; a null getter
        // result would throw on unboxing instead.
        OverdraftPreCheckResponse result = gson.fromJson(json("{'ApiSuccess':true,"
                + "'TwoFactorChallengeRequired':false,'Data':{'AccountsEligibleForOverdraft':["
                + "{'Last4Digits':'1234','AccountNumber':'90001234','AccountName':'Current'}]}}"),
                OverdraftPreCheckResponse.class);

        assertFalse(result.getTwoFactorChallengeRequired());
        assertEquals(1, result.getEligibleAccounts().size());
        // The account's fields are read by the UpperCamelCase keys Last4Digits, AccountNumber and
        // AccountName.
        EligibleAccount account = result.getEligibleAccounts().get(0);
        assertEquals("1234", account.getLast4Digits());
        assertEquals("90001234", account.getAccountNumber());
        assertEquals("Current", account.getAccountName());
    }

    /**
     * A null context is passed and the call succeeds, so this path needs no Gson context; with
     * ApiSuccess false the body is mapped, not rejected.
     */
    @Test
    public void overdraft_apiSuccessFalseErrorBody_isMappedNotThrown() {
        // CreditApplicationService parses a non-2xx body this way to keep the error data.
        OverdraftPreCheckResponse result = new OverdraftPreCheckDeserializer().deserialize(
                JsonParser.parseString(json("{'ApiSuccess':false,'Data':{'HeaderTitle':'Not eligible',"
                        + "'Errors':[{'Id':5873,'Message':'Existing overdraft application'}]}}")),
                OverdraftPreCheckResponse.class, null);

        // The overdraft result is queried with a constant from CreditApplicationPreCheckResponse,
        // and the Errors Id 5873 in Data is what it matches.
        assertTrue(result.containsValidationError(
                CreditApplicationPreCheckResponse.ERR_EXISTING_STANDALONE_OVERDRAFT_APPLICATION));
        // Data has no AccountsEligibleForOverdraft, so the list stays null rather than empty.
        assertNull(result.getEligibleAccounts());
    }

    @Test
    public void overdraft_withoutData_leavesErrorDataAndAccountsNull() {
        // The body has only root keys, so the two-factor values are read while both the error data
        // and the account list stay null.
        OverdraftPreCheckResponse result = gson.fromJson(json("{'ApiSuccess':true,"
                + "'TwoFactorChallengeRequired':true,'TwoFactorChallengeStatus':'Pending'}"),
                OverdraftPreCheckResponse.class);

        assertEquals(Boolean.TRUE, result.getTwoFactorChallengeRequired());
        assertEquals("Pending", result.getTwoFactorChallengeStatus());
        assertNull(result.getData());
        assertNull(result.getEligibleAccounts());
    }
}
