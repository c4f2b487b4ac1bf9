/*
 * A single shared instance exposes four identity document labels through instance getters. Unlike
 * in SMCode, the constants are private, so they can be read only through INSTANCE.
 */
package ie.calronia.api.models.general.servicemesh;

public final class SMIdentityDocumentType {

    public static final SMIdentityDocumentType INSTANCE = new SMIdentityDocumentType();

    private SMIdentityDocumentType() {
    }

    /**
     * Labels are English phrases with spaces, so a match needs this exact text and case.
     */
    private static final String ID_TYPE_IRISH_LICENCE = "Irish Drivers Licence";
    private static final String ID_TYPE_UK_LICENCE = "UK Drivers Licence";
    private static final String ID_TYPE_PASSPORT_CARD = "Passport Card";
    private static final String ID_TYPE_PASSPORT = "Passport";

    public final String getID_TYPE_IRISH_LICENCE() {
        return ID_TYPE_IRISH_LICENCE;
    }

    public final String getID_TYPE_PASSPORT() {
        return ID_TYPE_PASSPORT;
    }

    public final String getID_TYPE_PASSPORT_CARD() {
        return ID_TYPE_PASSPORT_CARD;
    }

    public final String getID_TYPE_UK_LICENCE() {
        return ID_TYPE_UK_LICENCE;
    }
}
