package com.drabeto.screentranslator.snaptranslator.Utils;

import com.drabeto.screentranslator.snaptranslator.Apis.Api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instance for the OCR service. Each getBuilder() call reuses the same builder,
 * and a client made from the same base client with the timeouts and logging added.
 */
public class RetrofitBuilder {
    HttpLoggingInterceptor interceptor;
    OkHttpClient okHttpClient;
    Retrofit.Builder builder;

    public RetrofitBuilder() {
        builder = new Retrofit.Builder();
        okHttpClient = new OkHttpClient();
        interceptor = new HttpLoggingInterceptor();
    }

    public Retrofit getBuilder() {
        interceptor.level(HttpLoggingInterceptor.Level.HEADERS);
        OkHttpClient client = okHttpClient.newBuilder().connectTimeout(360L, TimeUnit.MINUTES).readTimeout(360L, TimeUnit.MINUTES).callTimeout(360L, TimeUnit.MINUTES).writeTimeout(360L, TimeUnit.MINUTES).addInterceptor(interceptor).build();
        // Retrofit requires the base URL to end in "/". Relative endpoint paths are then resolved
        // under /parse/.
        return builder.baseUrl(Api.BASE_URL).addConverterFactory(GsonConverterFactory.create()).client(client).build();
    }
}
