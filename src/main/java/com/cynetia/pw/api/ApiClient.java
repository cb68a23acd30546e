/*
 * Builds one shared Retrofit setup when the class loads and hands out ApiService proxies backed by
 * it. Static fields initialize top to bottom, so the disk cache exists before the OkHttp client
 * that uses it, and the client exists before Retrofit takes it. Every request gets a two-minute
 * connect and read timeout, response caching, and the headers added by HeaderInterceptor. Bodies
 * are parsed with one Gson instance, and endpoints may return RxJava 2 types.
 */
package com.cynetia.pw.api;

import com.google.gson.Gson;
import com.cynetia.pw.api.interceptor.HeaderInterceptor;
import com.cynetia.pw.application.Instance;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes of disk cache, kept in the app's cache directory.
     */
    private static int cacheSize = 10 * 1024 * 1024; // 10 mo
    static Cache cache = new Cache(Instance.getInstance().getCacheDir(), cacheSize);

    public static final OkHttpClient httpClient = new OkHttpClient()
            .newBuilder()
            .connectTimeout(2, TimeUnit.MINUTES)
            .readTimeout(2, TimeUnit.MINUTES)
            .cache(cache)
            .addInterceptor(new HeaderInterceptor())
            .build();

    private static final Gson gson = new Gson();

    private static final Retrofit retrofit = new Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl(System.getProperty("pw.api.url", "https://api.streaming.example/api/"))
            .client(httpClient)
            .build();

    public static ApiService getService() {
        // Each call creates a new proxy, but all proxies share the same Retrofit, client and
        // cache.
        return retrofit.create(ApiService.class);
    }

}
