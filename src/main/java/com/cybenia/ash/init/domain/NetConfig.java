/*
 * Builds a single Retrofit adapter for a base URL over an HTTP/1.1-only OkHttp client, and creates
 * service proxies from it with wrapService. Converter factories are tried in the order added: the
 * non-strict Simple XML converter with annotation strategy comes first, then Gson. Each request
 * passes through the logging interceptor, then the header auth interceptor, and then the Stetho
 * network interceptor. The auth interceptor is shared mutable state. Once a token is set through
 * its Lombok setter, every later request picks it up.
 */
package com.cybenia.ash.init.domain;

import android.text.TextUtils;

import com.cybenia.ash.init.Constants;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.io.IOException;
import java.util.Collections;

import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public final class NetConfig {
    @Getter
    private HeaderAuthInterceptor headerAuthInterceptor;

    private final Retrofit serviceAdapter;

    public NetConfig(String baseUrl) {
        serviceAdapter = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(makeClient())
                .addConverterFactory(SimpleXmlConverterFactory.createNonStrict(new Persister(new AnnotationStrategy())))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    @NonNull
    private OkHttpClient makeClient() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));

        // logging runs before the auth interceptor, so the token is not logged
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY level logs full request and response bodies, so only when Constants.NETWORK_LOGGING is set.
        logging.setLevel(Constants.NETWORK_LOGGING ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(logging);
        // Registered as a network interceptor, so it runs after the application interceptors and
        // sees the query parameters they added.
        builder.addNetworkInterceptor(new StethoInterceptor());
        // Stored in a field so callers can reach it through the Lombok getter and set the token
        // after construction; the token is read at send time.
        headerAuthInterceptor = new HeaderAuthInterceptor();
        builder.addInterceptor(headerAuthInterceptor);
        return builder.build();
    }

    // region Public Methods

    public <T> T wrapService(@NonNull final Class<T> serviceClass) {
        if (serviceClass == null) {
            throw new NullPointerException("serviceClass");
        }
        return serviceAdapter.create(serviceClass);
    }

    // endregion

    @Getter
    @Setter
    public static class HeaderAuthInterceptor implements Interceptor {
        private String token;

        @Override
        public Response intercept(final Chain chain) throws IOException {
            chain.request();
            final Request original = chain.request();
            HttpUrl originalHttpUrl = original.url();
            // URLs containing SignatureUpload are forwarded unchanged, without the format or token
            // parameters.
            if (!originalHttpUrl.toString().contains("SignatureUpload")) {
                // Adds returnformat=xml only when the parameter is missing or empty, so a format
                // the caller gave explicitly is kept.
                if (TextUtils.isEmpty(originalHttpUrl.queryParameter("returnformat"))) {
                    originalHttpUrl = originalHttpUrl.newBuilder().addQueryParameter("returnformat", "xml").build();
                }

                if (!TextUtils.isEmpty(token)) {
                    // With a non-empty token, appends an empty wfuid and the token as wfrid; a
                    // null or empty token adds neither parameter.
                    originalHttpUrl = originalHttpUrl.newBuilder().addQueryParameter("wfuid", "")
                            .addQueryParameter("wfrid", token).build();
                }
            }

            final Request.Builder requestBuilder = original.newBuilder()
                    .url(originalHttpUrl);

            final Request request = requestBuilder
                    .build();
            return chain.proceed(request);
        }
    }
}
