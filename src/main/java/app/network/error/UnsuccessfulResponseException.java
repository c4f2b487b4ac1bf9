/*
 * An unchecked exception with no fields or message, raised by the shared ApiSuccess check.
 */
package app.network.error;

public class UnsuccessfulResponseException extends RuntimeException {

}
