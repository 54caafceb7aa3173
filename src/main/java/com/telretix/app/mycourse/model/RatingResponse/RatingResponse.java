package com.telretix.app.mycourse.model.RatingResponse;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telretix.app.mycourse.model.progress.Avg_rating;
import com.telretix.app.utils.UserRatedModel;

import java.util.List;

/**
 * Rating details of a course: the average, the count with the share of each star, and the
 * latest reviews. rating_count stays raw JSON.
 */
public class RatingResponse {

    private RatingDetails response;

    public RatingDetails getResponse() {
        return response;
    }

    public static class RatingDetails {

        @SerializedName("avg_rating")
        private List<Avg_rating> avgRating;

        @SerializedName("rating_count")
        private JsonObject ratingCount;

        private List<UserRatedModel> review;

        public List<Avg_rating> getAvgRating() {
            return avgRating;
        }

        public JsonObject getRatingCount() {
            return ratingCount;
        }

        public List<UserRatedModel> getReview() {
            return review;
        }
    }
}
