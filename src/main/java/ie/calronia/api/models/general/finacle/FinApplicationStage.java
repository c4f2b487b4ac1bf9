/*
 * Lists the stages of an application and converts between a stage and its launching-section key
 * through the nested keys object. The key strings are assigned in a static block that runs after
 * the enum constants and the keys instance exist, and the getters read them at call time.
 * Converting from a key accepts one extra alias for IDENTITY, so the mapping is not one-to-one.
 */
package ie.calronia.api.models.general.finacle;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum FinApplicationStage {
    START,
    IDENTITY,
    ADDRESS,
    ADDITIONAL;

    public static final keys keys = new keys(null);
    private static final String LAUNCHING_SECTION_ADDITIONAL;
    private static final String LAUNCHING_SECTION_ADDRESS;
    private static final String LAUNCHING_SECTION_IDENTITY;
    private static final String LAUNCHING_SECTION_START;

    public static final class keys {
        private keys() {
        }

        public final String getKeyFromStage(FinApplicationStage stage) {
            // A null stage gives a null key rather than throwing.
            if (stage == null) {
                return null;
            }
            switch (stage) {
                case START:
                    return getLAUNCHING_SECTION_START();
                case IDENTITY:
                    return getLAUNCHING_SECTION_IDENTITY();
                case ADDRESS:
                    return getLAUNCHING_SECTION_ADDRESS();
                case ADDITIONAL:
                    return getLAUNCHING_SECTION_ADDITIONAL();
                default:
                    return null;
            }
        }

        public final String getLAUNCHING_SECTION_ADDITIONAL() {
            return FinApplicationStage.LAUNCHING_SECTION_ADDITIONAL;
        }

        public final String getLAUNCHING_SECTION_ADDRESS() {
            return FinApplicationStage.LAUNCHING_SECTION_ADDRESS;
        }

        public final String getLAUNCHING_SECTION_IDENTITY() {
            return FinApplicationStage.LAUNCHING_SECTION_IDENTITY;
        }

        public final String getLAUNCHING_SECTION_START() {
            return FinApplicationStage.LAUNCHING_SECTION_START;
        }

        public final FinApplicationStage getStageFromKey(String key) {
            // Checks run in order with null-safe equality, so a null key matches none of the
            // non-null keys and falls through to null. Matching is case-sensitive: "ADDRESS" gives
            // ADDRESS, while "address" gives null.
            if (Intrinsics.areEqual(key, getLAUNCHING_SECTION_START())) {
                return FinApplicationStage.START;
            }
            if (Intrinsics.areEqual(key, getLAUNCHING_SECTION_IDENTITY())) {
                return FinApplicationStage.IDENTITY;
            }
            // This alias also gives IDENTITY, so converting "ChooseIdentificationDocuments" to a
            // stage and back yields "IDENTITY", not the alias.
            if (Intrinsics.areEqual(key, "ChooseIdentificationDocuments")) {
                return FinApplicationStage.IDENTITY;
            }
            if (Intrinsics.areEqual(key, getLAUNCHING_SECTION_ADDRESS())) {
                return FinApplicationStage.ADDRESS;
            }
            if (Intrinsics.areEqual(key, getLAUNCHING_SECTION_ADDITIONAL())) {
                return FinApplicationStage.ADDITIONAL;
            }
            return null;
        }

        public keys(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        LAUNCHING_SECTION_START = "";
        LAUNCHING_SECTION_IDENTITY = "IDENTITY";
        LAUNCHING_SECTION_ADDRESS = "ADDRESS";
        LAUNCHING_SECTION_ADDITIONAL = "ADDITIONAL";
    }
}
