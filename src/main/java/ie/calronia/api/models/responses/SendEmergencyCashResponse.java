/*
 * Immutable value holder for an emergency-cash reply, pairing an expiry date with a message text.
 * Equality compares both fields null-safely, while the hash is built from the expiry date alone.
 */
package ie.calronia.api.models.responses;

import ie.calronia.api.models.util.ModelsUtils;

import java.util.Date;

public class SendEmergencyCashResponse {
    private final Date expiryDate;
    private final String messageText;

    public SendEmergencyCashResponse(final Date expiryDate, final String messageText) {
        this.expiryDate = expiryDate;
        this.messageText = messageText;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final SendEmergencyCashResponse that = (SendEmergencyCashResponse) o;
        // Each field matches when both sides are null, or when equals on the non-null side holds.
        return (expiryDate != null ? expiryDate.equals(that.expiryDate) : that.expiryDate == null)
                && (messageText != null ? messageText.equals(that.messageText) : that.messageText == null);
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public String getMessageText() {
        return messageText;
    }

    @Override
    public int hashCode() {
        // Only expiryDate feeds the hash, and a null date adds 0. Equal objects must share
        // expiryDate, so they still get equal hashes.
        return ModelsUtils.multiHashCode(
                expiryDate != null ? expiryDate.hashCode() : 0
        );
    }

    @Override
    public String toString() {
        return "SendEmergencyCashResponse{" +
                "expiryDate='" + expiryDate + '\'' +
                "messageText='" + messageText + '\'' +
                '}';
    }
}
