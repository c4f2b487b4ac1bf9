/*
 * Keeps four identity document type codes as private constants and exposes them only through
 * getters on the static Companion instance, reached as FinIdentityDocumentType.Companion. The
 * Companion constructor is private, so that static field is the only instance, and its getters
 * return the constants unchanged.
 */
package ie.calronia.api.models.general.finacle;

public final class FinIdentityDocumentType {
    public static final Companion Companion = new Companion();
    private static final String ID_TYPE_IRISH_LICENCE = "IEDL";
    private static final String ID_TYPE_UK_LICENCE = "UKDL";
    private static final String ID_TYPE_PASSPORT_CARD = "IPC";
    private static final String ID_TYPE_PASSPORT = "PP";


    public static final class Companion {
        private Companion() {
        }

        public final String getID_TYPE_IRISH_LICENCE() {
            return FinIdentityDocumentType.ID_TYPE_IRISH_LICENCE;
        }


        public final String getID_TYPE_UK_LICENCE() {
            return FinIdentityDocumentType.ID_TYPE_UK_LICENCE;
        }


        public final String getID_TYPE_PASSPORT_CARD() {
            return FinIdentityDocumentType.ID_TYPE_PASSPORT_CARD;
        }


        public final String getID_TYPE_PASSPORT() {
            return FinIdentityDocumentType.ID_TYPE_PASSPORT;
        }


    }
}
