/*
 * Checks that ResponseCallAdapterFactory turns Retrofit calls declared with FinApiResult into
 * FinSuccess, FinFailure or FinNetworkError values, each carrying the ChannelContext header parsed
 * from JSON. Each test enqueues one MockResponse and waits with awaitBody, which requires
 * onResponse with a successful Response. It then casts the result to the expected variant, so a
 * wrong variant fails with ClassCastException. The last test drives a suspend-style declaration
 * from Java through runBlocking.
 */
package app.network.result.body;

import static app.testing.AsyncCalls.awaitBody;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import kotlin.NotImplementedError;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/**
 * ResponseCallAdapterFactory, FinCallAdapterFactory, FinResultCall, FinProxyCall. Robolectric because
 * FinResultCall logs through android.util.Log.
 */
@RunWith(RobolectricTestRunner.class)
public class FinResultCallAdapterTest {

    private static final String OK_CONTEXT =
            "{\"status\":{\"message\":[{\"messageCode\":\"0000\",\"messageDesc\":\"OK\"}]}}";
    /**
     * This context has message code 100203 with messageAddlnInfo. The failure test expects
     * getError().getErrorDisplayMessage() to yield that info text, "Session expired".
     */
    private static final String ERROR_CONTEXT =
            "{\"status\":{\"message\":[{\"messageCode\":\"100203\",\"messageAddlnInfo\":\"Session expired\"}]}}";

    static class Item {
        /**
         * With UPPER_CAMEL_CASE naming, the JSON key ApplicationId fills this field.
         */
        String applicationId;
    }

    interface Api {
        @GET("item")
        Call<FinApiResult<Item>> item();

        @GET("item")
        Call<Item> plainItem();

        /** The shape FinacleEndpoints.disableLogin declares. */
        @GET("raw")
        Object raw(Continuation<? super FinApiResult<? extends ResponseBody>> continuation);
    }

    private final MockWebServer server = new MockWebServer();
    private Api api;

    @Before
    public void setUp() throws IOException {
        server.start();
        // Configured like FinacleService: this factory plus a Gson converter with UpperCamelCase names.
        api = new Retrofit.Builder()
                .baseUrl(server.url("/"))
                .addCallAdapterFactory(new ResponseCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create()))
                .build()
                .create(Api.class);
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    @Test
    public void success_wrapsBodyAndParsedChannelContext() throws Exception {
        // OK_CONTEXT carries message code 0000, which the test expects isSuccess to report as
        // true.
        server.enqueue(new MockResponse().setBody("{\"ApplicationId\":\"A-1\"}").addHeader("ChannelContext", OK_CONTEXT));

        FinApiResult<Item> result = awaitBody(api.item());

        FinApiResult.FinSuccess<Item> success = (FinApiResult.FinSuccess<Item>) result;
        assertEquals("A-1", success.getData().applicationId);
        assertEquals("0000", success.getContext().getStatus().getMessage().get(0).getMessageCode());
        assertTrue(success.getContext().isSuccess());
    }

    @Test
    public void successWithMalformedChannelContext_givesNullContext() throws Exception {
        // An unparsable header does not fail the call: the body is still delivered, and the
        // context is null.
        server.enqueue(new MockResponse().setBody("{\"ApplicationId\":\"A-1\"}").addHeader("ChannelContext", "not json"));

        FinApiResult<Item> result = awaitBody(api.item());

        FinApiResult.FinSuccess<Item> success = (FinApiResult.FinSuccess<Item>) result;
        assertEquals("A-1", success.getData().applicationId);
        assertNull(success.getContext());
    }

    @Test
    public void unauthorized_givesFailureCarryingErrorBodyText() throws Exception {
        // For a 401, the error body text itself becomes the failure's data, here the raw JSON
        // string rather than a parsed object.
        server.enqueue(new MockResponse().setResponseCode(401).setBody("{\"Error\":\"token expired\"}"));

        FinApiResult<Item> result = awaitBody(api.item());

        FinApiResult.FinFailure<Item> failure = (FinApiResult.FinFailure<Item>) result;
        assertEquals(401, failure.getResponse().code());
        assertEquals("{\"Error\":\"token expired\"}", failure.getData());
        assertNull(failure.getContext()); // no ChannelContext header
    }

    @Test
    public void otherHttpError_givesFailureWithChannelContextAndNoData() throws Exception {
        // For this other error code, data stays null and the context comes from the header. The
        // error body must still be readable afterwards, since the last assertion reads it.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"Error\":\"boom\"}")
                .addHeader("ChannelContext", ERROR_CONTEXT));

        FinApiResult<Item> result = awaitBody(api.item());

        FinApiResult.FinFailure<Item> failure = (FinApiResult.FinFailure<Item>) result;
        assertEquals(500, failure.getResponse().code());
        assertNull(failure.getData());
        assertEquals("100203", failure.getContext().getStatus().getError().getMessageCode());
        assertEquals("Session expired", failure.getContext().getStatus().getError().getErrorDisplayMessage());
        assertEquals("{\"Error\":\"boom\"}", failure.getResponse().errorBody().string());
    }

    @Test
    public void networkError_givesFinNetworkError() throws Exception {
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));

        FinApiResult<Item> result = awaitBody(api.item());

        assertTrue(((FinApiResult.FinNetworkError) result).getThrowable() instanceof IOException);
    }

    @Test
    public void suspendFunction_asDeclaredByClients_returnsSuccess() throws Exception {
        server.enqueue(new MockResponse().setBody("done").addHeader("ChannelContext", OK_CONTEXT));

        // The lambda is the coroutine block: it hands runBlocking's continuation to raw, and
        // runBlocking returns the value the suspend call resumes with. Here that is a FinSuccess
        // whose ResponseBody reads "done".
        FinApiResult<? extends ResponseBody> result = BuildersKt.runBlocking(
                EmptyCoroutineContext.INSTANCE, (scope, continuation) -> api.raw(continuation));

        assertEquals("done", ((FinApiResult.FinSuccess<? extends ResponseBody>) result).getData().string());
    }
}
