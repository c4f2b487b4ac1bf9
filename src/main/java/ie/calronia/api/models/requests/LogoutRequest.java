/*
 * Returns one constant message identifier, the same for every instance, from getMessage.
 */
package ie.calronia.api.models.requests;

public class LogoutRequest {

    private final String messageId = "5058";

    public String getMessage() {
        return messageId;
    }
}
