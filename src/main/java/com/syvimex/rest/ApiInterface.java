/*
 * Retrofit endpoints, resolved against ApiClient's base URL; each returns a Call that the caller
 * must execute or enqueue. Query parameters are appended in declaration order. For example, page 1
 * of category 5 starts images?user_id=6&category_id=5&page=1&size=20, the prefix the tests count.
 * A null String value leaves its parameter out.
 */
package com.syvimex.rest;

import com.syvimex.models.ImageResponse;
import com.syvimex.models.TextResponse;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The content API: paged texts and images of a category, and the tracking of button actions.
 */
public interface ApiInterface {

    @GET("texts")
    Call<TextResponse> getTextListResponse(@Query("user_id") int userId, @Query("category_id") int categoryId,
                                           @Query("page") int page, @Query("size") int size,
                                           @Query("lang") String lang, @Query("format") String format);

    @GET("images")
    Call<ImageResponse> getImageResponse(@Query("user_id") int userId, @Query("category_id") int categoryId,
                                         @Query("page") int page, @Query("size") int size,
                                         @Query("format") String format);

    /**
     * The raw ResponseBody leaves the reply unparsed, so a caller can fire this and ignore the
     * answer.
     */
    @GET("track")
    Call<ResponseBody> trackCount(@Query("user_id") int userId, @Query("category_id") int categoryId,
                                  @Query("action") String action, @Query("item_id") int itemId,
                                  @Query("type") String type);
}
