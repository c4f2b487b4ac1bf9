/*
 * Empty abstract base that FinRetailApplicationResponse and FinSubmitResponse extend, giving them
 * a common type.
 */
package ie.calronia.api.models.responses.finacle;

public abstract class FinResponse {
}
