package ie.calronia.ptsbandroid.helpers;

import android.content.Context;
import android.util.Log;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.JWSVerifier;
import com.nimbusds.jose.crypto.factories.DefaultJWSVerifierFactory;
import com.nimbusds.jose.util.Base64;
import com.nimbusds.jose.util.X509CertUtils;
import com.squareup.otto.Subscribe;

import app.api.services.OpenIdService;
import app.bus.EventBus;

import ie.calronia.api.models.events.JwksKeyErrorEvent;
import ie.calronia.api.models.events.JwksKeyEvent;
import ie.calronia.api.models.events.JwtValidityEvent;
import ie.calronia.api.models.events.OpenIdConfigurationEvent;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Checks the signature of a signed payload (a compact JWS) that the bank's API returns, against
 * the certificate of the gateway's published key whose kid matches the payload's header.
 * <p>
 * A check fetches the gateway's OpenID configuration, then the key set at its jwks_uri, and
 * posts the outcome on the event bus as a {@link JwtValidityEvent} carrying the HTTP status and
 * the request code it was started with, and the payload section of the JWS. The event is valid
 * only when a key with the header's kid exists, its certificate's public key verifies the
 * signature, and an "exp" claim, if the payload has one, has not passed. A failed fetch of the
 * configuration or the key set gives an invalid event.
 */
public class JwtValidator {

    private static final String TAG = "JwtValidator";
    private static final String JWKS_URI = "jwks_uri";
    private static final String KID = "kid";
    private static final String X5C = "x5c";
    private static final String EXP = "exp";

    private final String signedPayload;
    private int httpStatusCode;
    private int requestCode;
    private boolean registered;

    /**
     * Receives the replies of the configuration and key set fetches while a check runs.
     */
    private final Object busListener = new Object() {

        @Subscribe
        public void onOpenIdConfigurationEvent(OpenIdConfigurationEvent event) {
            try {
                OpenIdService.fetchJwksKeys(event.getOpenIdConfig().getString(JWKS_URI));
            } catch (JSONException e) {
                Log.e(TAG, "OpenID configuration without jwks_uri");
                finish(false);
            }
        }

        @Subscribe
        public void onJwksKeyEvent(JwksKeyEvent event) {
            finish(verify(event.getJwksKey()));
        }

        @Subscribe
        public void onJwksKeyErrorEvent(JwksKeyErrorEvent event) {
            finish(false);
        }
    };

    /**
     * @param context       the caller's context; the check needs nothing from it
     * @param signedPayload the compact JWS, header.payload.signature
     */
    public JwtValidator(Context context, String signedPayload) {
        this.signedPayload = signedPayload;
    }

    /**
     * Starts the check with no HTTP status (0); the result event carries requestCode.
     */
    public void resetWithSecondaryId(int requestCode) {
        setIdsAndVerify(0, requestCode);
    }

    /**
     * Starts the check; the result event carries the HTTP status of the response that held the
     * payload and the request code.
     */
    public void setIdsAndVerify(int httpStatusCode, int requestCode) {
        this.httpStatusCode = httpStatusCode;
        this.requestCode = requestCode;
        if (!registered) {
            EventBus.getBus().register(busListener);
            registered = true;
        }
        OpenIdService.fetchOpenIdConfiguration();
    }

    private void finish(boolean valid) {
        if (registered) {
            EventBus.getBus().unregister(busListener);
            registered = false;
        }
        EventBus.getBus().post(new JwtValidityEvent(valid, httpStatusCode, requestCode, payloadSection()));
    }

    /**
     * The base64url payload section of the JWS, which JwtValidityEvent decodes.
     */
    private String payloadSection() {
        if (signedPayload == null) {
            return "";
        }
        String[] sections = signedPayload.split("\\.", -1);
        return sections.length > 1 ? sections[1] : signedPayload;
    }

    /**
     * @param jwksKeys JSON array of {kid, x5c} objects, x5c the base64 DER certificate
     */
    private boolean verify(String jwksKeys) {
        try {
            JWSObject jws = JWSObject.parse(signedPayload);
            String kid = jws.getHeader().getKeyID();
            if (kid == null) {
                return false;
            }
            String certificate = null;
            JSONArray keys = new JSONArray(jwksKeys);
            for (int i = 0; i < keys.length(); i++) {
                if (kid.equalsIgnoreCase(keys.getJSONObject(i).getString(KID))) {
                    certificate = keys.getJSONObject(i).getString(X5C);
                }
            }
            if (certificate == null) {
                Log.e(TAG, "No certificate for key " + kid);
                return false;
            }
            X509Certificate x509 = X509CertUtils.parse(new Base64(certificate).decode());
            if (x509 == null) {
                return false;
            }
            PublicKey publicKey = x509.getPublicKey();
            JWSVerifier verifier = new DefaultJWSVerifierFactory().createJWSVerifier(jws.getHeader(), publicKey);
            if (!jws.verify(verifier)) {
                return false;
            }
            return !isExpired(jws);
        } catch (ParseException | JSONException | JOSEException | RuntimeException e) {
            Log.e(TAG, "Signed payload not verified: " + e.getMessage());
            return false;
        }
    }

    private boolean isExpired(JWSObject jws) {
        Map<String, Object> claims = jws.getPayload().toJSONObject();
        if (claims == null || !(claims.get(EXP) instanceof Number)) {
            return false;
        }
        long expirySeconds = ((Number) claims.get(EXP)).longValue();
        return expirySeconds < System.currentTimeMillis() / 1000;
    }
}
