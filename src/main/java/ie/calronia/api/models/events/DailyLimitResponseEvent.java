package ie.calronia.api.models.events;

import ie.calronia.api.models.responses.DailyLimitResponse;

/**
 * Event to be sent when api response is returned.
 */
public class DailyLimitResponseEvent extends
        ApiResponseEvent {

    private final DailyLimitResponse dailyLimitResponse;

    /**
     * Constructor.
     *
     * @param apiResponse the response to the request.
     */
    public DailyLimitResponseEvent(final DailyLimitResponse apiResponse,
                                   final int requestCode) {
        super(requestCode);
        // Stored as given. A null response is accepted and returned unchanged by
        // getDailyLimitResponse.
        dailyLimitResponse = apiResponse;

    }

    public DailyLimitResponse getDailyLimitResponse() {
        return dailyLimitResponse;
    }
}
