/*
 * Wraps another RequestBody and reports how many bytes have been written while it streams to the
 * network. Length and media type come straight from the wrapped body. writeTo puts a counting
 * ProgressSink under a fresh buffer and lets the wrapped body write into it. Each write that
 * passes through tells the listener the running total, subject to a throttle.
 */
package app.network;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ProgressRequestBody extends RequestBody {

    /**
     * Starts at 60 so the very first write reports, since 60 % 60 is 0. It belongs to the outer
     * object, so it keeps counting across repeated writeTo calls, while bytesWritten starts again
     * at zero in each new ProgressSink.
     */
    private int writeCounter = 60;
    private RequestBody delegate;
    private ProgressListener progressListener;

    public ProgressRequestBody(RequestBody delegate, ProgressListener progressListener) {
        this.delegate = delegate;
        this.progressListener = progressListener;
    }

    @Override
    public long contentLength() {
        // On failure this returns -1, which a non-negative bytesWritten never equals, so only the
        // every-60th-write rule still triggers reports.
        try {
            return delegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink progressSink = Okio.buffer(new ProgressSink(sink));
        delegate.writeTo(progressSink);
        // The buffer holds bytes until flushed; without this the last bytes, and the final-total
        // report, would not pass through ProgressSink.
        progressSink.flush();
    }

    private final class ProgressSink extends ForwardingSink {

        private long bytesWritten = 0;

        ProgressSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            // Counted only after the forward succeeds, so bytes from a write that throws are never
            // reported.
            bytesWritten += byteCount;
            // Report progress on every 60th write and once the whole body has been written.
            if (writeCounter % 60 == 0 || bytesWritten == contentLength()) {
                progressListener.onProgress(bytesWritten);
            }
            writeCounter++;
        }
    }

    public interface ProgressListener {

        void onProgress(long bytesWritten);
    }
}
