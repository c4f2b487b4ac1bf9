/*
 * Abstract base with no members; FinRetailApplicationRequest extends it.
 */
package ie.calronia.api.models.requests.finacle;

public abstract class FinRequest {}
