/*
 * Stand-in for the bank's servers: one request as the handlers of StandInServer see it.
 */
package stubs.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Method, host (from the Host header, lower case, without port), path, query, headers and body
 * of one request.
 */
public final class Request {

    private final String method;
    private final String host;
    private final String path;
    private final Map<String, String> query;
    private final Headers headers;
    private final String body;
    private Map<String, String> pathParams = Collections.emptyMap();

    private Request(String method, String host, String path, Map<String, String> query, Headers headers, String body) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.query = query;
        this.headers = headers;
        this.body = body;
    }

    static Request from(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "";
        }
        int colon = host.lastIndexOf(':');
        if (colon >= 0 && host.indexOf(']') < colon) {
            host = host.substring(0, colon);
        }
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Request(exchange.getRequestMethod().toUpperCase(Locale.ROOT), host.toLowerCase(Locale.ROOT),
                exchange.getRequestURI().getPath(), parseQuery(exchange.getRequestURI().getRawQuery()),
                exchange.getRequestHeaders(), body);
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq >= 0 ? pair.substring(0, eq) : pair, StandardCharsets.UTF_8);
                String value = eq >= 0 ? URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8) : "";
                values.putIfAbsent(name, value);
            }
        }
        return values;
    }

    void setPathParams(Map<String, String> pathParams) {
        this.pathParams = pathParams;
    }

    public String method() {
        return method;
    }

    public String host() {
        return host;
    }

    public String path() {
        return path;
    }

    /** First value of the header (name in any case), or null. */
    public String header(String name) {
        return headers.getFirst(name);
    }

    /** Every value of the header (name in any case), in the order sent; empty when absent. */
    public List<String> headers(String name) {
        List<String> values = headers.get(name);
        return values == null ? Collections.emptyList() : Collections.unmodifiableList(values);
    }

    /** First value of the query parameter, decoded, or null. */
    public String query(String name) {
        return query.get(name);
    }

    /** Value of the route's {name} path segment, or null. */
    public String param(String name) {
        return pathParams.get(name);
    }

    /** The body as UTF-8 text, empty when there is none. */
    public String body() {
        return body;
    }
}
