/*
 * Handles the trip workflow: fetching pre-assigned and acknowledged trips, and acknowledging,
 * rejecting and updating a trip, each as a synchronous GET request returning XML. The constructor
 * derives an OkHttp client from the shared default client, with timeouts from Constants and an
 * interceptor that appends session values to every URL and defaults the response format to xml.
 * Each public method builds a Call and passes it to executeGetAndCheck. That method maps
 * transport, status and in-body error fields to HttpApiException subtypes, and the public method
 * then unwraps or discards the parsed response.
 */
package com.cybenia.ash.init.tracking.network;

import android.text.TextUtils;

import com.cybenia.ash.init.Constants;
import com.cybenia.ash.init.domain.base.ApiResponse;
import com.cybenia.ash.init.domain.response.AcceptedTripsResponse;
import com.cybenia.ash.init.domain.response.AcknowledgeResponse;
import com.cybenia.ash.init.domain.response.NewTripsResponse;
import com.cybenia.ash.init.domain.response.RejectResponse;
import com.cybenia.ash.init.domain.response.UpdateTripResponse;
import com.cybenia.ash.init.domain.trips.AcceptedTrip;
import com.cybenia.ash.init.domain.trips.Trip;
import com.cybenia.ash.init.domain.user.Session;
import com.cybenia.ash.init.tracking.network.exception.HttpApiException;
import com.cybenia.ash.init.tracking.network.exception.HttpIoException;
import com.cybenia.ash.init.tracking.network.exception.HttpProcessingException;
import com.cybenia.ash.init.tracking.network.exception.HttpStatusException;
import com.cybenia.ash.init.tracking.network.exception.HttpTextException;
import com.cybenia.ash.init.tracking.trips.TripUpdateData;
import com.cybenia.ash.init.tracking.trips.TripUpdateParamsHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public final class MainApi {

    public static final String TAG = "MainApi";

    private final Session session;
    private Service service;
    private Service serviceGSON;

    public MainApi(Session session, String url) {
        this.session = session;
        OkHttpClient okHttpClient = DefaultOkHttpClient.getHttpClient().newBuilder()
                .connectTimeout(Constants.TIMEOUT_CONNECT, TimeUnit.SECONDS)
                .readTimeout(Constants.TIMEOUT_READ, TimeUnit.SECONDS)
                .writeTimeout(Constants.TIMEOUT_WRITE, TimeUnit.SECONDS)
                .addInterceptor(new StandardInterceptor())
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient)
                .addConverterFactory(SimpleXmlConverterFactory.createNonStrict(new Persister(new AnnotationStrategy())))
                .build();
        service = retrofit.create(Service.class);
    }

    public List<Trip> getAssignedTrips() throws HttpApiException {
        // Both flags are always sent as "yes".
        Call<NewTripsResponse> call = service.newTrips("yes", "yes");
        NewTripsResponse tripsResponse = executeGetAndCheck(call);
        List<Trip> newTrips = tripsResponse.getTrips();
        // A null list becomes an empty one, so callers never need a null check.
        if (newTrips == null) {
            newTrips = new ArrayList<>();
        }
        return newTrips;
    }

    public List<AcceptedTrip> getAcceptedTrips() throws HttpApiException {
        Call<AcceptedTripsResponse> call = service.acceptedTrips("yes", "yes");
        AcceptedTripsResponse tripsResponse = executeGetAndCheck(call);
        List<AcceptedTrip> acceptedTrips = tripsResponse.getTrips();
        if (acceptedTrips == null) {
            acceptedTrips = new ArrayList<>();
        }
        return acceptedTrips;
    }

    /**
     * Uses the same endpoint as getAcceptedTrips but filters by dsp_seq, and requires exactly one
     * result. A null or empty list throws, and two or more throw with the count, for example
     * "Found 2 trips for id ...".
     */
    public AcceptedTrip getAcceptedTrip(String tripId) throws HttpApiException {
        Call<AcceptedTripsResponse> call = service.acceptedTrip("yes", "yes", tripId);
        AcceptedTripsResponse tripsResponse = executeGetAndCheck(call);
        List<AcceptedTrip> acceptedTrips = tripsResponse.getTrips();
        if (acceptedTrips == null || acceptedTrips.isEmpty()) {
            throw new HttpProcessingException("Failed to get acceptedTrip by for id " + tripId);
        } else if (acceptedTrips.size() > 1) {
            throw new HttpProcessingException("Found " + acceptedTrips.size() + " trips for id " + tripId);
        } else {
            return acceptedTrips.get(0);
        }
    }

    public void acknowledgeTrip(String tripId) throws HttpApiException {
        // The server receives the current local time in the same driverdatetime format as
        // breadcrumbs, e.g. ending in ",120" for a two-hour offset.
        String driverDtf = BreadcrumbsApi.formatDriverDateTime(new Date());
        Call<AcknowledgeResponse> call = service.acknowledgeTrip(tripId, driverDtf);
        executeGetAndCheck(call);
    }

    public void rejectTrip(String tripId, String reason) throws HttpApiException {
        Call<RejectResponse> call = service.rejectTrip(tripId, reason);
        executeGetAndCheck(call);
    }

    public void updateTrip(
                String dspSeq,
                TripUpdateData updateData,
                Double latitude,
                Double longitude,
                long timestamp
        ) throws HttpApiException {

        // The status-specific fields come from TripUpdateParamsHelper and are appended through
        // @QueryMap. A null latitude or longitude is left out of the URL by Retrofit.
        Map<String, String> params = TripUpdateParamsHelper.createParams(updateData);
        String driverDtf = BreadcrumbsApi.formatDriverDateTime(new Date());
        Call<UpdateTripResponse> call = service.updateTrip(dspSeq, latitude, longitude, timestamp, driverDtf, params);
        executeGetAndCheck(call);
    }

    private class StandardInterceptor implements Interceptor {

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = request.url();
            HttpUrl.Builder urlBuilder = url.newBuilder();

            // OkHttp writes an empty value as "wfuid=" with nothing after the equals sign.
            urlBuilder.addQueryParameter("wfuid", ""); // Hardcoded constant.
            urlBuilder.addQueryParameter("wfrid", session.getToken());
            urlBuilder.addQueryParameter("sup_code", session.getLogin());
            urlBuilder.addQueryParameter("sup_ip_address", session.getPassword());
            // queryParameter reads the value already in the URL. acknowledgeTrip and updateTrip
            // carry returnformat=xmlmrc in their @GET path and keep it, while every other call
            // gets returnformat=xml. isEmpty treats an absent (null) value the same as an empty
            // one.
            if (TextUtils.isEmpty(url.queryParameter("returnformat"))) {
                urlBuilder.addQueryParameter("returnformat", "xml");
            }

            Request.Builder builder = request.newBuilder().url(urlBuilder.build());
            Request newRequest = builder.build();
            return chain.proceed(newRequest);
        }
    }

    /**
     * After the 200 check, the body is checked in order. A non-null errorValue gives that text. A
     * non-zero errorCode or a non-null errordesc gives errordesc. A non-null errorName or
     * errorMessage gives "name: message", where Java string concatenation writes a missing part as
     * "null"; for example, errorName "E1" alone gives "E1: null". Only a body that passes all
     * three checks is returned.
     */
    private <T extends ApiResponse> T executeGetAndCheck(Call<T> call) throws HttpApiException {

        try {
            Response<T> response = call.execute();

            if (response.code() != HttpURLConnection.HTTP_OK) {
                throw new HttpStatusException(response.code());
            }

            T responseObject = response.body();
            if (responseObject.getErrorValue() != null) {
                throw new HttpTextException(responseObject.getErrorValue());
            }

            if (responseObject.getErrorCode() != 0 || responseObject.getErrordesc() != null) {
                throw new HttpTextException(responseObject.getErrordesc());
            }

            if (responseObject.getErrorName() != null || responseObject.getErrorMessage() != null) {
                throw new HttpTextException(responseObject.getErrorName() + ": " + responseObject.getErrorMessage());
            }
            return responseObject;

        } catch (IOException e) {
            // Timeouts and connection failures, which OkHttp raises as IOExceptions, arrive here.
            throw new HttpIoException(e);

        } catch (RuntimeException e) {
            // Whatever else
            throw new HttpProcessingException(e);

        }
    }

    private interface Service {

        @GET("mcdriverpreassigned.p")
        Call<NewTripsResponse> newTrips(@Query("sendactions") String sendactions, @Query("sendworkflow") String sendworkflow);

        @GET("mcdriveracknowledged.p")
        Call<AcceptedTripsResponse> acceptedTrips(@Query("sendactions") String sendactions, @Query("sendworkflow") String sendworkflow);

        @GET("mcdriveracknowledged.p")
        Call<AcceptedTripsResponse> acceptedTrip(
                @Query("sendactions") String sendactions,
                @Query("sendworkflow") String sendworkflow,
                @Query("dsp_seq") String tripId
        );

        @GET("mcdspstatusupdate.p?returnformat=xmlmrc&opr_code=AC")
        Call<AcknowledgeResponse> acknowledgeTrip(
                @Query("dsp_seq") String tripId,
                @Query("driverdatetime") String driverDateTime
        );

        /**
         * Holds no opr_code of its own; the status fields arrive through params.
         */
        @GET("mcdspstatusupdate.p?returnformat=xmlmrc")
        Call<UpdateTripResponse> updateTrip(
                @Query("dsp_seq") String dspSeq,
                @Query("lat") Double latitude,
                @Query("lon") Double longitude,
                @Query("utcdate") Long utcDate,
                @Query("driverdatetime") String driverDateTime,
                @QueryMap Map<String, String> params
        );

        /**
         * confirm_reject=yes is fixed in the path for every rejection.
         */
        @GET("mcdspdriverreject.p?confirm_reject=yes")
        Call<RejectResponse> rejectTrip(
                @Query("dsp_seq") String dspSeq,
                @Query("reject_reason") String reason
        );
    }

}
