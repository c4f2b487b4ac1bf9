/*
 * Stand-in for the auth gateway's OpenID Connect discovery (/.well-known/openid-configuration)
 * and key set, which the app's JwtValidator (through app.api.services.OpenIdService) and
 * CertVerifier fetch to check signed payloads.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * GET /.well-known/openid-configuration (gateway and main API host): the issuer and the
 * jwks_uri; GET /openid/connect/jwks.json (gateway): the signing key with its certificate (x5c).
 */
final class OpenId {

    static final String JWKS_PATH = "/openid/connect/jwks.json";

    private OpenId() {
    }

    static void addRoutes(Routes routes) {
        routes.add("GET", StandInServer.GATEWAY_HOST, "/.well-known/openid-configuration", OpenId::configuration);
        routes.add("GET", StandInServer.API_HOST, "/.well-known/openid-configuration", OpenId::configuration);
        routes.add("GET", StandInServer.GATEWAY_HOST, JWKS_PATH, OpenId::keys);
    }

    static Response configuration(Request request, State state) {
        JsonObject configuration = new JsonObject();
        configuration.addProperty("issuer", Jws.ISSUER);
        configuration.addProperty("authorization_endpoint", Jws.ISSUER + "/auth/oauth/v2/authorize");
        configuration.addProperty("token_endpoint", Jws.ISSUER + "/auth/oauth/v2/token");
        configuration.addProperty("jwks_uri", Jws.ISSUER + JWKS_PATH);
        configuration.add("response_types_supported", array("code", "token"));
        configuration.add("subject_types_supported", array("public"));
        configuration.add("id_token_signing_alg_values_supported", array("RS256"));
        return Response.json(200, configuration);
    }

    static Response keys(Request request, State state) {
        JsonArray keys = new JsonArray();
        keys.add(state.jws.jwk());
        JsonObject set = new JsonObject();
        set.add("keys", keys);
        return Response.json(200, set);
    }

    private static JsonArray array(String... values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }
}
