/*
 * Retrofit interface for the REST endpoints, with paths relative to ApiClient's base URL. Most
 * methods return an RxJava Single that emits one parsed body or an error. searchChannels returns a
 * Call, which the caller must execute or enqueue itself.
 */
package com.cynetia.pw.api;

import com.cynetia.pw.api.models.channel.Category;
import com.cynetia.pw.api.models.channel.Channel;
import com.cynetia.pw.api.response.ConfigResponse;

import io.reactivex.Single;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {
    @GET("apps")
    Single<ConfigResponse> getApps(@Query("v") int version,
                              @Query("package") String packageName);

    /**
     * The fixed top=true query is merged with the page parameter, giving channels?top=true&page=N.
     */
    @GET("channels?top=true")
    Single<ArrayList<Channel>> getTopChannels(@Query("page") int page);

    @GET("channels")
    Call<ArrayList<Channel>> searchChannels(@Query("search") String query);

    @GET("channels")
    Single<ArrayList<Channel>> getChannelsByCategory(@Query("category") String categoryId,
                                                @Query("page") int page);

    @GET("categories")
    Single<ArrayList<Category>> getCategories(@Query("type") String type);

    /**
     * channelId fills the path segment; Retrofit leaves out a query parameter whose value is null.
     */
    @GET("channels/{channel_id}")
    Single<Channel> getChannel(@Path("channel_id") String channelId,
                          @Query("cat_id") String categoryId,
                          @Query("name") String channelName);
}
