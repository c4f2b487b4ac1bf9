package ie.calronia.api.models.responses;

/**
 * Body of a completed application. Callers only need to know that the call succeeded, so it
 * carries no fields.
 */
public class CompleteApplicationResponse {
}
