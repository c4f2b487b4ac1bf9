/*
 * Finds, in a JSON array of key entries, the certificate whose kid matches the kid in a JwtToken's
 * header.
 */
package ie.calronia.api.auth;

import org.json.JSONArray;
import org.json.JSONException;

public final class CertificateLookup {

    private final String kidName = "kid";
    private final String x5cName = "x5c";

    private final JwtToken token;

    public CertificateLookup(final JwtToken token)  {
        this.token = token;
    }

    /**
     * Returns the x5c certificate of the key whose kid matches the token header, or an empty string.
     */
    public final String findCertificate(final String jwsKey) {
        try {
            JSONArray publicKeyCertificate = new JSONArray(jwsKey);
            String certificate = "";

            int count = publicKeyCertificate.length();
            // There is no break, so when several entries match, the last one wins; an empty array
            // leaves the result empty.
            for (int i = 0; i < count ; i++) {

                String tokenKid = token.getHeader().getString(kidName);
                String keyKid = publicKeyCertificate.getJSONObject(i).getString(kidName);
                // The match ignores case, so a header kid "AB1" matches an entry kid "ab1"; a
                // missing kid in the header or in an entry throws JSONException.
                if (tokenKid.equalsIgnoreCase(keyKid)) {
                    certificate = publicKeyCertificate.getJSONObject(i).getString(x5cName);
                }
            }
            return certificate;
        } catch (JSONException e) {
            // Passes the JSONException on unchecked, so callers need no throws clause.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
