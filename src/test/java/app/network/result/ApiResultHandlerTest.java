/*
 * Checks how ApiResultHandler turns the ApiResult values built by ResultCallAdapterFactory into
 * either returned data or bus events. Each test enqueues one canned MockResponse on a local
 * server, fetches it through a Retrofit client set up with that factory and a Gson converter, and
 * passes the result to the handler. handleResult returns the data or null, and posts at most one
 * event, which Recorder captures. handleResultOrThrow returns the data or throws and posts
 * nothing. Recorder is registered with the shared bus before each test and unregistered after it.
 */
package app.network.result;

import static app.testing.AsyncCalls.awaitBody;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.bus.EventBus;
import com.squareup.otto.Subscribe;

import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.InAppScaRequiredEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/** ApiResultHandler fed with results produced by ResultCallAdapterFactory. Uses android.util.Log and the bus. */
@RunWith(RobolectricTestRunner.class)
public class ApiResultHandlerTest {

    /**
     * Because the return type is ApiResult<String>, ResultCallAdapterFactory serves this call
     * rather than Retrofit's default adapter. The Gson converter then reads the JSON string body
     * "\"ok\"" as the String ok.
     */
    interface Api {
        @GET("text")
        Call<ApiResult<String>> text();
    }

    /** Records what the handler posts on the app bus. */
    public static class Recorder {
        /**
         * Events are stored in the order they were posted; onlyEvent requires exactly one.
         */
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(InAppScaRequiredEvent e) {
            events.add(e);
        }

        @Subscribe
        public void on(ApiErrorResponseReceivedEvent e) {
            events.add(e);
        }

        @Subscribe
        public void on(NetworkErrorResponseReceivedEvent e) {
            events.add(e);
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final Recorder recorder = new Recorder();
    /**
     * The test sees the handler's output only through its return value, what it throws and what it
     * posts on the bus.
     */
    private final ApiResultHandler handler = new ApiResultHandler();
    private Api api;

    @Before
    public void setUp() throws IOException {
        server.start();
        api = new Retrofit.Builder()
                .baseUrl(server.url("/"))
                .addCallAdapterFactory(new ResultCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);
        // The recorder is registered before any fetch, so every event posted during a test lands
        // in events. tearDown unregisters it because EventBus.getBus() is shared across tests and
        // would otherwise keep the recorders of earlier tests.
        EventBus.getBus().register(recorder);
    }

    @After
    public void tearDown() throws IOException {
        EventBus.getBus().unregister(recorder);
        server.shutdown();
    }

    private ApiResult<String> fetch(MockResponse response) throws InterruptedException {
        server.enqueue(response);
        // awaitBody fails unless the call reaches onResponse with a successful Response. So a 401,
        // a 500 or a dropped connection must also come back from the adapter as an ApiResult
        // value, not as a failed callback.
        return awaitBody(api.text());
    }

    private Object onlyEvent() {
        assertEquals(1, recorder.events.size());
        return recorder.events.get(0);
    }

    @Test
    public void handleResult_success_returnsDataWithoutEvent() throws Exception {
        ApiResult<String> result = fetch(new MockResponse().setBody("\"ok\""));

        assertEquals("ok", handler.handleResult(result));
        assertTrue(recorder.events.isEmpty());
    }

    @Test
    public void handleResult_unauthorizedScaChallenge_postsInAppScaRequiredEvent() throws Exception {
        // A 401 whose body carries Id and SignedPayload is read as an SCA challenge. handleResult
        // returns null and posts an event with request code 2200, parsed Id 7 and payload "jws".
        ApiResult<String> result = fetch(new MockResponse().setResponseCode(401)
                .setBody("{\"Id\":7,\"Message\":\"Approve\",\"SignedPayload\":\"jws\"}"));

        assertNull(handler.handleResult(result));

        InAppScaRequiredEvent event = (InAppScaRequiredEvent) onlyEvent();
        assertEquals(2200, event.getRequestCode());
        assertEquals(7, event.getInAppScaRequiredResponse().getId());
        assertEquals("jws", event.getInAppScaRequiredResponse().getSignedPayload());
    }

    @Test
    public void handleResult_unauthorizedWithoutScaChallenge_postsApiErrorEvent() throws Exception {
        // Without those fields, the same 401 status falls through to a plain API error event
        // carrying the status and request code 9090.
        ApiResult<String> result = fetch(new MockResponse().setResponseCode(401).setBody("{\"Message\":\"denied\"}"));

        assertNull(handler.handleResult(result));

        ApiErrorResponseReceivedEvent event = (ApiErrorResponseReceivedEvent) onlyEvent();
        assertEquals(401, event.getResponseStatus());
        assertEquals(9090, event.getRequestCode());
    }

    @Test
    public void handleResult_otherHttpError_postsApiErrorEvent() throws Exception {
        ApiResult<String> result = fetch(new MockResponse().setResponseCode(500).setBody("{}"));

        assertNull(handler.handleResult(result));

        ApiErrorResponseReceivedEvent event = (ApiErrorResponseReceivedEvent) onlyEvent();
        assertEquals(500, event.getResponseStatus());
        assertEquals(9090, event.getRequestCode());
    }

    @Test
    public void handleResult_networkError_postsNetworkErrorEvent() throws Exception {
        // DISCONNECT_AT_START closes the socket before any response, so the adapter yields
        // ApiResult.NetworkError. The posted event must hold that very throwable.
        ApiResult<String> result = fetch(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));

        assertNull(handler.handleResult(result));

        NetworkErrorResponseReceivedEvent event = (NetworkErrorResponseReceivedEvent) onlyEvent();
        assertSame(((ApiResult.NetworkError) result).getThrowable(), event.getThrowable());
        assertEquals(9090, event.getRequestCode());
    }

    @Test
    public void handleResultOrThrow_success_returnsData() throws Exception {
        ApiResult<String> result = fetch(new MockResponse().setBody("\"ok\""));

        assertEquals("ok", handler.handleResultOrThrow(result));
    }

    @Test
    public void handleResultOrThrow_httpError_throwsHttpExceptionWithCode() throws Exception {
        ApiResult<String> result = fetch(new MockResponse().setResponseCode(404).setBody("{}"));

        // Unlike handleResult, this variant posts no event; the status code survives as
        // HttpException.code().
        HttpException e = assertThrows(HttpException.class, () -> handler.handleResultOrThrow(result));

        assertEquals(404, e.code());
        assertTrue(recorder.events.isEmpty());
    }

    @Test
    public void handleResultOrThrow_networkError_rethrowsOriginalThrowable() throws Exception {
        ApiResult<String> result = fetch(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));

        // The network failure is rethrown unwrapped, so its type stays IOException.
        Throwable thrown = assertThrows(IOException.class, () -> handler.handleResultOrThrow(result));

        assertSame(((ApiResult.NetworkError) result).getThrowable(), thrown);
    }
}
