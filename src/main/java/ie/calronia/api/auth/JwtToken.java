/*
 * Parses a JWT string into header and payload JSON and answers expiry questions from its time
 * claims. The constructor Base64url-decodes the first two dot-separated sections and reads exp, an
 * optional nbf and an optional token_details.expires_in. It turns expires_in into an absolute time
 * counted from construction. isExpired and isExpiringSoon compare these values, all in seconds
 * since the epoch, with the current clock.
 */
package ie.calronia.api.auth;

import android.util.Base64;

import app.network.AdSizes;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class JwtToken {

    /**
     * A decoded look at the header section of the JWT.
     **/
    private final JSONObject header;

    /**
     * A decoded look at the payload section of the JWT.
     **/
    private final JSONObject payload;

    /**
     * Checks if this token is about to expire.
     **/
    public final boolean isExpiringSoon() {
        long now = System.currentTimeMillis() / 1000;
        // Only a token with token_details.expires_in is checked, and timeLeft is compared with
        // AdSizes.AD_BANNER_WIDTH as a count of seconds; for example, expiresAt 1600 at now 1550
        // leaves 50, which counts as soon if that value is at least 50.
        if (this.expiresAt != null) {
            long l2 = this.expiresAt;
            long l3 = now;
            if (l2 > l3) {
                long expiresAt2 = this.expiresAt;
                long timeLeft = expiresAt2 - now;
                Integer AD_BANNER_WIDTH = AdSizes.AD_BANNER_WIDTH;
                if (timeLeft <= (AD_BANNER_WIDTH == null ? null : (long) AD_BANNER_WIDTH.intValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks if this token is expired.
     **/
    public final boolean isExpired() {
        long seconds = System.currentTimeMillis() / 1000;
        // A token whose nbf is still in the future counts as expired here, as does one past exp or
        // past expiresAt; for example, exp 2000 and expiresAt 1400 at now 1500 returns true.
        if (this.notBefore != null) {
            long nb = this.notBefore;

            if (nb > seconds) {
                return true;
            }
        }
        if (this.expiry < seconds) {
            return true;
        } else {
            if (this.expiresAt != null) {
                long value = this.expiresAt;
                if (value < seconds) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return this.rawToken;
    }

    public final org.json.JSONObject getHeader() {
        return this.header;
    }

    public final org.json.JSONObject getPayload() {
        return this.payload;
    }

    // The expiry time of the token
    private final long expiry;

    // The time before which the token is not valid
    private Long notBefore;

    // The time the token expires according to its token details
    private Long expiresAt;

    // The original token string that was supplied
    private final String rawToken;

    private final String expClaim = "exp";
    private final String iatClaim = "iat";
    private final String nbfClaim = "nbf";
    private final String tokenDetailsClaim = "token_details";
    private final String expiresInClaim = "expires_in";

    public JwtToken(String token) {
        try {
            rawToken = token;

            // The -1 limit keeps empty trailing sections, so "a.b." still yields three entries;
            // fewer than three makes get(2) throw.
            List<String> sections = Arrays.asList(token.split("\\.", -1));
            byte[] headerBytes = Base64.decode(sections.get(0), Base64.URL_SAFE);
            Charset charset = StandardCharsets.UTF_8;
            header = new JSONObject(new String(headerBytes, charset));

            byte[] bytes = Base64.decode(sections.get(1), Base64.URL_SAFE);
            Charset charset2 = StandardCharsets.UTF_8;
            payload = new JSONObject(new String(bytes, charset2));

            String signature = sections.get(2);

            long now = System.currentTimeMillis() / 1000;
            expiry = payload.getLong(expClaim);

            if (payload.has(tokenDetailsClaim)) {
                if (payload.getJSONObject(tokenDetailsClaim).has(expiresInClaim)) {
                    // The relative lifetime becomes an absolute time, so expires_in 600 read at
                    // second 1000 gives expiresAt 1600; the result therefore depends on when this
                    // object is built.
                    expiresAt = (System.currentTimeMillis() / 1000) + payload.getJSONObject(tokenDetailsClaim).getLong(expiresInClaim);
                }
            }

            if (payload.has(iatClaim)) {
                long l = payload.getLong(iatClaim);
            }
            if (payload.has(nbfClaim)) {
                notBefore = payload.getLong(nbfClaim);
            }
        } catch (JSONException e) {
            // Rethrows the JSONException unchecked, so a missing exp or malformed JSON surfaces as
            // that exception from the constructor.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
