/*
 * Holds an ApiResponse for a password change; it does not extend ApiResponseEvent, so it has no
 * request code and no handled flag.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.general.ApiResponse;

public class ChangePasswordResponseEvent {

	private final ApiResponse changePasswordResponse;

	public ChangePasswordResponseEvent(final ApiResponse changePasswordResponse) {
		this.changePasswordResponse = changePasswordResponse;
	}

	public ApiResponse getChangePasswordResponse() {
		return changePasswordResponse;
	}
}
