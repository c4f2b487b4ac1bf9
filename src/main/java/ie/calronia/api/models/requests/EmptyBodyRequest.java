/*
 * Object with no fields or state, for requests whose body carries no values.
 */
package ie.calronia.api.models.requests;

public class EmptyBodyRequest
{
    public EmptyBodyRequest() {}
}
