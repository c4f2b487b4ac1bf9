package ie.calronia.api.models.events;

/**
 * Event carrying the HTTP status code of an API response.
 */
public class ApiResponseReceivedEvent {

	/**
	 * Not an ApiResponseEvent, so no request code travels with this status.
	 */
	private final int statusCode;

	public ApiResponseReceivedEvent(final int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}

}
