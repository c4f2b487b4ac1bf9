/*
 * Stand-in for the CA Mobile App Services (MAS) auth SDK (not served by any registry): only the
 * members this app calls.
 */
package com.ca.mas.foundation;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An HTTP response received through MAS: its status code, headers and parsed body.
 *
 * @param <T> the type of the body's content
 */
public class MASResponse<T> {

    private final int responseCode;
    private final Map<String, List<String>> headers;
    private final MASResponseBody<T> body;

    private MASResponse(int responseCode, Map<String, List<String>> headers, MASResponseBody<T> body) {
        this.responseCode = responseCode;
        this.headers = headers;
        this.body = body;
    }

    /**
     * Reads an OkHttp response whole: code, headers and body.
     *
     * @param response the response to read; its body is consumed
     * @param <T> the type of the body's content
     * @return the response
     * @throws IOException if the body cannot be read
     */
    static <T> MASResponse<T> from(Response response) throws IOException {
        Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        headers.putAll(response.headers().toMultimap());
        ResponseBody responseBody = response.body();
        byte[] bytes = responseBody != null ? responseBody.bytes() : new byte[0];
        MASResponseBody<T> body = MASResponseBody.parse(response.header("Content-Type"), bytes);
        return new MASResponse<>(response.code(), Collections.unmodifiableMap(headers), body);
    }

    /**
     * @return the HTTP status code
     */
    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Returns the response headers. Names are matched without regard to case, and each maps to
     * its values in the order received.
     *
     * @return the headers
     */
    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    /**
     * @return the parsed body
     */
    public MASResponseBody<T> getBody() {
        return body;
    }
}
