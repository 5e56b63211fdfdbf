/*
 * Builds asynchronous calls to a driver trip service. Each public method stores the session token
 * on the config's header interceptor, wraps one method of the private Retrofit Service interface
 * in a RetrofitApiCall, and casts the generic ApiResponse it yields to that endpoint's response
 * type. Most calls also pass the session login and password as query parameters. signatureUpload
 * first splits the encoded signature into numbered form fields and builds a file name from escaped
 * parts. The token is set before the call object is created, because the interceptor comes from
 * the config that every call of this factory goes through.
 */
package com.cybenia.ash.init.domain.user;

import com.cybenia.ash.init.domain.NetConfig;
import com.cybenia.ash.init.domain.base.ApiResponse;
import com.cybenia.ash.init.domain.base.ApiResponseCallback;
import com.cybenia.ash.init.domain.base.BaseApiFactory;
import com.cybenia.ash.init.domain.local.LocationData;
import com.cybenia.ash.init.domain.response.AcknowledgeResponse;
import com.cybenia.ash.init.domain.response.DutyStateResponse;
import com.cybenia.ash.init.domain.response.LogInResponse;
import com.cybenia.ash.init.domain.response.NewTripsResponse;
import com.cybenia.ash.init.domain.response.SignatureNotesResponse;
import com.cybenia.ash.init.domain.response.TripHistoryResponse;
import com.cybenia.ash.init.domain.response.UpdateTripResponse;
import com.cybenia.ash.init.tracking.network.BreadcrumbsApi;
import com.cybenia.ash.toolset.data.result.AsyncInvocation;
import com.cybenia.ash.toolset.network.RetrofitApiCall;
import com.cybenia.utils.DateTimeUtils;
import com.cybenia.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import lombok.NonNull;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Extends BaseApiFactory, which takes the eventBus that is then handed to every RetrofitApiCall
 * below.
 */
public class UserApiFactory extends BaseApiFactory {
    /**
     * Retrofit implementation of Service, created once from config in the constructor and reused
     * by every call.
     */
    private final Service service;
    /**
     * Kept so that each call can reach the header auth interceptor and put the current session
     * token on it.
     */
    private NetConfig config;

    UserApiFactory(@NonNull NetConfig config, HermesEventBus eventBus) {
        super(eventBus);
        this.config = config;
        service = config.wrapService(Service.class);
    }

    /**
     * Reports duty state with the current position, and quality is always sent as "High". The
     * timestamp is computed inside the lambda, so it reflects when RetrofitApiCall invokes it, not
     * when dutyState was called. Accuracy is rounded to the nearest whole number, so 12.5 becomes
     * 13.
     */
    public AsyncInvocation<Void, DutyStateResponse> dutyState(Session session,
                                                              LocationData location) {

        // Set before the call is created, on the interceptor shared through config by all of this
        // factory's requests.
        config.getHeaderAuthInterceptor().setToken(session.getToken());
        // The lambda ignores its Void input and returns a new Retrofit Call. The callback only
        // narrows the parsed ApiResponse to DutyStateResponse.
        return new RetrofitApiCall<>(ignore -> service
                .dutyState(session.getLogin(), session.getPassword(),
                        location.getLat(), location.getLon(), location.getSpeed(), "High",
                        DateTimeUtils.toBaseDateTime(new Date()), Math.round(location.getAccuracy())),
                new ApiResponseCallback<DutyStateResponse>() {
                    @Override
                    public DutyStateResponse onSuccess(ApiResponse data) {
                        return (DutyStateResponse) data;
                    }
                }, eventBus);
    }

    /**
     * Acknowledges a delivery by sending the fixed operation code "AC" to the same status endpoint
     * that updateTrip uses.
     */
    public AsyncInvocation<Void, AcknowledgeResponse> acknowledge(Session session,
                                                                  String deliverySeq,
                                                                  String containerNumber) {
        config.getHeaderAuthInterceptor().setToken(session.getToken());
        // Unlike in dutyState, the driver time is fixed here when acknowledge is called, so a
        // request that runs later still carries this moment.
        String fullDate = BreadcrumbsApi.formatDriverDateTime(new Date());
        return new RetrofitApiCall<>(ignore -> service
                .acknowledge(session.getLogin(), session.getPassword(),
                        deliverySeq, containerNumber, fullDate, "AC"),
                new ApiResponseCallback<AcknowledgeResponse>() {
                    @Override
                    public AcknowledgeResponse onSuccess(ApiResponse data) {
                        return (AcknowledgeResponse) data;
                    }
                }, eventBus);
    }

    /**
     * Asks for trips matching a container the driver names. selfAssignConfirm takes the same
     * container plus a delivery sequence.
     */
    public AsyncInvocation<Void, NewTripsResponse> selfAssign(Session session,
                                                              String container) {
        config.getHeaderAuthInterceptor().setToken(session.getToken());
        return new RetrofitApiCall<>(ignore -> service
                .selfAssign(session.getLogin(), session.getPassword(), container),
                new ApiResponseCallback<NewTripsResponse>() {
                    @Override
                    public NewTripsResponse onSuccess(ApiResponse data) {
                        return (NewTripsResponse) data;
                    }
                }, eventBus);
    }

    public AsyncInvocation<Void, NewTripsResponse> selfAssignConfirm(Session session,
                                                                     String container,
                                                                     String deliverySeq) {
        config.getHeaderAuthInterceptor().setToken(session.getToken());
        return new RetrofitApiCall<>(ignore -> service
                .selfAssignConfirm(session.getLogin(), session.getPassword(), container, deliverySeq),
                new ApiResponseCallback<NewTripsResponse>() {
                    @Override
                    public NewTripsResponse onSuccess(ApiResponse data) {
                        return (NewTripsResponse) data;
                    }
                }, eventBus);
    }

    /**
     * Sends a status change with an operation code chosen by the caller. Entries in params become
     * extra query parameters next to the fixed ones, and the driver time is fixed when updateTrip
     * is called.
     */
    public AsyncInvocation<Void, UpdateTripResponse> updateTrip(Session session,
                                                                String deliverySeq,
                                                                String operation,
                                                                Map<String, String> params) {

        config.getHeaderAuthInterceptor().setToken(session.getToken());
        String fullDate = BreadcrumbsApi.formatDriverDateTime(new Date());
        return new RetrofitApiCall<>(ignore -> service
                .updateTrip(session.getLogin(), session.getPassword(), deliverySeq, operation, fullDate, params),
                new ApiResponseCallback<UpdateTripResponse>() {
                    @Override
                    public UpdateTripResponse onSuccess(ApiResponse data) {
                        return (UpdateTripResponse) data;
                    }
                }, eventBus);
    }

    /**
     * Fetches past trips for a delivery date and a container, both passed through exactly as
     * given.
     */
    public AsyncInvocation<Void, TripHistoryResponse> tripHistory(Session session,
                                                                  String deliveryDate,
                                                                  String containerNumber) {
        config.getHeaderAuthInterceptor().setToken(session.getToken());
        return new RetrofitApiCall<>(ignore -> service
                .tripHistory(session.getLogin(), session.getPassword(), deliveryDate, containerNumber),
                new ApiResponseCallback<TripHistoryResponse>() {
                    @Override
                    public TripHistoryResponse onSuccess(ApiResponse data) {
                        return (TripHistoryResponse) data;
                    }
                }, eventBus);
    }

    /**
     * Posts signature notes, with saveTime split into separate date and time strings. Unlike the
     * other trip calls, no login or password goes into the query, only the token set on the
     * interceptor.
     */
    public AsyncInvocation<Void, SignatureNotesResponse> signatureNotes(Session session,
                                                           String deliverySeq,
                                                           Date saveTime, String name, String email,
                                                           String notes) {

        config.getHeaderAuthInterceptor().setToken(session.getToken());
        return new RetrofitApiCall<>(ignore -> service
                .signatureNotes(deliverySeq, DateTimeUtils.toBaseDate(saveTime),
                        DateTimeUtils.toBaseTime(saveTime), name, email, notes),
                new ApiResponseCallback<SignatureNotesResponse>() {
                    @Override
                    public SignatureNotesResponse onSuccess(ApiResponse data) {
                        return (SignatureNotesResponse) data;
                    }
                }, eventBus);
    }

    /**
     * Uploads a signature in numbered chunks under a generated file name. The raw ApiResponse is
     * returned without narrowing.
     */
    public AsyncInvocation<Void, ApiResponse> signatureUpload(Session session,
                                                              String name,
                                                              String systemName,
                                                              String deliverySeq,
                                                              String encoded) {
        config.getHeaderAuthInterceptor().setToken(session.getToken());
        // Formatted in the default time zone at one-second resolution, so two uploads for the same
        // trip and name made within the same second get the same file name.
        String timestamp = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new java.util.Date());

        // Each part is escaped by urlEncode, so system SYS, sequence 12 and name "A B" give
        // SGN_SYS_12_A%20B_<stamp>.png. A null part is concatenated as the text "null".
        final String filename = "SGN_"
                + urlEncode(systemName)
                + "_"
                + urlEncode(deliverySeq)
                + "_"
                + urlEncode(name)
                + "_"
                + timestamp
                + ".png";

        Logger.i(this, "Sig: FileName: " + filename);

        // The signature is sent in blocks of up to 16384 chars:
        // filedata1 = first block, filedata2 = second block, ..., filedataN = last block

        final int fileDataLength = 16384;
        // Block counter; after the loop it equals the number of filedata entries in fileMap.
        int i = 1;
        HashMap<String, String> fileMap = new HashMap<>();

        while (true) {
            final int beginIndex = 0;
            // Takes at most fileDataLength characters from the front. For example, 40000
            // characters give filedata1 and filedata2 of 16384 each and filedata3 of 7232, with i
            // ending at 3.
            final int endIndex = encoded.length() < fileDataLength ? encoded.length() : fileDataLength;
            final String data = encoded.substring(beginIndex, endIndex);

            fileMap.put("filedata" + i, data);

            // An empty string still produces one empty filedata1 block, and exactly 16384
            // characters produce one block. A null encoded throws NullPointerException at the
            // first length() call.
            if (encoded.length() <= fileDataLength) {
                break;
            }

            // Drops the block just stored, so the next pass starts at the following character.
            encoded = encoded.substring(fileDataLength);

            ++i;
        }

        Logger.i(this, "Sig: Block Count: " + i);

        // Sent as the fileblocks form field alongside the filedataN fields it counts.
        String blocks = String.valueOf(i);

        return new RetrofitApiCall<>(ignore -> service
                .signatureUpload(filename, blocks, fileMap),
                new ApiResponseCallback<ApiResponse>() {
                    @Override
                    public ApiResponse onSuccess(ApiResponse data) {
                        return data;
                    }
                }, eventBus);
    }

    /**
     * Returns the input unchanged if building the URI throws, after logging the message and
     * printing the stack trace, so such a part reaches the file name unescaped.
     */
    private static String urlEncode(String path) {
        try {
            // The name is taken as a URI path, so characters not allowed there are escaped; a
            // null name stays null.
            if (path != null) {
                // Only the path component is set, so a space is percent-escaped: "A B" becomes
                // "A%20B".
                path = new java.net.URI(null, null, path, null).toString();
            }
        } catch (Exception e) {
            Logger.i(UserApiFactory.class, e.getLocalizedMessage());
            e.printStackTrace();
        }
        return path;
    }

    private interface Service {
        @GET("mcdspstatusupdate.p?returnformat=xmlmrc")
        Call<AcknowledgeResponse> acknowledge(
                @Query("sup_code") String login,
                @Query("sup_ip_address") String password,
                @Query("dsp_seq") String deliverySeq,
                @Query("dsp_cntr_number") String containerNumber,
                @Query("driverdatetime") String timestamp,
                @Query("opr_code") String operation);

        /**
         * Same endpoint and fixed parameter as acknowledge, but the operation code comes from the
         * caller and the QueryMap adds any further fields.
         */
        @GET("mcdspstatusupdate.p?returnformat=xmlmrc")
        Call<UpdateTripResponse> updateTrip(
                @Query("sup_code") String login,
                @Query("sup_ip_address") String password,
                @Query("dsp_seq") String deliverySeq,
                @Query("opr_code") String operation,
                @Query("driverdatetime") String timestamp,
                @QueryMap Map<String, String> parameters);

        @GET("mcdriverhistory.p")
        Call<TripHistoryResponse> tripHistory(
                @Query("sup_code") String login,
                @Query("sup_ip_address") String password,
                @Query("delv_date") String deliveryDate,
                @Query("cntr_number") String containerNumber);

        /**
         * The only GET here without the sup_code and sup_ip_address credential parameters.
         */
        @GET("mcpostsignote.p")
        Call<SignatureNotesResponse> signatureNotes(
                @Query("dsp_seq") String deliverySeq,
                @Query("arrivaldate") String date,
                @Query("arrivaltime") String time,
                @Query("username") String deliveryName,
                @Query("email") String email,
                @Query("notes") String notes);

        /**
         * FormUrlEncoded puts filename, fileblocks and every fileUploadData entry into the POST
         * body rather than the URL, keeping the large chunks out of the query string.
         */
        @FormUrlEncoded
        @POST("mcfdcsgnupload.p")
        Call<ApiResponse> signatureUpload(
                @Field("filename") String filename,
                @Field("fileblocks") String fileBlocks,
                @FieldMap Map<String, String> fileUploadData);

        @GET("mcdriverselfassigncntr.p")
        Call<NewTripsResponse> selfAssign(
                @Query("sup_code") String login,
                @Query("sup_ip_address") String password,
                @Query("selfcontainer") String selfContainer);

        @GET("mcdriverselfassigncntrupd.p")
        Call<NewTripsResponse> selfAssignConfirm(
                @Query("sup_code") String login,
                @Query("sup_ip_address") String password,
                @Query("selfcontainer") String selfContainer,
                @Query("dsp_seq") String deliverySeq);

        /**
         * Retrofit writes the double coordinates, the speed and the int accuracy as their string
         * forms, so a latitude of 51.5 appears as latitude=51.5.
         */
        @GET("mcduty.p")
        Call<DutyStateResponse> dutyState(
                @Query("sup_code") String login,
                @Query("sup_ip_address") String password,
                @Query("latitude") double lat,
                @Query("longitude") double lon,
                @Query("speed") double speed,
                @Query("quality") String quality,
                @Query("timestamp") String timestamp,
                @Query("accuracy") int accuracy
                );


        /**
         * Takes only the two credential fields and returns a LogInResponse.
         */
        @GET("mcdriverlogin.p")
        Call<LogInResponse> login(
                @Query("sup_code") String login,
                @Query("sup_ip_address") String password);

    }

}
