package ie.calronia.api.models;

import java.util.Date;

/**
 * Minimal contract: an implementer only has to expose the transaction date.
 */
public interface Transaction {

    /**
     * Get the {@link java.util.Date} of the transaction
     *
     * @return the date of the transaction
     */
    Date getDate();
}
