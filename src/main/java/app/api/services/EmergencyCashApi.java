package app.api.services;

import com.squareup.otto.Produce;

import app.network.converter.GenericDataDeserializer;
import app.network.converter.GenericResponseDeserializer;
import app.network.converter.MinutePrecisionDataDeserializer;
import app.bus.EventBus;
import ie.calronia.api.models.EmergencyCashAmounts;
import ie.calronia.api.models.EmergencyCashInfo;
import ie.calronia.api.models.EmergencyCashListDetail;
import ie.calronia.api.models.MobileNetwork;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.DataSuccessOnlyResponseEvent;
import ie.calronia.api.models.events.EmergencyCashAmountsEvent;
import ie.calronia.api.models.events.EmergencyCashInfoEvent;
import ie.calronia.api.models.events.EmergencyCashListEvent;
import ie.calronia.api.models.events.EmergencyCashNetworksListEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.events.SendEmergencyCashResponseEvent;
import ie.calronia.api.models.general.DataSuccessOnlyResponse;
import ie.calronia.api.models.requests.DeleteEmergencyCashRequest;
import ie.calronia.api.models.requests.SendEmergencyCashRequest;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.SendEmergencyCashResponse;
import ie.calronia.api.models.responses.ValidationError;

import java.util.List;

/**
 * API client for 'Mobile and emergency cash services'
 */

public class EmergencyCashApi extends ApiClient {

    /**
     * For the path mobileservices/sendemergencycash this gives baseUrl +
     * /MobileServices.WebApi/mobileservices/sendemergencycash. The trailing slash keeps the last
     * segment when relative paths are resolved against it.
     */
    private static final String baseUrl14 = baseUrl + "/MobileServices.WebApi/";

    private static EmergencyCashApi.EmergencyCashService api = null;

    /**
     * Every endpoint sends sourceAction and destinationAction under the names Source-Action and
     * Destination-Action. Only sendEmergencyCash and deleteEmergencyCash also take a request
     * object.
     */
    private interface EmergencyCashService {

        @p.y.f_2("mobileservices/ecnetworks")
        @p.y.k_2("Content-Type: application/json")
        p.b<List<MobileNetwork>> getMobileNetworks
                (@p.y.i_2("Source-Action") String sourceAction,
                 @p.y.i_2("Destination-Action") String destinationAction);

        @p.y.f_2("mobileservices/getemergencycashlist")
        @p.y.k_2("Content-Type: application/json")
        p.b<List<EmergencyCashListDetail>> getEmergencyCashList
                (@p.y.i_2("Source-Action") String sourceAction,
                 @p.y.i_2("Destination-Action") String destinationAction);

        @p.y.o_2("mobileservices/sendemergencycash")
        p.b<SendEmergencyCashResponse> sendEmergencyCash
                (@p.y.i_2("Source-Action") String sourceAction,
                 @p.y.i_2("Destination-Action") String destinationAction,
                 @p.y.a SendEmergencyCashRequest request);

        @p.y.o_2("mobileservices/deleteemergencycash")
        p.b<DataSuccessOnlyResponse> deleteEmergencyCash
                (@p.y.i_2("Source-Action") String sourceAction,
                 @p.y.i_2("Destination-Action") String destinationAction,
                 @p.y.a DeleteEmergencyCashRequest request);

        @p.y.f_2("mobileservices/getemergencycashamounts")
        @p.y.k_2("Content-Type: application/json")
        p.b<EmergencyCashAmounts> getEmergencyCashAmounts
                (@p.y.i_2("Source-Action") String sourceAction,
                 @p.y.i_2("Destination-Action") String destinationAction);

        @p.y.f_2("mobileservices/getemergencycashinfo")
        @p.y.k_2("Content-Type: application/json")
        p.b<EmergencyCashInfo> getEmergencyCashInfo
                (@p.y.i_2("Source-Action") String sourceAction,
                 @p.y.i_2("Destination-Action") String destinationAction);

    }

    /**
     * Endpoint for 'Delete emergency cash'
     *
     * @param sourceAction      sourceAction
     * @param destinationAction destinationAction
     * @param request           DeleteEmergencyCashRequest
     * @param requestId         int request id, can be used to differentiate between requests
     */

    public static void deleteEmergencyCash(String sourceAction, String destinationAction,
                                           DeleteEmergencyCashRequest request, final int requestId) {
        // Unlike addPayee in ThirdPartyTransferApi, no endpoint in this class treats a 401
        // separately. Every reply that fails the check goes to ApiErrorResponseReceivedEvent.
        getApi().deleteEmergencyCash(sourceAction, destinationAction, request).A(new p.d_2<DataSuccessOnlyResponse>() {
            @Override
            public void a(p.b<DataSuccessOnlyResponse> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void b(p.b<DataSuccessOnlyResponse> call, p.r<DataSuccessOnlyResponse> response) {
                if (response.g()) {
                    EventBus.getBus().post(produceDataSuccessOnlyResponseEvent(response.a(), requestId));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * Endpoint for 'Emergency cash amounts'
     *
     * @param sourceAction      sourceAction
     * @param destinationAction destinationAction
     * @param requestId         int request id, can be used to differentiate between requests
     */

    public static void getEmergencyCashAmounts(String sourceAction, String destinationAction, final int requestId) {
        getApi().getEmergencyCashAmounts(sourceAction, destinationAction).A(new p.d_2<EmergencyCashAmounts>() {
            @Override
            public void a(p.b<EmergencyCashAmounts> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void b(p.b<EmergencyCashAmounts> call, p.r<EmergencyCashAmounts> response) {
                if (response.g()) {
                    EventBus.getBus().post(produceEmergencyCashAmountsEvent(response.a(), requestId));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * Endpoint for 'Emergency cash info'
     *
     * @param sourceAction      sourceAction
     * @param destinationAction destinationAction
     * @param requestId         int request id, can be used to differentiate between requests
     */

    public static void getEmergencyCashInfo(String sourceAction, String destinationAction, final int requestId) {
        getApi().getEmergencyCashInfo(sourceAction, destinationAction).A(new p.d_2<EmergencyCashInfo>() {
            @Override
            public void a(p.b<EmergencyCashInfo> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void b(p.b<EmergencyCashInfo> call, p.r<EmergencyCashInfo> response) {
                if (response.g()) {
                    EventBus.getBus().post(produceEmergencyCashInfoEvent(response.a(), requestId));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * Endpoint for 'Emergency cash list'
     *
     * @param sourceAction      sourceAction
     * @param destinationAction destinationAction
     * @param requestId         int request id, can be used to differentiate between requests
     */

    public static void getEmergencyCashList(String sourceAction, String destinationAction, final int requestId) {
        getApi().getEmergencyCashList(sourceAction, destinationAction).A(new p.d_2<List<EmergencyCashListDetail>>() {
            @Override
            public void a(p.b<List<EmergencyCashListDetail>> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void b(p.b<List<EmergencyCashListDetail>> call, p.r<List<EmergencyCashListDetail>> response) {
                if (response.g()) {
                    EventBus.getBus().post(produceEmergencyCashListEvent(response.a(), requestId));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * Endpoint for 'Mobile networks'
     *
     * @param sourceAction      sourceAction
     * @param destinationAction destinationAction
     * @param requestId         int request id, can be used to differentiate between requests
     */

    public static void getMobileNetworks(String sourceAction, String destinationAction, final int requestId) {
        getApi().getMobileNetworks(sourceAction, destinationAction).A(new p.d_2<List<MobileNetwork>>() {
            @Override
            public void a(p.b<List<MobileNetwork>> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void b(p.b<List<MobileNetwork>> call, p.r<List<MobileNetwork>> response) {
                if (response.g()) {
                    EventBus.getBus().post(produceEmergencyCashNetworksListEvent(response.a(), requestId));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * Endpoint for 'Send emergency cash'
     *
     * @param sourceAction      sourceAction
     * @param destinationAction destinationAction
     * @param request           SendEmergencyCashRequest
     * @param requestId         int request id, can be used to differentiate between requests
     */

    public static void sendEmergencyCash(String sourceAction, String destinationAction, SendEmergencyCashRequest request, final
    int requestId) {
        // Both callbacks post exactly one event tagged with requestId, so a subscriber can match
        // the reply to this particular send.
        getApi().sendEmergencyCash(sourceAction, destinationAction, request).A(new p.d_2<SendEmergencyCashResponse>
                () {
            @Override
            public void a(p.b<SendEmergencyCashResponse> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void b(p.b<SendEmergencyCashResponse> call, p.r<SendEmergencyCashResponse> response) {
                if (response.g()) {
                    EventBus.getBus().post(produceSendEmergencyCashResponseEvent(response.a(), requestId));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * Wraps the payload with its requestId. The callbacks above build their posted event through
     * these producers.
     */
    @Produce
    public static DataSuccessOnlyResponseEvent produceDataSuccessOnlyResponseEvent(DataSuccessOnlyResponse object, int
            requestId) {
        return new DataSuccessOnlyResponseEvent(object, requestId);
    }

    @Produce
    public static EmergencyCashAmountsEvent produceEmergencyCashAmountsEvent(EmergencyCashAmounts list,
                                                                             int requestId) {
        // These event constructors take requestId first. That is the reverse of
        // DataSuccessOnlyResponseEvent above and of the events in ThirdPartyTransferApi.
        return new EmergencyCashAmountsEvent(requestId, list);
    }

    @Produce
    public static EmergencyCashInfoEvent produceEmergencyCashInfoEvent(EmergencyCashInfo object, int requestId) {
        return new EmergencyCashInfoEvent(requestId, object);
    }

    @Produce
    public static EmergencyCashListEvent produceEmergencyCashListEvent(List<EmergencyCashListDetail> list, int requestId) {
        return new EmergencyCashListEvent(requestId, list);
    }

    @Produce
    public static EmergencyCashNetworksListEvent produceEmergencyCashNetworksListEvent(List<MobileNetwork> list, int requestId) {
        return new EmergencyCashNetworksListEvent
                (requestId, list);
    }

    @Produce
    public static SendEmergencyCashResponseEvent produceSendEmergencyCashResponseEvent(SendEmergencyCashResponse object, int requestId) {
        return new SendEmergencyCashResponseEvent
                (requestId, object);
    }

    /**
     * Created on the first call and reused afterwards, so the date pattern and deserializers
     * chosen in createApi hold for every later request.
     */
    public static EmergencyCashApi.EmergencyCashService getApi() {
        if (api == null) {
            api = createApi();
        }
        return api;
    }

    private static EmergencyCashApi.EmergencyCashService createApi() {

        // set up JSON converter for the API response and EmergencyCashService
        g.b.c.g_2 gsonBuilder = new g.b.c.g_2();
        gsonBuilder.h(g.b.c.d_2.UPPER_CAMEL_CASE);
        // The pattern stops at minutes with no seconds field, in line with the
        // MinutePrecisionDataDeserializer registrations below. A date string must carry the
        // literal T between date and time.
        gsonBuilder.f("yyyy-MM-dd'T'HH:mm");
        // EmergencyCashInfo is read with the name Info, while EmergencyCashAmounts below is read
        // with no name.
        gsonBuilder.d(EmergencyCashInfo.class, new MinutePrecisionDataDeserializer<EmergencyCashInfo>("Info"));
        gsonBuilder.d(EmergencyCashAmounts.class, new MinutePrecisionDataDeserializer<EmergencyCashAmounts>());
        // The mobile networks list is the only success payload here read with
        // GenericDataDeserializer rather than MinutePrecisionDataDeserializer.
        gsonBuilder.d(new g.b.c.z.a<List<MobileNetwork>>() {
        }.getType(), new GenericDataDeserializer<List<MobileNetwork>>());
        // The list is read with the name EmergencyCashs, spelled as it stands. The anonymous
        // subclass captures List<EmergencyCashListDetail> as the exact registered type, which a
        // class literal could not express.
        gsonBuilder.d(new g.b.c.z.a<List<EmergencyCashListDetail>>() {
        }.getType(), new MinutePrecisionDataDeserializer<List<EmergencyCashListDetail>>("EmergencyCashs"));
        // The delete and send replies also use the minute-precision deserializer. Every success
        // payload in this service except the networks list therefore shares the minute-only date
        // pattern.
        gsonBuilder.d(DataSuccessOnlyResponse.class, new MinutePrecisionDataDeserializer<DataSuccessOnlyResponse>());
        gsonBuilder.d(SendEmergencyCashResponse.class, new MinutePrecisionDataDeserializer<SendEmergencyCashResponse>());

        // As in ThirdPartyTransferApi, error models use GenericResponseDeserializer, so error
        // bodies read alike across both services.
        gsonBuilder.d(ErrorData.class, new GenericResponseDeserializer<ErrorData>());
        gsonBuilder.d(ValidationError.class, new GenericResponseDeserializer<ValidationError>());

        gsonBuilder.c();
        g.b.c.f_2 gson = gsonBuilder.b();

        // EmergencyCashService
        p.s.b builder = new p.s.b();
        builder.c(baseUrl14);
        // Uses createDefaultClient, whereas ThirdPartyTransferApi passes 60 to createClient and
        // FeatureStatusApi passes a value supplied by the caller.
        builder.g(ApiClient.createDefaultClient());
        builder.b(p.x.a.a.g(gson));

        p.s retrofit = builder.e();
        return retrofit.b(EmergencyCashApi.EmergencyCashService.class);
    }
}
