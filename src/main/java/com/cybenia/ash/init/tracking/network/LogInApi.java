/*
 * Makes the requests that take credentials or customer settings as explicit arguments: login, user
 * preferences and lookup of a services URL for a customer and environment. It uses the shared
 * default OkHttp client with no interceptor, so every value is passed as a declared query
 * parameter. Responses are XML parsed by Simple XML in non-strict mode, which ignores elements the
 * response classes do not map. Each method blocks and throws IOException for a non-2xx status.
 */
package com.cybenia.ash.init.tracking.network;

import com.cybenia.ash.init.domain.response.LogInResponse;
import com.cybenia.ash.init.domain.response.UrlResponse;
import com.cybenia.ash.init.domain.response.UserPreferencesResponse;

import java.io.IOException;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public final class LogInApi {

    public static final String TAG = "LogInApi";
    private final Service service;

    public LogInApi(String url) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(DefaultOkHttpClient.getHttpClient())
                .addConverterFactory(SimpleXmlConverterFactory.createNonStrict(new Persister(new AnnotationStrategy())))
                .build();
        service = retrofit.create(Service.class);
    }

    public LogInResponse logIn(String login, String pwd) throws IOException {
        Response<LogInResponse> response = service.login(login, pwd).execute();
        // isSuccessful accepts any 200–299 status, unlike MainApi and GsonApi, which require
        // exactly 200. Network errors from execute propagate as the same IOException type.
        if (!response.isSuccessful()) throw new IOException("HTTP Response code is " + response.code());
        return response.body();
    }

    /**
     * Sends the same login and pwd query parameters as logIn but returns the parsed preferences.
     */
    public UserPreferencesResponse preferences(String login, String pwd) throws IOException {
        Response<UserPreferencesResponse> response = service.userPreferences(login, pwd).execute();
        if (!response.isSuccessful()) throw new IOException("HTTP Response code is " + response.code());
        return response.body();
    }

    public UrlResponse servicesUrl(String customer, String env) throws IOException {
        Response<UrlResponse> response = service.servicesUrl(customer, env).execute();
        if (!response.isSuccessful()) throw new IOException("HTTP Response code is " + response.code());
        return response.body();
    }

    private interface Service {
        @GET("mcdriverlogin.p")
        Call<LogInResponse> login(@Query("sup_code") String login, @Query("sup_ip_address") String pwd);

        @GET("mcdriverpreferences.p")
        Call<UserPreferencesResponse> userPreferences(@Query("sup_code") String login, @Query("sup_ip_address") String pwd);

        /**
         * The customer argument is sent as the scac parameter.
         */
        @GET("mc3services.p")
        Call<UrlResponse> servicesUrl(@Query("scac") String scac, @Query("env") String env);
    }
}
