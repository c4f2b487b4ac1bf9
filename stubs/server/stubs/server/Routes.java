/*
 * Stand-in for the bank's servers: the route table of StandInServer (method + host + path ->
 * handler).
 */
package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Routes requests to handlers by method, host and path. A path pattern is split at "/"; a segment
 * written {name} matches any one segment and hands it to the handler as path parameter name
 * ({@link Request#param(String)}). Literal segments match regardless of case, as the bank's
 * servers do; a trailing "/" is ignored.
 */
public final class Routes {

    /** Answers one request from the state; runs while the caller holds the state's lock. */
    public interface Handler {
        Response handle(Request request, State state);
    }

    /** A found route: its handler and the values of its {name} segments. */
    static final class Match {
        final Handler handler;
        final Map<String, String> params;

        Match(Handler handler, Map<String, String> params) {
            this.handler = handler;
            this.params = params;
        }
    }

    private static final class Route {
        final String method;
        final String host;
        final String[] segments;
        final Handler handler;

        Route(String method, String host, String pattern, Handler handler) {
            this.method = method;
            this.host = host;
            this.segments = split(pattern);
            this.handler = handler;
        }

        Map<String, String> match(String[] path) {
            if (path.length != segments.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < segments.length; i++) {
                String segment = segments[i];
                if (segment.startsWith("{") && segment.endsWith("}")) {
                    params.put(segment.substring(1, segment.length() - 1), path[i]);
                } else if (!segment.equalsIgnoreCase(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    /**
     * Adds a route, e.g. {@code add("GET", StandInServer.API_HOST,
     * "/PreLaunchChecker.WebApi/prelaunchchecker/get", PreLaunchChecker::get)}.
     */
    public void add(String method, String host, String pathPattern, Handler handler) {
        routes.add(new Route(method.toUpperCase(Locale.ROOT), host.toLowerCase(Locale.ROOT), pathPattern, handler));
    }

    /** The first route that fits, or null. Host is expected in lower case without port. */
    Match find(String method, String host, String path) {
        String[] segments = split(path);
        for (Route route : routes) {
            if (route.method.equals(method) && route.host.equals(host)) {
                Map<String, String> params = route.match(segments);
                if (params != null) {
                    return new Match(route.handler, Collections.unmodifiableMap(params));
                }
            }
        }
        return null;
    }

    private static String[] split(String path) {
        String trimmed = path;
        while (trimmed.startsWith("/")) {
            trimmed = trimmed.substring(1);
        }
        while (trimmed.endsWith("/")) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/", -1);
    }
}
