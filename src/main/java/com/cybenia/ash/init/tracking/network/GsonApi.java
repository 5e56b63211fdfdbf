/*
 * Posts form-encoded mobile event data to the server and turns each failure into an
 * HttpApiException subtype. The OkHttp client is built from the shared default client plus an
 * interceptor that appends the session login and getPassword() value to every URL. Because of
 * this, Service declares only the data field. executeGetAndCheck runs the call synchronously on
 * the calling thread and returns the parsed ApiGsonResponse only when the status is 200 and the
 * body reports success.
 */
package com.cybenia.ash.init.tracking.network;

import com.cybenia.ash.init.domain.base.ApiGsonResponse;
import com.cybenia.ash.init.domain.user.Session;
import com.cybenia.ash.init.tracking.network.exception.HttpApiException;
import com.cybenia.ash.init.tracking.network.exception.HttpIoException;
import com.cybenia.ash.init.tracking.network.exception.HttpProcessingException;
import com.cybenia.ash.init.tracking.network.exception.HttpStatusException;
import com.cybenia.ash.init.tracking.network.exception.HttpTextException;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public final class GsonApi {

    private final Session session;
    private Service service;

    public GsonApi(Session session, String url) {
        this.session = session;
        OkHttpClient okHttpClient = DefaultOkHttpClient.getHttpClient().newBuilder()
                .addInterceptor(new StandardInterceptor())
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(Service.class);
    }

    /**
     * Blocks until the response arrives; the response object is discarded, so success is signalled
     * only by returning without an exception.
     */
    public void mobileEvents(String events) throws HttpApiException {
        Call<ApiGsonResponse> call = service.mobileEvents(events);
        executeGetAndCheck(call);
    }

    /**
     * The inner class uses the outer session, so values are read when each request is sent, not
     * when GsonApi is built.
     */
    private class StandardInterceptor implements Interceptor {

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = request.url();
            // newBuilder keeps the request's existing query parameters; the two session values are
            // appended after them on every request.
            HttpUrl.Builder urlBuilder = url.newBuilder();
            urlBuilder.addQueryParameter("sup_code", session.getLogin());
            urlBuilder.addQueryParameter("sup_ip_address", session.getPassword());
            Request.Builder builder = request.newBuilder().url(urlBuilder.build());
            Request newRequest = builder.build();
            return chain.proceed(newRequest);
        }
    }

    /**
     * Checks run in order: the status must be exactly 200, which otherwise gives
     * HttpStatusException with the code; then the body's success flag, which otherwise gives
     * HttpTextException with the server message. An IOException becomes HttpIoException, and a
     * RuntimeException raised in the try, such as a conversion error, becomes
     * HttpProcessingException.
     */
    private <T extends ApiGsonResponse> T executeGetAndCheck(Call<T> call) throws HttpApiException {
        try {
            Response<T> response = call.execute();

            if (response.code() != HttpURLConnection.HTTP_OK) {
                throw new HttpStatusException(response.code());
            }

            T responseObject = response.body();
            if (!responseObject.isSuccess()) {
                throw new HttpTextException(responseObject.getMessage());
            }

            return responseObject;

        } catch (IOException e) {
            throw new HttpIoException(e);

        } catch (RuntimeException e) {
            // Whatever else
            throw new HttpProcessingException(e);

        }
    }

    private interface Service {
        /**
         * The events string goes in the URL-encoded request body as data=..., not in the URL.
         */
        @FormUrlEncoded
        @POST("mcmobileevents.p")
        Call<ApiGsonResponse> mobileEvents(@Field("data") String events);
    }
}
