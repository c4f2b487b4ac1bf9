/*
 * Decodes strings with Base64 and then a positional XOR against a key assembled from fragments
 * held here and in KeyMaterial, reading the result as UTF-8.
 */
package ie.calronia.api.auth;

import android.util.Base64;

import java.nio.charset.Charset;

public final class TokenCodec {

    private static final Charset utf8Charset = Charset.forName("UTF-8");

    public final static TokenCodecCompanion companion = new TokenCodecCompanion();

    public final static class TokenCodecCompanion {
        private TokenCodecCompanion() { }

        public final String getKeyPart() {
            return "O|^xu%T2?_5";
        }

        /**
         * Base64-decodes the string and XORs it with the key bytes.
         */
        public final String decodeString(final String str) {
            byte[] keyBytes = this.getKeyBytes();

            // Flag value 3 combines Base64.NO_PADDING and Base64.NO_WRAP.
            byte[] decode = Base64.decode(str, 3);

            byte[] b = new byte[decode.length];

            int i = 0;
            int length = decode.length;
            int i2 = 0;
            while (i2 < length) {
                byte b2 = decode[i2];
                ++i2;
                // The key bytes are not repeated: byte i is XORed with key byte i only while i
                // lies within the key, and later bytes pass through unchanged.
                b[i] = (byte) ((i < keyBytes.length) ? (b2 ^ keyBytes[i]) : b2);
                ++i;
            }

            Charset charset = getCharset();

            return new String(b, charset);
        }

        public final Charset getCharset() {
            return TokenCodec.getCharset();
        }

        public final byte[] getKeyBytes() {
            // The order of the three fragments sets each key byte's position, so reordering them
            // would change every decoded result.
            String str = KeyMaterial.companion.getFirstPart() + "<-8nj_y{SNs" + KeyMaterial.companion.getSecondPart();
            Charset charset = getCharset();
            byte[] bytes = str.getBytes(charset);
            return bytes;
        }
    }

    public static final Charset getCharset() {
        return TokenCodec.utf8Charset;
    }
}
