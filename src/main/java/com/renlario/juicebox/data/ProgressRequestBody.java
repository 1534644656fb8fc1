/*
 * Wraps an OkHttp request body so an upload can report its progress while it is written. Type and
 * length come straight from the wrapped body. writeTo puts a counting sink between the wrapped
 * body and the real sink, and after each chunk it gives the listener a whole-number percentage of
 * the declared length. The listener is called on whichever thread writes the body, once per chunk
 * the buffer passes on.
 */
package com.renlario.juicebox.data;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a request body and reports to its listener how much of it has been written.
 */
public class ProgressRequestBody extends RequestBody {

    /**
     * Each call comes from inside writeTo, in the middle of the upload, so slow work here slows
     * the upload itself.
     */
    public interface Listener {
        /**
         * percentage runs from 0 to 100.
         */
        void onProgressUpdate(int percentage);
    }

    /**
     * Writes all the bytes, and contentLength gives the total that each percentage is measured
     * against.
     */
    private final RequestBody delegate;
    /**
     * May be null, in which case the bytes are still written and no progress is reported.
     */
    private final Listener listener;

    public ProgressRequestBody(RequestBody delegate, Listener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        // The counter is made anew on each writeTo call, so a second write of the same body counts
        // again from 0.
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long written = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The count goes up only after super.write has returned, so each report covers
                // bytes already handed to the real sink.
                written += byteCount;
                // An unknown length is -1 and an empty body is 0; neither gives any report, which
                // also rules out a division by zero.
                if (listener != null && total > 0) {
                    // Worked in long before the cast: 512 of 2048 bytes gives 100 * 512 / 2048 =
                    // 25.
                    listener.onProgressUpdate((int) (100 * written / total));
                }
            }
        });
        delegate.writeTo(counting);
        // Sends the last buffered bytes on to the real sink; without it the tail would stay in the
        // buffer and the final report would never come.
        counting.flush();
    }
}
