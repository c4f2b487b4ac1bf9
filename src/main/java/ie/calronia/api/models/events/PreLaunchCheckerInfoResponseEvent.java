/*
 * Wraps the pre-launch checker info response with the request code given to ApiResponseEvent, so
 * subscribers can match the result to the request that produced it.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.responses.PreLaunchCheckerInfoResponse;

public class PreLaunchCheckerInfoResponseEvent extends ApiResponseEvent {

    private final PreLaunchCheckerInfoResponse mPreLaunchCheckerInfoResponse;

    public PreLaunchCheckerInfoResponseEvent(int requestCode, PreLaunchCheckerInfoResponse preLaunchCheckerInfoResponse) {
        super(requestCode);
        mPreLaunchCheckerInfoResponse = preLaunchCheckerInfoResponse;
    }

    public PreLaunchCheckerInfoResponse getPreLaunchCheckerInfoResponse() {
        return mPreLaunchCheckerInfoResponse;
    }
}
