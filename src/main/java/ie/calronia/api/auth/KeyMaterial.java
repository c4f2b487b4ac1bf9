/*
 * Supplies two fragments of the key used by TokenCodec; the second ends with TokenCodec's own key
 * part, so the two classes depend on each other.
 */
package ie.calronia.api.auth;

public final class KeyMaterial {

    public static final KeyMaterialCompanion companion = new KeyMaterialCompanion();

    public final static class KeyMaterialCompanion {
        private KeyMaterialCompanion() { }

        public final String getFirstPart() {
            return "Bf4b3KdG1";
        }

        public final String getSecondPart() {
            return "rm1||@u1dr]" + TokenCodec.companion.getKeyPart();
        }

    }
}
