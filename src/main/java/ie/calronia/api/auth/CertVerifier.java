/*
 * Checks a JWT's signature against the public key of a PEM-encoded X.509 certificate, using one
 * shared instance. verify stores the token and certificate in static fields, then runs
 * verifyToken. verifyToken strips the PEM armor, Base64-decodes the body, builds the public key
 * and lets the JJWT parser validate the signed token. A certificate or signature failure triggers
 * an OpenID configuration refetch, limited by a static counter to two in total.
 */
package ie.calronia.api.auth;

import android.util.Base64;
import android.util.Log;

import app.api.services.OpenIdService;

import io.jsonwebtoken.JwtParser;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.UnsupportedJwtException;
import io.jsonwebtoken.io.IOException;
import io.jsonwebtoken.security.SignatureException;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

public final class CertVerifier {

    public final static CertVerifier instance = new CertVerifier();

    private CertVerifier() {}

    /**
     * Shared by every call and only ever incremented, so the two catch branches together trigger
     * at most two refetches while the class stays loaded.
     */
    private static int failureCount = 0;
    private boolean verifyToken() {

        try {
            byte[] encodedCert = decodePem(cert);
            PublicKey key = toPublicKey(encodedCert);

            JwtParser parser = Jwts.parser();
            // parseClaimsJws throws when the signature does not match the key; exceptions not
            // caught below, such as other JJWT parse errors, reach the caller of verify.
            parser.setSigningKey(key).parseClaimsJws(token);

            return true;

        } catch (CertificateException e) {

            Log.e(CertVerifier.class.getSimpleName(), "Could not verify token: " + e.getMessage());

            if (failureCount < 2) {
                failureCount++;
                OpenIdService.fetchOpenIdConfiguration();
            }

        } catch (SignatureException se) {

            Log.e(CertVerifier.class.getSimpleName(), "Could not verify signature: " + se.getMessage());

            if (failureCount < 2) {
                failureCount++;
                OpenIdService.fetchOpenIdConfiguration();
            }

        } catch (UnsupportedJwtException ue) {

            Log.e(CertVerifier.class.getSimpleName(), "Token is not a signed claims JWS: " + ue.getMessage());

        }
        return false;
    }

    /**
     * Converts an encoded X.509 certificate into its public key.
     */
    private PublicKey toPublicKey(byte[] encodedCert) throws java.security.cert.CertificateException {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(encodedCert);
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        java.security.cert.Certificate cert = cf.generateCertificate(inputStream);
        return cert.getPublicKey();
    }

    private byte[] decodePem(String pem) throws IOException {
        String stripped = stripPemArmor(pem);
        return Base64.decode(stripped, Base64.DEFAULT);
    }

    private String stripPemArmor(String pem) {

        // Strip off header and footer
        pem = pem.replaceAll("-----BEGIN (.*)-----", "");
        pem = pem.replaceAll("-----END (.*)----", "");

        // Line breaks are removed only after the armor lines, because the greedy (.*) cannot cross
        // a newline; on one joined line the BEGIN pattern would run to the last dashes and swallow
        // the body.
        pem = pem.replaceAll("\r\n", "");
        pem = pem.replaceAll("\n", "");
        pem = pem.replaceAll(" ", "");
        pem = pem.trim();

        return pem;
    }

    private static String token = "";
    private static String cert = "";

    /**
     * Synchronized so a concurrent caller cannot overwrite the stored token and certificate
     * between these assignments and the verification that reads them.
     */
    public final synchronized boolean verify(final String token, final String cert) {
        this.cert = cert;
        this.token = token;
        return verifyToken();
    }
}
