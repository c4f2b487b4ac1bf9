package app.api.services;

import com.squareup.otto.Produce;

import app.network.converter.GenericDataDeserializer;
import app.network.converter.GenericResponseDeserializer;
import app.bus.EventBus;
import ie.calronia.api.models.AccountSummary;
import ie.calronia.api.models.PayeeCountry;
import ie.calronia.api.models.ThirdPartyTransferAccount;
import ie.calronia.api.models.events.AccountSummaryListEvent;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.InAppScaRequiredEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.events.PayeeCountryListEvent;
import ie.calronia.api.models.events.StringOnlyResponseEvent;
import ie.calronia.api.models.events.ThirdPartyTransferAccountListEvent;
import ie.calronia.api.models.general.StringOnlyResponse;
import ie.calronia.api.models.requests.AddPayeeRequest;
import ie.calronia.api.models.requests.DeletePayeeRequest;
import ie.calronia.api.models.requests.ThirdPartyTransferRequest;
import ie.calronia.api.models.responses.DailyLimitResponse;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.InAppScaRequiredResponse;
import ie.calronia.api.models.responses.ValidationError;
import ie.calronia.api.models.util.InAppScaRequiredResponseConverter;

import java.util.List;

/**
 * API client for 'Third party transfer service'
 */

public class ThirdPartyTransferApi extends ApiClient {

    /**
     * For the path v2/thirdparty/addpayee this gives baseUrl +
     * /PaymentAndTransfers.WebApi/v2/thirdparty/addpayee. Under standard URL resolution the
     * trailing slash keeps the last segment when a relative path is resolved against this value.
     */
    private static final String baseUrl13 = baseUrl + "/PaymentAndTransfers.WebApi/";

    private static ThirdPartyTransferApi.ThirdPartyTransferService api = null;

    private interface ThirdPartyTransferService {

        /**
         * Every endpoint sends sourceAction and destinationAction under the names Source-Action
         * and Destination-Action.
         */
        @p.y.f_2("v2/thirdparty/from")
        @p.y.k_2("Content-Type: application/json")
        p.b<List<AccountSummary>> getAccountSummariesFrom
                (@p.y.i_2("Source-Action") String sourceAction,
                 @p.y.i_2("Destination-Action") String destinationAction);

        /**
         * This path has no v2 prefix, unlike every other endpoint in this interface.
         */
        @p.y.f_2("thirdparty/to")
        @p.y.k_2("Content-Type: application/json")
        p.b<List<ThirdPartyTransferAccount>> getThirdPartyTransferAccountsTo
                (@p.y.i_2("Source-Action") String sourceAction,
                 @p.y.i_2("Destination-Action") String destinationAction);

        @p.y.o_2("v2/thirdparty/transfer")
        p.b<StringOnlyResponse> transferToThirdParty
                (@p.y.i_2("Source-Action") String sourceAction,
                 @p.y.i_2("Destination-Action") String destinationAction,
                 @p.y.a ThirdPartyTransferRequest request);

        @p.y.o_2("v2/thirdparty/addpayee")
        p.b<StringOnlyResponse> addPayee
                (@p.y.i_2("Source-Action") String sourceAction,
                 @p.y.i_2("Destination-Action") String destinationAction,
                 @p.y.a AddPayeeRequest request);

        @p.y.f_2("v2/thirdparty/payeecountries")
        @p.y.k_2("Content-Type: application/json")
        p.b<List<PayeeCountry>> getPayeeCountries
                (@p.y.i_2("Source-Action") String sourceAction,
                 @p.y.i_2("Destination-Action") String destinationAction);

        @p.y.o_2("v2/thirdparty/deletepayee")
        p.b<StringOnlyResponse> deletePayee
                (@p.y.i_2("Source-Action") String sourceAction,
                 @p.y.i_2("Destination-Action") String destinationAction,
                 @p.y.a DeletePayeeRequest request);
    }

    /**
     * Endpoint for 'Add Payee'
     *
     * @param sourceAction      sourceAction
     * @param destinationAction destinationAction
     * @param request           AddPayeeRequest
     * @param requestId         int request id, can be used to differentiate between requests
     */

    public static void addPayee(String sourceAction, String destinationAction, AddPayeeRequest
            request, final int requestId) {
        // Whatever the outcome, one event carrying requestId is posted, so a subscriber can tell
        // which of several concurrent addPayee calls it answers.
        getApi().addPayee(sourceAction, destinationAction, request).A(new p.d_2<StringOnlyResponse>() {
            // The Throwable is reported as NetworkErrorResponseReceivedEvent. This keeps it apart
            // from error replies the server did send, which become ApiErrorResponseReceivedEvent.
            @Override
            public void a(p.b<StringOnlyResponse> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void b(p.b<StringOnlyResponse> call, p.r<StringOnlyResponse> response) {
                // Only addPayee checks a 401 for an in-app strong customer authentication
                // challenge. Every other endpoint in this class sends each reply that fails this
                // check to ApiErrorResponseReceivedEvent, 401 included.
                if (response.g()) {
                    EventBus.getBus().post(produceStringOnlyResponse(response.a(), requestId));
                } else if (response.b() == 401 && response.e() != null) {
                    // a 401 with an error body may ask for in-app strong customer authentication
                    try {
                        // Any exception from the converter falls through to the generic error
                        // event below. The caller therefore still gets exactly one event for this
                        // requestId.
                        InAppScaRequiredResponse inAppScaRequiredResponse = InAppScaRequiredResponseConverter
                                .errorBodyToResponseModel(response.e());
                        EventBus.getBus().post(new InAppScaRequiredEvent(inAppScaRequiredResponse, requestId));
                    } catch (Exception e) {
                        EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                    }
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * Endpoint for 'Delete Payee'
     *
     * @param sourceAction      sourceAction
     * @param destinationAction destinationAction
     * @param request           DeletePayeeRequest
     * @param requestId         int request id, can be used to differentiate between requests
     */

    public static void deletePayee(String sourceAction, String destinationAction, DeletePayeeRequest request, final int
            requestId) {
        getApi().deletePayee(sourceAction, destinationAction, request).A(new p.d_2<StringOnlyResponse>() {
            @Override
            public void a(p.b<StringOnlyResponse> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void b(p.b<StringOnlyResponse> call, p.r<StringOnlyResponse> response) {
                if (response.g()) {
                    EventBus.getBus().post(produceStringOnlyResponse(response.a(), requestId));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * Endpoint for 'Third party transfer accounts'
     *
     * @param sourceAction      sourceAction
     * @param destinationAction destinationAction
     * @param requestId         int request id, can be used to differentiate between requests
     */

    public static void getThirdPartyTransferAccounts(String sourceAction, String destinationAction, final int requestId) {
        // Reads the unprefixed thirdparty/to path, while getAccountSummaries reads
        // v2/thirdparty/from.
        getApi().getThirdPartyTransferAccountsTo(sourceAction, destinationAction).A(new p.d_2<List<ThirdPartyTransferAccount>>() {
            @Override
            public void a(p.b<List<ThirdPartyTransferAccount>> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void b(p.b<List<ThirdPartyTransferAccount>> call, p.r<List<ThirdPartyTransferAccount>> response) {
                if (response.g()) {
                    EventBus.getBus().post(produceThirdPartyTransferAccountList(response.a(), requestId));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * Endpoint for 'Payee Countries'
     *
     * @param sourceAction      sourceAction
     * @param destinationAction destinationAction
     * @param requestId         int request id, can be used to differentiate between requests
     */

    public static void getPayeeCountries(String sourceAction, String destinationAction, final int requestId) {
        getApi().getPayeeCountries(sourceAction, destinationAction).A(new p.d_2<List<PayeeCountry>>() {
            @Override
            public void a(p.b<List<PayeeCountry>> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void b(p.b<List<PayeeCountry>> call, p.r<List<PayeeCountry>> response) {
                if (response.g()) {
                    EventBus.getBus().post(producePayeeCountry(response.a(), requestId));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * Endpoint for 'Account summaries'
     *
     * @param sourceAction      sourceAction
     * @param destinationAction destinationAction
     * @param requestId         int request id, can be used to differentiate between requests
     */

    public static void getAccountSummaries(String sourceAction, String destinationAction, final int requestId) {
        getApi().getAccountSummariesFrom(sourceAction, destinationAction).A(new p.d_2<List<AccountSummary>>() {
            @Override
            public void a(p.b<List<AccountSummary>> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void b(p.b<List<AccountSummary>> call, p.r<List<AccountSummary>> response) {
                if (response.g()) {
                    EventBus.getBus().post(produceAccountSummaryList(response.a(), requestId));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * Endpoint for 'transfer to third party'
     *
     * @param sourceAction      sourceAction
     * @param destinationAction destinationAction
     * @param request           ThirdPartyTransferRequest
     * @param requestId         int request id, can be used to differentiate between requests
     */

    public static void transferToThirdParty(String sourceAction, String destinationAction, ThirdPartyTransferRequest
            request, final int requestId) {
        // addPayee and deletePayee post this same StringOnlyResponseEvent type, so subscribers
        // must rely on requestId to tell the three replies apart.
        getApi().transferToThirdParty(sourceAction, destinationAction, request).A(new p.d_2<StringOnlyResponse>() {
            @Override
            public void a(p.b<StringOnlyResponse> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void b(p.b<StringOnlyResponse> call, p.r<StringOnlyResponse> response) {
                if (response.g()) {
                    EventBus.getBus().post(produceStringOnlyResponse(response.a(), requestId));
                } else {
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * Wraps the payload with the requestId it belongs to. The callbacks above call these methods
     * directly to build the event they post.
     */
    @Produce
    public static AccountSummaryListEvent produceAccountSummaryList(List<AccountSummary> list, int requestId) {
        return new AccountSummaryListEvent(list, requestId);
    }

    @Produce
    public static PayeeCountryListEvent producePayeeCountry(List<PayeeCountry> list, int requestId) {
        return new PayeeCountryListEvent
                (list, requestId);
    }

    @Produce
    public static StringOnlyResponseEvent produceStringOnlyResponse(StringOnlyResponse response, int requestId) {
        return new StringOnlyResponseEvent(response, requestId);
    }

    @Produce
    public static ThirdPartyTransferAccountListEvent produceThirdPartyTransferAccountList(List<ThirdPartyTransferAccount> list, int requestId) {
        return new ThirdPartyTransferAccountListEvent(list, requestId);
    }

    /**
     * Created on the first call and returned unchanged afterwards, so the converter set up in
     * createApi applies to every later request.
     */
    public static ThirdPartyTransferService getApi() {
        if (api == null) {
            api = createApi();
        }
        return api;
    }

    private static ThirdPartyTransferService createApi() {

        // set up JSON converter for the API response and ThirdPartyTransferService
        g.b.c.g_2 gsonBuilder = new g.b.c.g_2();
        // UPPER_CAMEL_CASE fits the capitalised key names passed to the deserializers below, such
        // as DataList.
        gsonBuilder.h(g.b.c.d_2.UPPER_CAMEL_CASE);

        gsonBuilder.d(DailyLimitResponse.class, new GenericDataDeserializer<DailyLimitResponse>());
        // The empty anonymous subclass captures the full generic type, because a class literal
        // cannot express List<AccountSummary>. The deserializer is registered against that exact
        // list type.
        gsonBuilder.d(new g.b.c.z.a<List<AccountSummary>>() {
        }.getType(), new GenericDataDeserializer<List<AccountSummary>>("DataList")
        );
        // This deserializer gets no DataList name, unlike the AccountSummary and PayeeCountry
        // lists. The to-accounts reply is therefore read through the no-argument constructor.
        gsonBuilder.d(new g.b.c.z.a<List<ThirdPartyTransferAccount>>() {
        }.getType(), new GenericDataDeserializer<List<ThirdPartyTransferAccount>>());
        gsonBuilder.d(new g.b.c.z.a<List<PayeeCountry>>() {
        }.getType(), new GenericDataDeserializer<List<PayeeCountry>>("DataList"));
        gsonBuilder.d(StringOnlyResponse.class, new GenericResponseDeserializer<StringOnlyResponse>());

        // EmergencyCashApi registers ErrorData and ValidationError the same way, so error bodies
        // from both services are read alike.
        gsonBuilder.d(ErrorData.class, new GenericResponseDeserializer<ErrorData>());
        gsonBuilder.d(ValidationError.class, new GenericResponseDeserializer<ValidationError>());

        g.b.c.f_2 gson = gsonBuilder.b();
        // ThirdPartyTransferService
        p.s.b builder = new p.s.b();
        builder.c(baseUrl13);
        // Uses createClient(60), whereas EmergencyCashApi uses createDefaultClient.
        builder.g(ApiClient.createClient(60));
        builder.b(p.x.a.a.g(gson));

        p.s retrofit = builder.e();
        return retrofit.b(ThirdPartyTransferApi.ThirdPartyTransferService.class);
    }
}
