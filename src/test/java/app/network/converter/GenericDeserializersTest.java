/*
 * Checks the shared envelope deserializers. Each test builds a Gson the way a client does, parses
 * a literal body and asserts which part of the envelope ends up in the model.
 * GenericDataDeserializer maps Data, or only the named property of Data;
 * GenericResponseDeserializer maps the root; MinutePrecisionDataDeserializer maps Data or a named
 * property and reads dates to the minute. An ApiSuccess of false makes GenericDataDeserializer
 * throw UnsuccessfulResponseException.
 */
package app.network.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import app.network.error.UnsuccessfulResponseException;

import ie.calronia.api.models.EmergencyCashInfo;
import ie.calronia.api.models.EmergencyCashListDetail;
import ie.calronia.api.models.general.StringOnlyResponse;
import ie.calronia.api.models.responses.DailyLimitResponse;
import ie.calronia.api.models.responses.SendEmergencyCashResponse;
import ie.calronia.api.models.responses.TransferLimitsResponse;

import java.lang.reflect.Type;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

/**
 * GenericDataDeserializer, GenericResponseDeserializer, MinutePrecisionDataDeserializer and the
 * shared ApiSuccess check, each registered the way its client's Gson registers it.
 */
public class GenericDeserializersTest {

    /**
     * TypeToken keeps the List element type, so the adapter is registered for
     * List<EmergencyCashListDetail> exactly, and fromJson must be given this same Type to reach
     * it.
     */
    private static final Type EMERGENCY_CASH_LIST =
            new TypeToken<List<EmergencyCashListDetail>>() {}.getType();

    /**
     * Turns single-quoted test JSON into real JSON; a single quote inside a value would be swapped
     * as well.
     */
    private static String json(String singleQuoted) {
        return singleQuoted.replace('\'', '"');
    }

    /**
     * Returns the builder, not a Gson, so each client setup can add its own adapters on top of the
     * UpperCamelCase policy.
     */
    private static GsonBuilder clientGson() {
        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
    }

    /** As InternalTransferApi builds it. */
    private static Gson internalTransferGson() {
        return clientGson()
                .registerTypeAdapter(DailyLimitResponse.class, new GenericDataDeserializer<DailyLimitResponse>())
                .create();
    }

    /** As EmergencyCashApi builds it. */
    private static Gson emergencyCashGson() {
        // The date pattern stops at minutes, matching the SetupDate and ExpiryDate values below;
        // the two keyed adapters differ only in which property of Data they read.
        return clientGson()
                .setDateFormat("yyyy-MM-dd'T'HH:mm")
                .registerTypeAdapter(EmergencyCashInfo.class,
                        new MinutePrecisionDataDeserializer<EmergencyCashInfo>("Info"))
                .registerTypeAdapter(EMERGENCY_CASH_LIST,
                        new MinutePrecisionDataDeserializer<List<EmergencyCashListDetail>>("EmergencyCashs"))
                .registerTypeAdapter(SendEmergencyCashResponse.class,
                        new MinutePrecisionDataDeserializer<SendEmergencyCashResponse>())
                .disableHtmlEscaping()
                .create();
    }

    @Test
    public void genericData_withoutKey_mapsDataObjectIntoModel() {
        // No key was given, so the whole Data object is mapped, and its Limit and VisaCardLimit
        // fill the model.
        DailyLimitResponse result = internalTransferGson().fromJson(
                json("{'ApiSuccess':true,'Data':{'Limit':'5000','VisaCardLimit':'1500'}}"),
                DailyLimitResponse.class);

        assertEquals("5000", result.getLimit());
        assertEquals("1500", result.getVisaCardLimit());
    }

    @Test
    public void genericData_withKey_mapsOnlyThatPropertyOfData() {
        // As TransferLimitsApi registers it.
        Gson gson = clientGson()
                .registerTypeAdapter(TransferLimitsResponse.class,
                        new GenericDataDeserializer<TransferLimitsResponse>("PaymentsLimits"))
                .create();

        // Bill appears at the root (1), in Data (2) and inside PaymentsLimits (300); getting 300
        // back shows that only the keyed property is read.
        TransferLimitsResponse result = gson.fromJson(
                json("{'ApiSuccess':true,'Bill':'1','Data':{'Bill':'2',"
                        + "'PaymentsLimits':{'Bill':'300','TransferOwn':'900'}}}"),
                TransferLimitsResponse.class);

        assertEquals("300", result.getBill());
        assertEquals("900", result.getInternal());
    }

    @Test
    public void genericData_apiSuccessFalse_throwsUnsuccessfulResponseException() {
        // Data holds a full error payload with HeaderTitle and Errors, yet the parse throws
        // instead of mapping it.
        UnsuccessfulResponseException e = assertThrows(UnsuccessfulResponseException.class,
                () -> internalTransferGson().fromJson(
                        json("{'ApiSuccess':false,'Data':{'HeaderTitle':'Error',"
                                + "'Errors':[{'Id':4001,'Message':'Limit exceeded'}]}}"),
                        DailyLimitResponse.class));

        // The exception carries nothing of the error body.
        assertNull(e.getMessage());
        assertNull(e.getCause());
    }

    @Test
    public void genericResponse_withoutApiSuccessKey_mapsWholeRoot() {
        // As LoginApi registers it (logout reply).
        Gson gson = clientGson()
                .registerTypeAdapter(StringOnlyResponse.class, new GenericResponseDeserializer<StringOnlyResponse>())
                .create();

        // The body has no ApiSuccess key and the root is mapped as it stands, so its Data string
        // becomes the model's data.
        StringOnlyResponse result = gson.fromJson(json("{'Data':'Logged out'}"), StringOnlyResponse.class);

        assertEquals("Logged out", result.getData());
    }

    @Test
    public void minutePrecision_withKey_readsListWithMinuteDates() {
        // Passing EMERGENCY_CASH_LIST selects the adapter keyed on EmergencyCashs, which reads the
        // array under Data.EmergencyCashs.
        List<EmergencyCashListDetail> result = emergencyCashGson().fromJson(
                json("{'ApiSuccess':true,'Data':{'EmergencyCashs':["
                        + "{'Id':'77','Amount':'50','SetupDate':'2024-05-01T10:30'}]}}"),
                EMERGENCY_CASH_LIST);

        assertEquals(1, result.size());
        assertEquals("77", result.get(0).getId());
        // GregorianCalendar months count from zero, so 4 is May; both sides use the default time
        // zone, because the pattern names none.
        assertEquals(new GregorianCalendar(2024, 4, 1, 10, 30).getTime(), result.get(0).getSetupDate());
    }

    @Test
    public void minutePrecision_withoutKey_mapsDataObjectWithMinuteDate() {
        // SendEmergencyCashResponse was registered without a key, so its fields, ExpiryDate
        // included, come straight from Data.
        SendEmergencyCashResponse result = emergencyCashGson().fromJson(
                json("{'ApiSuccess':true,'Data':{'ExpiryDate':'2024-05-02T18:45','MessageText':'Sent'}}"),
                SendEmergencyCashResponse.class);

        assertEquals("Sent", result.getMessageText());
        assertEquals(new GregorianCalendar(2024, 4, 2, 18, 45).getTime(), result.getExpiryDate());
    }
}
