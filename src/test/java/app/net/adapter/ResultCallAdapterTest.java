/*
 * Runs ApiCallAdapterFactory and ResultCallAdapter end to end against a local MockWebServer. Each
 * test queues one canned reply, calls the Retrofit interface built in setUp, waits for the result
 * with awaitBody or a blocking coroutine, and casts the Result to the branch it expects. A 2xx
 * reply becomes Success, an HTTP error becomes Failure and a dropped connection becomes
 * NetworkError. The server is started before and shut down after every test, and the client is
 * rebuilt against its fresh URL, so no queued reply carries over.
 */
package app.net.adapter;

import static app.testing.AsyncCalls.awaitBody;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import ie.calronia.api.models.general.servicemesh.SMErrorResponse;

import java.io.IOException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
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

/** ApiCallAdapterFactory and ResultCallAdapter. Robolectric because the factory logs through android.util.Log. */
@RunWith(RobolectricTestRunner.class)
public class ResultCallAdapterTest {

    /**
     * Response model; under the UpperCamelCase naming policy its correlationId field is read from
     * the key CorrelationId.
     */
    static class Item {
        String correlationId;
    }

    /**
     * item is the wrapped Call form the factory adapts; revoke is the Java view of a suspend
     * function returning Result<Unit>, which Retrofit resolves through the same factory.
     */
    interface Api {
        @GET("item")
        Call<Result<Item>> item();

        @GET("item")
        Call<Item> plainItem();

        /** The shape ServiceMeshApi.revokeOAuthToken declares. */
        @GET("revoke")
        Object revoke(Continuation<? super Result<Unit>> continuation);
    }

    private final MockWebServer server = new MockWebServer();
    private Api api;

    /**
     * The base URL exists only once the server has started, so the Retrofit client has to be built
     * after server.start().
     */
    @Before
    public void setUp() throws IOException {
        server.start();
        // Configured like ServiceMeshClient: this factory plus a Gson converter with UpperCamelCase names.
        api = new Retrofit.Builder()
                .baseUrl(server.url("/"))
                .addCallAdapterFactory(new ApiCallAdapterFactory())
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
    public void success_wrapsConvertedBody() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"CorrelationId\":\"c-1\"}"));

        Result<Item> result = awaitBody(api.item());

        // The cast is the branch check: it throws ClassCastException if the adapter returned
        // anything but Success.
        assertEquals("c-1", ((Result.Success<Item>) result).getData().correlationId);
    }

    @Test
    public void httpError_givesFailureWithParsedErrorObjectAndUnconsumedErrorBody() throws Exception {
        String body = "{\"errorCode\":\"SM-42\",\"errorMessage\":\"Customer not found\"}";
        // The error keys are lower camel case, unlike the success body's, and still fill
        // SMErrorResponse.
        server.enqueue(new MockResponse().setResponseCode(404).setBody(body));

        Result<Item> result = awaitBody(api.item());

        Result.Failure<Item> failure = (Result.Failure<Item>) result;
        assertEquals(404, failure.getErrorResponse().code());
        SMErrorResponse error = failure.getErrorObject();
        assertEquals("SM-42", error.getErrorCode());
        assertEquals("Customer not found", error.getErrorMessage());
        // The error object was read through a peek, so the body is still readable.
        assertEquals(body, failure.getErrorResponse().errorBody().string());
    }

    @Test
    public void httpErrorWithUnreadableBody_givesFailureWithoutErrorObject() throws Exception {
        // An HTML body cannot be read as SMErrorResponse, but the call still yields a Failure that
        // keeps the status code, only without an error object.
        server.enqueue(new MockResponse().setResponseCode(502).setBody("<html>Bad gateway</html>"));

        Result<Item> result = awaitBody(api.item());

        Result.Failure<Item> failure = (Result.Failure<Item>) result;
        assertEquals(502, failure.getErrorResponse().code());
        assertNull(failure.getErrorObject());
    }

    @Test
    public void networkError_givesNetworkError() throws Exception {
        // DISCONNECT_AT_START closes the socket before any reply, so OkHttp reports an IOException
        // instead of an HTTP status.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));

        Result<Item> result = awaitBody(api.item());

        // The cast goes through Object so that it compiles whatever type arguments NetworkError
        // declares.
        assertTrue(((Result.NetworkError) (Object) result).getThrowable() instanceof IOException);
    }

    @Test
    public void suspendFunctionWithUnitBody_asDeclaredByClients_returnsSuccessUnit() throws Exception {
        // A 200 with an empty body, which for a Unit result must still count as success.
        server.enqueue(new MockResponse().setResponseCode(200));

        // runBlocking supplies the Continuation that the suspend method needs when called from
        // Java, and blocks until Retrofit resumes it with the Result.
        Result<Unit> result = BuildersKt.runBlocking(
                EmptyCoroutineContext.INSTANCE, (scope, continuation) -> api.revoke(continuation));

        // assertSame, not assertEquals: the data must be the Unit singleton itself.
        assertSame(Unit.INSTANCE, ((Result.Success<Unit>) result).getData());
    }
}
