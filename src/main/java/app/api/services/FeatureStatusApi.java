package app.api.services;

import com.squareup.otto.Produce;

import app.network.converter.GenericDataDeserializer;
import app.bus.EventBus;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.FeatureStatusResponseEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.requests.FeatureStatusRequest;
import ie.calronia.api.models.responses.FeatureStatusResponse;

import java.util.List;

/**
 * API client for 'Feature status service'
 */

public class FeatureStatusApi extends ApiClient {

    private static final String baseUrl15 = baseUrl + "/FeatureStatus.WebApi/";

    private static FeatureStatusService api = null;

    private interface FeatureStatusService {

        /**
         * Besides the two action names, this endpoint also sends platform and versionNumber under
         * Platform and Version.
         */
        @p.y.o_2("Api/FeatureStatus/FeatureStatusChecker")
        @p.y.k_2("Content-Type: application/json")
        p.b<FeatureStatusResponse> checkFeatureStatus(
                @p.y.i_2("Source-Action") String sourceAction,
                @p.y.i_2("Destination-Action") String destinationAction,
                @p.y.i_2("Platform") String platform,
                @p.y.i_2("Version") String versionNumber,
                @p.y.a FeatureStatusRequest request);
    }

    /**
     * Endpoint for checking feature (is it available or not)
     *
     * @param sourceAction      sourceAction
     * @param destinationAction destinationAction
     * @param platform          platform
     * @param version           version
     * @param request           FeatureStatusRequest
     * @param requestId         int request id, can be used to differentiate between requests
     */

    public static void checkFeatureStatus(String sourceAction, String destinationAction, String
            platform, String version,
                                          FeatureStatusRequest request, final int requestId) {
        // timeoutSeconds is inherited rather than declared here, and through getApi it matters
        // only on the first call.
        getApi(timeoutSeconds).checkFeatureStatus(sourceAction, destinationAction, platform, version, request).A(new p.d_2<FeatureStatusResponse>() {
            @Override
            public void a(p.b<FeatureStatusResponse> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void b(p.b<FeatureStatusResponse> call, p.r<FeatureStatusResponse> response) {
                if (response.g()) {
                    EventBus.getBus().post(produceFeatureStatusEvent(response.a(), requestId));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    @Produce
    public static FeatureStatusResponseEvent produceFeatureStatusEvent(FeatureStatusResponse object, int requestId) {
        // The event carries object.getData() rather than the whole response, so subscribers see
        // only the unwrapped data.
        return new FeatureStatusResponseEvent(object.getData(), requestId);
    }

    /**
     * The service is cached after the first call, so only the timeoutSec passed then takes effect.
     * Later calls with a different value reuse the first client.
     */
    public static FeatureStatusService getApi(int timeoutSec) {
        if (api == null) {
            api = createApi(timeoutSec);
        }
        return api;
    }

    private static FeatureStatusService createApi(int timeoutSec) {

        // set up JSON converter for the API response and FeatureStatusService
        g.b.c.g_2 gsonBuilder = new g.b.c.g_2();
        gsonBuilder.h(g.b.c.d_2.UPPER_CAMEL_CASE);
        // Registered against raw List.class, not against a captured generic type, so the
        // registration is not tied to one element type.
        gsonBuilder.d(List.class, new GenericDataDeserializer<List>());

        g.b.c.f_2 gson = gsonBuilder.b();
        // FeatureStatusService
        p.s.b builder = new p.s.b();
        builder.c(baseUrl15);
        builder.g(ApiClient.createClient(timeoutSec));
        builder.b(p.x.a.a.g(gson));

        p.s retrofit = builder.e();
        return retrofit.b(FeatureStatusApi.FeatureStatusService.class);
    }
}
