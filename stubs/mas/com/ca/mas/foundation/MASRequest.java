/*
 * Stand-in for the CA Mobile App Services (MAS) auth SDK (not served by any registry): only the
 * members this app calls.
 */
package com.ca.mas.foundation;

import android.net.Uri;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to send through {@link MAS#invoke}: an absolute URL, a method, headers and an
 * optional body. Made with {@link MASRequestBuilder}.
 */
public class MASRequest {

    private final URL url;
    private final String method;
    private final Map<String, String> headers;
    private final MASRequestBody body;
    private final boolean clientCredential;

    private MASRequest(MASRequestBuilder builder, URL url) {
        this.url = url;
        this.method = builder.method;
        this.headers = Collections.unmodifiableMap(new LinkedHashMap<>(builder.headers));
        this.body = builder.body;
        this.clientCredential = builder.clientCredential;
    }

    /**
     * Returns the absolute URL of the request. A path given to the builder is resolved against
     * the gateway of {@link MASConfiguration#getCurrentConfiguration()}.
     *
     * @return the URL the request is sent to
     */
    public URL getURL() {
        return url;
    }

    /**
     * @return the HTTP method, {@code GET} unless a body was posted
     */
    String getMethod() {
        return method;
    }

    /**
     * @return the headers set on the builder, in the order they were set
     */
    Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * @return the body, or null for a request without one
     */
    MASRequestBody getBody() {
        return body;
    }

    /**
     * @return whether the request runs on the app's client credentials only, without the
     * logged-in user's access token
     */
    boolean isClientCredential() {
        return clientCredential;
    }

    /**
     * Builds a {@link MASRequest}.
     */
    public static class MASRequestBuilder {

        private final Uri uri;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private String method = "GET";
        private MASRequestBody body;
        private boolean clientCredential;

        /**
         * Starts a request for a URI. A URI without a scheme (only a path, e.g.
         * {@code /v1.0/sca/consentInfo}) is taken relative to the gateway host.
         *
         * @param uri the absolute URI or the path on the gateway
         */
        public MASRequestBuilder(Uri uri) {
            this.uri = uri;
        }

        /**
         * Sets a header; setting the same name again replaces its value. A header whose value
         * is null is not sent.
         *
         * @param name the header name
         * @param value the header value
         * @return this builder
         */
        public MASRequestBuilder header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        /**
         * Makes the request a POST with the given body.
         *
         * @param body the body to send
         * @return this builder
         */
        public MASRequestBuilder post(MASRequestBody body) {
            this.method = "POST";
            this.body = body;
            return this;
        }

        /**
         * Asks for the request to be signed. The stand-in holds no device key to sign with, so
         * the request is sent as built.
         *
         * @return this builder
         */
        public MASRequestBuilder sign() {
            return this;
        }

        /**
         * Makes the request run on the app's client credentials: it is sent without the
         * logged-in user's access token.
         *
         * @return this builder
         */
        public MASRequestBuilder clientCredential() {
            this.clientCredential = true;
            return this;
        }

        /**
         * Builds the request, resolving a relative URI against the gateway.
         *
         * @return the request
         * @throws IllegalArgumentException if the URI does not make a valid URL
         */
        public MASRequest build() {
            try {
                URL url = uri.isAbsolute()
                        ? new URL(uri.toString())
                        : new URL(MASConfiguration.getCurrentConfiguration().getGatewayUrl(), uri.toString());
                return new MASRequest(this, url);
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException("Not a valid request URL: " + uri, e);
            }
        }
    }
}
