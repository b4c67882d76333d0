// Stand-in for the maker's cross-promotion library (not served): the server's two calls.
package com.dwi.lib.utils;

import com.dwi.lib.models.AppCount;
import com.dwi.lib.models.ApplicationList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {

    @FormUrlEncoded
    @POST("application/count")
    Call<AppCount> postApplicationCount(@Field("name") String name, @Field("icon") String iconBase64,
                                        @Field("package") String packageName, @Field("acc") String acc);

    @GET("application/list")
    Call<ApplicationList> getAppListByCatId(@Query("cat_id") String catId, @Query("acc") String acc);
}
