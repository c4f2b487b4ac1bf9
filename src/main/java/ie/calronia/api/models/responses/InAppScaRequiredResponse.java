/*
 * Immutable holder of an int id, a message and a signed payload string, all set once in the
 * constructor. It does not override equals or hashCode, so two instances are equal only if they
 * are the same object.
 */
package ie.calronia.api.models.responses;

public class InAppScaRequiredResponse {

    private final int id;
    private final String message;
    private final String signedPayload;

    public InAppScaRequiredResponse(int id,
                                    String message,
                                    String signedPayload) {
        this.id = id;
        this.message = message;
        this.signedPayload = signedPayload;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getSignedPayload() {
        return signedPayload;
    }
}
