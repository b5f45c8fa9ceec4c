/*
 * Builds the network stack in order: Gson and a disk cache first, then an OkHttpClient that uses
 * the cache, then Retrofit from both. Retrofit uses a Gson converter and RxJava 2 call adapters.
 * The base URL and the logging switch are fixed when the module is constructed.
 */
package com.norrobex.di.module;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import java.io.File;

import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class NetModule {
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes, the size limit of the HTTP response cache.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    private final String baseUrl;
    private final boolean isLogging;

    /**
     * isLogging adds a logger of every request and answer to the client.
     */
    public NetModule(String baseUrl, boolean isLogging) {
        this.baseUrl = baseUrl;
        this.isLogging = isLogging;
    }

    @Provides
    @Singleton
    public Gson provideGson() {
        return new GsonBuilder().create();
    }

    @Provides
    @Singleton
    public Cache provideHttpCache(Context context) {
        // The cache lives in an "http" folder under the app's cache directory.
        return new Cache(new File(context.getCacheDir(), "http"), CACHE_SIZE);
    }

    @Provides
    @Singleton
    public OkHttpClient provideOkhttpClient(Cache cache, Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().cache(cache);
        // BODY level logs the headers and bodies of every request and response.
        if (isLogging)
            builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
        return builder.build();
    }

    @Provides
    @Singleton
    public Retrofit provideRetrofit(Gson gson, OkHttpClient okHttpClient) {
        // Retrofit's baseUrl rejects a URL whose path does not end in "/". Calls given an absolute
        // @Url replace this base entirely.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }
}
