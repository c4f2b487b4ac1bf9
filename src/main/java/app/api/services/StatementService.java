/*
 * Fetches statement, transaction, mortgage and eStatement data from the Statements.WebApi service,
 * runs the eStatement signup calls, and publishes each result on the shared event bus. Every
 * public method gets the lazily built StatementEndpoints proxy, enqueues one call, and in its
 * callback posts exactly one event carrying the caller's requestId: a network-error event, an
 * API-error event, or a success event made by one of the produce methods. The custom statement,
 * custom Visa statement and eStatement list fetches also turn a 401 whose error body parses as an
 * in-app SCA response into an InAppScaRequiredEvent. How bodies are parsed depends on the Gson
 * adapters registered in createService.
 */
package app.api.services;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Produce;

import app.bus.EventBus;
import app.network.converter.GenericDataDeserializer;
import app.network.converter.GenericResponseDeserializer;
import ie.calronia.api.models.CustomStatement;
import ie.calronia.api.models.CustomVisaStatement;
import ie.calronia.api.models.EStatementDetail;
import ie.calronia.api.models.MortgageStatement;
import ie.calronia.api.models.PendingTransaction;
import ie.calronia.api.models.VisaStatement;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.CustomStatementEvent;
import ie.calronia.api.models.events.CustomVisaStatementEvent;
import ie.calronia.api.models.events.EStatementDetailListEvent;
import ie.calronia.api.models.events.GetSignupForEstatementsResponseEvent;
import ie.calronia.api.models.events.InAppScaRequiredEvent;
import ie.calronia.api.models.events.MiniStatementResponseEvent;
import ie.calronia.api.models.events.MortgageStatementEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.events.PendingTransactionListEvent;
import ie.calronia.api.models.events.PostSignupResponseEvent;
import ie.calronia.api.models.events.ResponseEvent;
import ie.calronia.api.models.events.TwoFAResponseEvent;
import ie.calronia.api.models.events.VisaStatementEvent;
import ie.calronia.api.models.general.TwoFAResponse;
import ie.calronia.api.models.requests.EmptyBodyRequest;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.GetSignUpForEStatementsResponse;
import ie.calronia.api.models.responses.InAppScaRequiredResponse;
import ie.calronia.api.models.responses.MiniStatementResponse;
import ie.calronia.api.models.responses.PostSignUpResponse;
import ie.calronia.api.models.responses.ValidationError;
import ie.calronia.api.models.util.InAppScaRequiredResponseConverter;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class StatementService extends ApiClient{
    //region Private Static Properties
    private static final String statementsBaseUrl = baseUrl + "/Statements.WebApi/";
    /**
     * Cached endpoint proxy; it stays null until the first getService call, which builds it
     * through createService, and all later requests reuse it.
     */
    private static StatementEndpoints service;
    //endregion

    //region Service
    public static StatementEndpoints getService(){
        if (service == null){
            service = createService();
        }
        return service;
    }

    /**
     * Paths are relative and have no leading slash, so they resolve below "/Statements.WebApi/".
     * For example, getMiniStatement reaches
     * <baseUrl>/Statements.WebApi/v2/statements/transactions, while the unversioned
     * getMortgageStatement reaches <baseUrl>/Statements.WebApi/mortgage/getinformation.
     */
    private interface StatementEndpoints {
        /**
         * Account number and date range travel as request headers, not query parameters; the date
         * strings are sent exactly as the caller passes them, so their format is the caller's
         * responsibility.
         */
        @Headers({"Content-Type: application/json"})
        @GET("v2/statements/customstatement")
        Call<CustomStatement> getCustomStatement(
                @Header("Source-Action") String sourceAction,
                @Header("Destination-Action") String destinationAction,
                @Header("AccountNumber") String accountNumber,
                @Header("FromDate") String fromDate,
                @Header("ToDate") String toDate);

        @Headers({"Content-Type: application/json"})
        @GET("v2/statements/customvisastatement")
        Call<CustomVisaStatement> getCustomVisaStatement(
                @Header("Source-Action") String sourceAction,
                @Header("Destination-Action") String destinationAction,
                @Header("AccountNumber") String accountNumber,
                @Header("FromDate") String fromDate,
                @Header("ToDate") String toDate);

        @Headers({"Content-Type: application/json"})
        @GET("v2/statements/getsignup")
        Call<GetSignUpForEStatementsResponse> getSignUpForEStatements(
                @Header("Source-Action") String sourceAction,
                @Header("Destination-Action") String destinationAction);

        @Headers({"Content-Type: application/json"})
        @GET("v2/statements/transactions")
        Call<MiniStatementResponse> getMiniStatement(
                @Header("Source-Action") String sourceAction,
                @Header("Destination-Action") String destinationAction,
                @Header("AccountNumber") String accountNumber);

        /**
         * The declared return type is a parameterised List, so parsing goes through the adapter
         * registered for the exact type List<PendingTransaction> in createService.
         */
        @Headers({"Content-Type: application/json"})
        @GET("v2/statements/pendingtransactions")
        Call<List<PendingTransaction>> getPendingTransactions(
                @Header("Source-Action") String sourceAction,
                @Header("Destination-Action") String destinationAction,
                @Header("AccountNumber") String accountNumber);

        @Headers({"Content-Type: application/json"})
        @GET("mortgage/getinformation")
        Call<MortgageStatement> getMortgageStatement(
                @Header("Source-Action") String sourceAction,
                @Header("Destination-Action") String destinationAction,
                @Header("AccountNumber") String accountNumber);

        // Get Two Factor Id
        @POST("statements/postsignup")
        Call<TwoFAResponse> postSignUpWithTwoFA(
                @Header("Source-Action") String sourceAction,
                @Header("Destination-Action") String destinationAction,
                @Header("AccountNumber") String accountNumber,
                @Header("AllAccounts") boolean allAccounts,
                @Body EmptyBodyRequest requestBody);

        // Signup For All eStatements / account specific eStatement
        @POST("statements/postsignup")
        Call<PostSignUpResponse> postSignUp(
                @Header("Source-Action") String sourceAction,
                @Header("Destination-Action") String destinationAction,
                @Header("TwofactorChallengeId") String twoFactorChallengeId,
                @Header("AccountNumber") String accountNumber,
                @Header("AllAccounts") boolean allAccounts,
                @Body EmptyBodyRequest requestBody);

        /**
         * The result is parsed by the adapter registered for List<EStatementDetail>, which is
         * built with the name "EStatements".
         */
        @GET("v2/statements/viewestatements")
        Call<List<EStatementDetail>> getEStatements(
                @Header("Source-Action") String sourceAction,
                @Header("Destination-Action") String destinationAction,
                @Header("AccountNumber") String accountNumber);

        /**
         * The EStatementDetail body is serialised by the same Gson mapper, so its fields go out
         * with capitalised names. Declaring ResponseBody makes Retrofit hand back the raw bytes
         * without running Gson on them.
         */
        @POST("v2/statements/downloadestatement")
        Call<ResponseBody> downloadEStatement(
                @Header("Source-Action") String sourceAction,
                @Header("Destination-Action") String destinationAction,
                @Body EStatementDetail eStatementDetail);
    }
    //endregion

    //region Public Static Methods
    public static void fetchCustomStatement(String sourceAction, String destinationAction, String accountNumber, String fromDate, String toDate, final int requestId){

        // The same enqueue-and-post pattern as the other fetches, plus a separate branch for 401
        // responses.
        getService().getCustomStatement(sourceAction, destinationAction, accountNumber, fromDate, toDate).enqueue(new Callback<CustomStatement>() {
            @Override
            public void onFailure(Call<CustomStatement> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void onResponse(Call<CustomStatement> call, Response<CustomStatement> response) {
                if (response.isSuccessful()){
                    EventBus.getBus().post(produceTransactionListEvent(response.body(), requestId));
                }else if(response.code() == 401 && response.errorBody() != null){
                    // A 401 with a body may ask for in-app SCA
                    try{
                        // The conversion throws when the 401 body is not an SCA payload; the catch
                        // below turns that case into the generic API error, so the caller still
                        // gets exactly one event.
                        InAppScaRequiredResponse inAppScaRequiredResponse = InAppScaRequiredResponseConverter.errorBodyToResponseModel(response.errorBody());
                        EventBus.getBus().post(new InAppScaRequiredEvent(inAppScaRequiredResponse, requestId));
                    }catch(Exception ex){
                        EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                    }
                }else{
                    // This covers every other non-2xx code, and also a 401 that has no error body.
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * Follows fetchCustomStatement step for step, including the 401 SCA branch, but calls the
     * custom Visa statement endpoint and posts a CustomVisaStatementEvent on success.
     */
    public static void fetchCustomVisaStatement(String sourceAction, String destinationAction, String accountNumber, String fromDate, String toDate, final int requestId){
        getService().getCustomVisaStatement(sourceAction, destinationAction, accountNumber, fromDate, toDate).enqueue(new Callback<CustomVisaStatement>() {
            @Override
            public void onFailure(Call<CustomVisaStatement> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void onResponse(Call<CustomVisaStatement> call, Response<CustomVisaStatement> response) {
                if (response.isSuccessful()){
                    EventBus.getBus().post(produceCustomVisaStatementEvent(response.body(), requestId));
                }else if(response.code() == 401 && response.errorBody() != null){
                    try{
                        InAppScaRequiredResponse inAppScaRequiredResponse = InAppScaRequiredResponseConverter.errorBodyToResponseModel(response.errorBody());
                        EventBus.getBus().post(new InAppScaRequiredEvent(inAppScaRequiredResponse, requestId));
                    }catch(Exception ex){
                        EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                    }
                }else{
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * No 401 SCA branch here, so a 401 from the download endpoint arrives as an
     * ApiErrorResponseReceivedEvent.
     */
    public static void downloadEStatement(String sourceAction, String destinationAction, EStatementDetail eStatementDetail, final int requestId){
        getService().downloadEStatement(sourceAction, destinationAction, eStatementDetail).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()){
                    // The raw ResponseBody is passed through inside the event; the subscriber that
                    // reads it owns it, and OkHttp requires a body to be closed after use.
                    EventBus.getBus().post(produceResponseEvent(response.body(), requestId));
                }else{
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * Takes no account number, only the routing headers, and has no special 401 handling.
     */
    public static void fetchSignUpForEStatements(String sourceAction, String destinationAction, final int requestId){
        getService().getSignUpForEStatements(sourceAction, destinationAction).enqueue(new Callback<GetSignUpForEStatementsResponse>() {
            @Override
            public void onFailure(Call<GetSignUpForEStatementsResponse> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void onResponse(Call<GetSignUpForEStatementsResponse> call, Response<GetSignUpForEStatementsResponse> response) {
                if (response.isSuccessful()){
                    EventBus.getBus().post(produceGetSignUpForEStatementsResponseEvent(response.body(), requestId));
                }else{
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * Only fetchCustomStatement, fetchCustomVisaStatement and fetchEStatements check for in-app
     * SCA, so a 401 here is reported as a plain API error.
     */
    public static void fetchMiniStatement(String sourceAction, String destinationAction, String accountNumber, final int requestId){
        getService().getMiniStatement(sourceAction, destinationAction, accountNumber).enqueue(new Callback<MiniStatementResponse>() {
            @Override
            public void onFailure(Call<MiniStatementResponse> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void onResponse(Call<MiniStatementResponse> call, Response<MiniStatementResponse> response) {
                if (response.isSuccessful()){
                    EventBus.getBus().post(produceMiniStatementResponseEvent(response.body(), requestId));
                }else{
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * The mortgage endpoint uses the unversioned mortgage/getinformation path; the result is
     * parsed by the GenericDataDeserializer registered for MortgageStatement.
     */
    public static void fetchMortgageStatement(String sourceAction, String destinationAction, String accountNumber, final int requestId){
        getService().getMortgageStatement(sourceAction, destinationAction, accountNumber).enqueue(new Callback<MortgageStatement>() {
            @Override
            public void onFailure(Call<MortgageStatement> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void onResponse(Call<MortgageStatement> call, Response<MortgageStatement> response) {
                if (response.isSuccessful()){
                    EventBus.getBus().post(produceMortgageStatementEvent(response.body(), requestId));
                }else{
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * The list of pending transactions in the success event comes from the
     * "Transactions"-configured list adapter.
     */
    public static void fetchPendingTransactions(String sourceAction, String destinationAction, String accountNumber, final int requestId){
        getService().getPendingTransactions(sourceAction, destinationAction, accountNumber).enqueue(new Callback<List<PendingTransaction>>() {
            @Override
            public void onFailure(Call<List<PendingTransaction>> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void onResponse(Call<List<PendingTransaction>> call, Response<List<PendingTransaction>> response) {
                if (response.isSuccessful()){
                    EventBus.getBus().post(producePendingTransactionListEvent(response.body(), requestId));
                }else{
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * This call and submitSignUp both post to statements/postsignup with an empty body. This one
     * sends no TwofactorChallengeId header and expects a TwoFAResponse. Retrofit converts the
     * allAccounts boolean to the header text "true" or "false".
     */
    public static void requestSignUpTwoFA(String sourceAction, String destinationAction, String accountNumber, boolean allAccounts, final int requestId){
        getService().postSignUpWithTwoFA(sourceAction, destinationAction, accountNumber, allAccounts, new EmptyBodyRequest()).enqueue(new Callback<TwoFAResponse>() {
            @Override
            public void onFailure(Call<TwoFAResponse> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void onResponse(Call<TwoFAResponse> call, Response<TwoFAResponse> response) {
                if (response.isSuccessful()){
                    // Note that TwoFAResponseEvent takes the response first and requestId second,
                    // unlike the other events in this class.
                    EventBus.getBus().post(produceTwoFAResponse(response.body(), requestId));
                }else{
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * Adds the TwofactorChallengeId header to the same path and parses the reply as
     * PostSignUpResponse, which uses GenericResponseDeserializer instead of
     * GenericDataDeserializer.
     */
    public static void submitSignUp(String sourceAction, String destinationAction, String twoFactorChallengeId, String accountNumber, boolean allAccounts, final int requestId){
        getService().postSignUp(sourceAction, destinationAction, twoFactorChallengeId, accountNumber, allAccounts, new EmptyBodyRequest()).enqueue(new Callback<PostSignUpResponse>() {
            @Override
            public void onFailure(Call<PostSignUpResponse> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void onResponse(Call<PostSignUpResponse> call, Response<PostSignUpResponse> response) {
                if (response.isSuccessful()){
                    EventBus.getBus().post(producePostSignupResponseEvent(response.body(), requestId));
                }else{
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }

    /**
     * The third method with the 401 SCA branch; success delivers the parsed eStatement list.
     */
    public static void fetchEStatements(String sourceAction, String destinationAction, String accountNumber, final int requestId){
        getService().getEStatements(sourceAction, destinationAction, accountNumber).enqueue(new Callback<List<EStatementDetail>>() {
            @Override
            public void onFailure(Call<List<EStatementDetail>> call, Throwable t) {
                EventBus.getBus().post(new NetworkErrorResponseReceivedEvent(t, requestId));
            }

            @Override
            public void onResponse(Call<List<EStatementDetail>> call, Response<List<EStatementDetail>> response) {
                if (response.isSuccessful()){
                    EventBus.getBus().post(produceEStatementDetailListEvent(response.body(), requestId));
                }else if(response.code() == 401 && response.errorBody() != null){
                    // The same fallback as in the other SCA-aware fetches: an error body that
                    // cannot be converted becomes an ApiErrorResponseReceivedEvent.
                    try{
                        InAppScaRequiredResponse inAppScaRequiredResponse = InAppScaRequiredResponseConverter.errorBodyToResponseModel(response.errorBody());
                        EventBus.getBus().post(new InAppScaRequiredEvent(inAppScaRequiredResponse, requestId));
                    }catch(Exception ex){
                        EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                    }
                }else{
                    EventBus.getBus().post(new ApiErrorResponseReceivedEvent(response, requestId));
                }
            }
        });
    }
    //endregion

    //region Producers

    @Produce
    public static CustomVisaStatementEvent produceCustomVisaStatementEvent(CustomVisaStatement response, final int requestId){
        // These producers are plain static factories that the callbacks call directly; each wraps
        // the parsed body and requestId, and the callback posts the result.
        return new CustomVisaStatementEvent(requestId, response);
    }

    @Produce
    public static EStatementDetailListEvent produceEStatementDetailListEvent(List<EStatementDetail> response, final int requestId){
        return new EStatementDetailListEvent(requestId, response);
    }

    @Produce
    public static GetSignupForEstatementsResponseEvent produceGetSignUpForEStatementsResponseEvent(GetSignUpForEStatementsResponse response, final int requestId){
        return new GetSignupForEstatementsResponseEvent(requestId, response);
    }

    @Produce
    public static MiniStatementResponseEvent produceMiniStatementResponseEvent(MiniStatementResponse response, final int requestId){
        return new MiniStatementResponseEvent(requestId, response);
    }

    @Produce
    public static MortgageStatementEvent produceMortgageStatementEvent(MortgageStatement response, final int requestId){
        return new MortgageStatementEvent(requestId, response);
    }

    @Produce
    public static PendingTransactionListEvent producePendingTransactionListEvent(List<PendingTransaction> response, final int requestId){
        return new PendingTransactionListEvent(requestId, response);
    }

    @Produce
    public static PostSignupResponseEvent producePostSignupResponseEvent(PostSignUpResponse response, final int requestId){
        return new PostSignupResponseEvent(requestId, response);
    }

    @Produce
    public static ResponseEvent produceResponseEvent(ResponseBody response, final int requestId){
        // Wraps the unparsed download body; the event holds the open ResponseBody, not a copy of
        // its bytes.
        return new ResponseEvent(requestId, response);
    }

    @Produce
    public static CustomStatementEvent produceTransactionListEvent(CustomStatement response, final int requestId){
        return new CustomStatementEvent(requestId, response);
    }

    @Produce
    public static TwoFAResponseEvent produceTwoFAResponse(TwoFAResponse response, final int requestId){
        // The argument order is reversed here (response, requestId), matching the
        // TwoFAResponseEvent constructor.
        return new TwoFAResponseEvent(response, requestId);
    }

    @Produce
    public static VisaStatementEvent produceVisaStatementEvent(VisaStatement response, final int requestId){
        // Wraps a VisaStatement, a type for which createService registers a
        // GenericDataDeserializer.
        return new VisaStatementEvent(requestId, response);
    }

    //endregion

    // Builds the Retrofit service with the Gson deserializers it needs
    private static StatementEndpoints createService(){
        GsonBuilder gsonBuilder = new GsonBuilder();

        // Maps Java field names to capitalised JSON names both ways, e.g. a field accountNumber is
        // read and written as AccountNumber.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
        // Gson selects an adapter by the exact declared type it is parsing, so each response type
        // the endpoints return needs its own registration; without one, Gson falls back to plain
        // reflective parsing.
        gsonBuilder.registerTypeAdapter(MiniStatementResponse.class, new GenericDataDeserializer<MiniStatementResponse>());
        gsonBuilder.registerTypeAdapter(CustomStatement.class, new GenericDataDeserializer<CustomStatement>());
        gsonBuilder.registerTypeAdapter(VisaStatement.class, new GenericDataDeserializer<VisaStatement>());
        gsonBuilder.registerTypeAdapter(CustomVisaStatement.class, new GenericDataDeserializer<CustomVisaStatement>());

        // Because of type erasure, no List<PendingTransaction>.class exists; the anonymous
        // TypeToken subclass captures the full parameterised type, so this adapter applies only to
        // that list type and not to other lists.
        Type listType = new TypeToken<List<PendingTransaction>>() {}.getType();
        // The list adapters are built with a name ("Transactions" here, "EStatements" below),
        // while the single-object adapters are built without one.
        gsonBuilder.registerTypeAdapter(listType, new GenericDataDeserializer<List<PendingTransaction>>("Transactions"));

        gsonBuilder.registerTypeAdapter(MortgageStatement.class, new GenericDataDeserializer<MortgageStatement>());
        gsonBuilder.registerTypeAdapter(GetSignUpForEStatementsResponse.class, new GenericDataDeserializer<GetSignUpForEStatementsResponse>());
        gsonBuilder.registerTypeAdapter(TwoFAResponse.class, new GenericDataDeserializer<TwoFAResponse>());
        // PostSignUpResponse is the only endpoint response type here registered with
        // GenericResponseDeserializer; switching it to the data deserializer would change how
        // signup replies are parsed.
        gsonBuilder.registerTypeAdapter(PostSignUpResponse.class, new GenericResponseDeserializer<PostSignUpResponse>());
        Type listEStatementType = new TypeToken<List<EStatementDetail>>() {}.getType();
        gsonBuilder.registerTypeAdapter(listEStatementType, new GenericDataDeserializer<List<EStatementDetail>>("EStatements"));
        // ErrorData and ValidationError are registered on the same mapper, so anything that parses
        // those types through this Gson instance uses these adapters.
        gsonBuilder.registerTypeAdapter(ErrorData.class, new GenericResponseDeserializer<ErrorData>());
        gsonBuilder.registerTypeAdapter(ValidationError.class, new GenericResponseDeserializer<ValidationError>());

        // The Gson instance is fixed once created; the converter built from it is shared by every
        // endpoint of this service.
        Gson mapper = gsonBuilder.create();

        Retrofit.Builder builder = new Retrofit.Builder();

        // Retrofit requires the base URL to end with "/", which the constant does, so the relative
        // endpoint paths append beneath it.
        builder.baseUrl(statementsBaseUrl);
        builder.client(createDefaultClient());
        builder.addConverterFactory(GsonConverterFactory.create(mapper));

        Retrofit retrofit = builder.build();
        // Returns a runtime proxy implementing StatementEndpoints with the configured client and
        // converter; getService caches it.
        return retrofit.create(StatementEndpoints.class);
    }
}
