/*
 * Stand-in for the bank's servers: the signing key of the gateway's SCA service, which signs the
 * payloads the app checks (helpers.JwtValidator) and is published as a JWK set with its
 * certificate (OpenId).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * An RSA-2048 key pair made at start, with a self-signed X.509 certificate for its public key,
 * written out by hand in DER so that the server needs nothing beyond the JDK. Signs compact JWS
 * (RS256) with the key id {@link #KEY_ID} in the header.
 */
final class Jws {

    /** Key id of the published key (JWS header "kid", JWK "kid"). */
    static final String KEY_ID = "stand-in-sca-1";

    /** Issuer of the payloads ("iss") and of the OpenID configuration. */
    static final String ISSUER = "https://" + StandInServer.GATEWAY_HOST;

    /** How long a signed payload is valid ("exp" - "iat"), in seconds. */
    static final long LIFETIME_SECONDS = 300;

    private static final byte[] SHA256_WITH_RSA = {0x06, 0x09, 0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7,
            0x0d, 0x01, 0x01, 0x0b};
    private static final byte[] COMMON_NAME = {0x06, 0x03, 0x55, 0x04, 0x03};

    private final String keyId;
    private final KeyPair keyPair;
    private final byte[] certificate;

    private Jws(String keyId, String commonName) {
        this.keyId = keyId;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keyPair = generator.generateKeyPair();
            certificate = selfSignedCertificate(commonName);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("No RSA signing key", e);
        }
    }

    /** The published key: one per JVM, as the bank's key outlives a server restart (apps cache it). */
    private static Jws published;

    /** The server's published key. */
    static synchronized Jws create() {
        if (published == null) {
            published = new Jws(KEY_ID, "Stand-in SCA signing key");
        }
        return published;
    }

    /** A key nobody publishes: its signatures fail the app's check. */
    static Jws unknown() {
        return new Jws("stand-in-unknown-" + State.newToken().substring(0, 8).toLowerCase(Locale.ROOT),
                "Unknown signing key");
    }

    /**
     * The compact JWS of the claims, with "iss", "iat" and "exp" added unless the claims have
     * them.
     */
    String sign(JsonObject claims) {
        JsonObject payload = claims.deepCopy();
        long now = System.currentTimeMillis() / 1000;
        if (!payload.has("iss")) {
            payload.addProperty("iss", ISSUER);
        }
        if (!payload.has("iat")) {
            payload.addProperty("iat", now);
        }
        if (!payload.has("exp")) {
            payload.addProperty("exp", now + LIFETIME_SECONDS);
        }
        JsonObject header = new JsonObject();
        header.addProperty("alg", "RS256");
        header.addProperty("kid", keyId);
        header.addProperty("typ", "JWT");
        String signingInput = base64Url(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + base64Url(payload.toString().getBytes(StandardCharsets.UTF_8));
        return signingInput + "." + base64Url(rsaSign(keyPair.getPrivate(), signingInput.getBytes(StandardCharsets.US_ASCII)));
    }

    /** The public key as a JWK with its certificate chain (x5c, standard base64 DER). */
    JsonObject jwk() {
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        JsonObject jwk = new JsonObject();
        jwk.addProperty("kty", "RSA");
        jwk.addProperty("use", "sig");
        jwk.addProperty("alg", "RS256");
        jwk.addProperty("kid", keyId);
        jwk.addProperty("n", base64Url(unsigned(publicKey.getModulus())));
        jwk.addProperty("e", base64Url(unsigned(publicKey.getPublicExponent())));
        JsonArray x5c = new JsonArray();
        x5c.add(Base64.getEncoder().encodeToString(certificate));
        jwk.add("x5c", x5c);
        return jwk;
    }

    private static byte[] rsaSign(PrivateKey key, byte[] data) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(key);
            signature.update(data);
            return signature.sign();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Signing failed", e);
        }
    }

    /** A version 1 certificate, issuer = subject, valid from yesterday for ten years. */
    private byte[] selfSignedCertificate(String commonName) {
        byte[] name = der(0x30, der(0x31, der(0x30, COMMON_NAME, der(0x0c, commonName.getBytes(StandardCharsets.UTF_8)))));
        long now = System.currentTimeMillis();
        byte[] validity = der(0x30, utcTime(now - 24L * 3600 * 1000), utcTime(now + 3650L * 24 * 3600 * 1000));
        byte[] algorithm = der(0x30, SHA256_WITH_RSA, new byte[]{0x05, 0x00});
        byte[] serial = der(0x02, BigInteger.valueOf(now).toByteArray());
        byte[] tbs = der(0x30, serial, algorithm, name, validity, name, keyPair.getPublic().getEncoded());
        byte[] signature = rsaSign(keyPair.getPrivate(), tbs);
        byte[] bitString = new byte[signature.length + 1];
        System.arraycopy(signature, 0, bitString, 1, signature.length);
        return der(0x30, tbs, algorithm, der(0x03, bitString));
    }

    private static byte[] utcTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return der(0x17, format.format(new Date(millis)).getBytes(StandardCharsets.US_ASCII));
    }

    /** One DER element: tag, definite length, the parts' bytes. */
    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            content.write(part, 0, part.length);
        }
        int length = content.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (length < 0x80) {
            out.write(length);
        } else {
            byte[] lengthBytes = BigInteger.valueOf(length).toByteArray();
            int start = lengthBytes[0] == 0 ? 1 : 0;
            out.write(0x80 | (lengthBytes.length - start));
            out.write(lengthBytes, start, lengthBytes.length - start);
        }
        byte[] bytes = content.toByteArray();
        out.write(bytes, 0, bytes.length);
        return out.toByteArray();
    }

    private static byte[] unsigned(BigInteger value) {
        byte[] bytes = value.toByteArray();
        if (bytes.length > 1 && bytes[0] == 0) {
            byte[] trimmed = new byte[bytes.length - 1];
            System.arraycopy(bytes, 1, trimmed, 0, trimmed.length);
            return trimmed;
        }
        return bytes;
    }

    static String base64Url(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
