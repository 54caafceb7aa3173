package com.telretix.app.network;

import android.os.Handler;
import android.os.Looper;

import com.telretix.app.R;
import com.telretix.app.Teacher.Model.FollowBaseResponse;
import com.telretix.app.account.model.usersocialstatus.FollowersResponseModel;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.mycourse.model.RatingResponse.RatingResponse;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The backend's calls, made by Retrofit with Gson against the base URL of the string resource
 * base_url. Callbacks run on the main thread.
 */
public interface CommunicationManager {

    static CommunicationManager getInstance() {
        return Instance.API;
    }

    /**
     * One page of the current user's followers; a null search lists them all.
     */
    @GET("user/followers")
    Call<FollowersResponseModel> getUserSocialStatus(@Query("page") int page, @Query("search") String search);

    /**
     * Follows the user, or unfollows one already followed.
     */
    @POST("follow_author/{id}")
    Call<FollowBaseResponse> follow_author(@Path("id") Long id);

    @GET("courses/{id}/rating")
    Call<RatingResponse> getRatingDetails(@Path("id") int id);

    /**
     * Sends the user's rating of a course, 1 to 5 stars.
     */
    @FormUrlEncoded
    @POST("courses/{id}/rating")
    Call<Void> rateCourse(@Path("id") int id, @Field("rating") int rating);

    class Instance {
        static final CommunicationManager API = new Retrofit.Builder()
                .baseUrl(PathshalaApplication.getInstance().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(CommunicationManager.class);
    }
}
