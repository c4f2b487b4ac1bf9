/*
 * Stand-in for the CA Mobile App Services (MAS) auth SDK (not served by any registry): only the
 * members this app calls.
 */
package com.ca.mas.foundation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The parsed body of a {@link MASResponse}. A JSON body (content type containing {@code json})
 * is a {@link JSONObject}, or a {@link JSONArray} when it is an array; any other body, or JSON
 * that does not parse, is its text as a {@link String}; an empty body is null.
 *
 * @param <T> the type of the content the caller expects
 */
public class MASResponseBody<T> {

    private final T content;

    private MASResponseBody(T content) {
        this.content = content;
    }

    /**
     * Parses the bytes of a response body by their content type.
     *
     * @param contentType the response's content type, or null
     * @param bytes the bytes of the body
     * @param <T> the type of the content the caller expects
     * @return the body
     */
    @SuppressWarnings("unchecked")
    static <T> MASResponseBody<T> parse(String contentType, byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return new MASResponseBody<>(null);
        }
        String text = new String(bytes, StandardCharsets.UTF_8);
        Object content = text;
        if (contentType != null && contentType.toLowerCase().contains("json")) {
            try {
                content = text.trim().startsWith("[") ? new JSONArray(text) : new JSONObject(text);
            } catch (JSONException e) {
                content = text;
            }
        }
        return new MASResponseBody<>((T) content);
    }

    /**
     * @return the parsed content, or null for an empty body
     */
    public T getContent() {
        return content;
    }
}
