/*
 * Stand-in for the CA Mobile App Services (MAS) auth SDK (not served by any registry): only the
 * members this app calls.
 */
package com.ca.mas.foundation;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The body of a {@link MASRequest}: its bytes and their content type.
 */
public class MASRequestBody {

    private final String contentType;
    private final byte[] content;

    private MASRequestBody(String contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    /**
     * Makes a JSON body from the object's text, sent as {@code application/json} in UTF-8.
     *
     * @param json the JSON object to send
     * @return the body
     */
    public static MASRequestBody jsonBody(JSONObject json) {
        return new MASRequestBody("application/json; charset=utf-8",
                json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * @return the content type sent with the body
     */
    String getContentType() {
        return contentType;
    }

    /**
     * @return the bytes of the body
     */
    byte[] getContent() {
        return content;
    }
}
