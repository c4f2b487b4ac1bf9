/*
 * Drives ResultCallAdapterFactory through a Retrofit client backed by a local MockWebServer and
 * checks three ApiResult branches. Success carries the converted body, or null for an empty 204;
 * Failure carries the raw Response for HTTP errors; NetworkError covers a dropped connection or a
 * call cancelled before it ran. The server is restarted and the client rebuilt around each test,
 * and one test runs the suspend form through runBlocking.
 */
package app.network.result;

import static app.testing.AsyncCalls.awaitBody;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.List;

import kotlin.NotImplementedError;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/** ResultCallAdapterFactory, ApiResultCallAdapterFactory, ApiResultCall, ApiResultCallback, ProxyCall. */
public class ApiResultCallAdapterTest {

    static class Item {
        String name;
    }

    /**
     * item is the wrapped Call form; items is the Java view of a suspend function returning
     * ApiResult of a list, with the wildcard the clients declare.
     */
    interface Api {
        @GET("item")
        Call<ApiResult<Item>> item();

        @GET("item")
        Call<Item> plainItem();

        /** The shape the clients declare, e.g. PinRevealApi.getCards. */
        @GET("items")
        Object items(Continuation<? super ApiResult<? extends List<Item>>> continuation);
    }

    private final MockWebServer server = new MockWebServer();
    private Api api;

    @Before
    public void setUp() throws IOException {
        // The base URL exists only once the server has started, so the client is built after
        // start().
        server.start();
        // Configured like WelraVoClient: this factory plus a Gson converter with UpperCamelCase names.
        api = new Retrofit.Builder()
                .baseUrl(server.url("/"))
                .addCallAdapterFactory(new ResultCallAdapterFactory())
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
        server.enqueue(new MockResponse().setBody("{\"Name\":\"card\"}"));

        ApiResult<Item> result = awaitBody(api.item());

        assertEquals("card", ((ApiResult.Success<Item>) result).getData().name);
    }

    @Test
    public void successWithoutBody_givesSuccessWithNullData() throws Exception {
        // A 204 carries no body, and the adapter still reports Success, with null data, rather
        // than Failure.
        server.enqueue(new MockResponse().setResponseCode(204));

        ApiResult<Item> result = awaitBody(api.item());

        assertTrue(result instanceof ApiResult.Success);
        assertNull(((ApiResult.Success<Item>) result).getData());
    }

    @Test
    public void httpError_givesFailureCarryingResponseAndErrorBody() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"Message\":\"boom\"}"));

        ApiResult<Item> result = awaitBody(api.item());

        ApiResult.Failure<Item> failure = (ApiResult.Failure<Item>) result;
        assertEquals(500, failure.getResponse().code());
        // The error body is still readable through the Failure, so callers can parse the server's
        // payload themselves.
        assertEquals("{\"Message\":\"boom\"}", failure.getResponse().errorBody().string());
    }

    @Test
    public void networkError_givesNetworkErrorDeliveredThroughOnResponse() throws Exception {
        // DISCONNECT_AT_START drops the socket before any reply, so the call ends with an
        // IOException.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));

        ApiResult<Item> result = awaitBody(api.item());

        // The IOException comes back wrapped in a NetworkError body instead of failing the wait.
        assertTrue(((ApiResult.NetworkError) result).getThrowable() instanceof IOException);
    }

    @Test
    public void cancel_isForwardedAndReportedAsNetworkError() throws Exception {
        Call<ApiResult<Item>> call = api.item();

        // Cancelled before it is ever executed or enqueued.
        call.cancel();

        assertTrue(call.isCanceled());
        // A cancelled call also yields NetworkError, and the server saw no request, so the cancel
        // reached the underlying call before anything was sent.
        assertTrue(((ApiResult.NetworkError) awaitBody(call)).getThrowable() instanceof IOException);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void suspendFunction_asDeclaredByClients_returnsSuccess() throws Exception {
        server.enqueue(new MockResponse().setBody("[{\"Name\":\"a\"},{\"Name\":\"b\"}]"));

        // runBlocking gives the suspend method its Continuation and waits; the JSON array is
        // converted into the list held by Success.
        ApiResult<? extends List<Item>> result = BuildersKt.runBlocking(
                EmptyCoroutineContext.INSTANCE, (scope, continuation) -> api.items(continuation));

        List<Item> items = ((ApiResult.Success<? extends List<Item>>) result).getData();
        // Getting b at index 1 confirms that the array order is kept.
        assertEquals("b", items.get(1).name);
    }
}
