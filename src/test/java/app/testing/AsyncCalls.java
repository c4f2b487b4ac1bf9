package app.testing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Enqueues a call and waits for its callback, the way the result adapters are meant to be used. */
public final class AsyncCalls {

    private AsyncCalls() {
    }

    /**
     * Returns the body of the response the call delivers. Fails if onFailure is invoked, if the
     * delivered response is not successful, or if the callback does not report the call itself.
     */
    public static <T> T awaitBody(Call<T> call) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Call<T>> reportedCall = new AtomicReference<>();
        AtomicReference<Response<T>> response = new AtomicReference<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> r) {
                reportedCall.set(c);
                response.set(r);
                done.countDown();
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                failure.set(t);
                done.countDown();
            }
        });
        assertTrue("callback not invoked in time", done.await(10, TimeUnit.SECONDS));
        assertNull("onFailure must not be invoked", failure.get());
        assertSame(call, reportedCall.get());
        assertNotNull(response.get());
        assertTrue(response.get().isSuccessful());
        return response.get().body();
    }
}
