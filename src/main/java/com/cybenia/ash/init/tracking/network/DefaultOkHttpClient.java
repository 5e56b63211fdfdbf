package com.cybenia.ash.init.tracking.network;

import com.cybenia.ash.init.Constants;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * One client shared by the tracking APIs, so they share its connection pool and threads. Callers
 * add their own interceptors through newBuilder(), which leaves this instance unchanged.
 */
final class DefaultOkHttpClient {

    private static OkHttpClient httpClient;

    private DefaultOkHttpClient() {
    }

    static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = makeClient();
        }
        return httpClient;
    }

    /**
     * The same setup as NetConfig.makeClient, without its auth interceptor: HTTP/1.1 only, body
     * logging when Constants.NETWORK_LOGGING is set, and the Stetho network interceptor.
     */
    private static OkHttpClient makeClient() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        builder.connectTimeout(Constants.TIMEOUT_CONNECT, TimeUnit.SECONDS);
        builder.readTimeout(Constants.TIMEOUT_READ, TimeUnit.SECONDS);
        builder.writeTimeout(Constants.TIMEOUT_WRITE, TimeUnit.SECONDS);

        if (Constants.NETWORK_LOGGING) {
            final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }
        builder.addNetworkInterceptor(new StethoInterceptor());
        return builder.build();
    }
}
