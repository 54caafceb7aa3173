/*
 * Shows a course's rating summary: the average stars and value, a "Based on N ratings" line, one
 * bar per star level, the latest reviews, and the author's name and picture. Data comes either
 * from a RatingResponse given to the first constructor, drawn at once in onViewCreated, or from a
 * request by id, started in onViewCreated and again by getLatestData or RatingSuccess. Both paths
 * end in setData, which writes into the views looked up in onViewCreated, so a refresh must come
 * after the view exists. Tapping the rate view reports true to the listener.
 */
package com.telretix.app.mycourse.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.telretix.app.R;
import com.telretix.app.common.review.ReviewAdapter;
import com.telretix.app.listener.ResponseListener;
import com.telretix.app.mycourse.model.RatingResponse.RatingResponse;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.utils.AppUtils;
import com.telretix.app.utils.NetworkUtil;
import com.telretix.app.utils.UserRatedModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its adapter's callback target; onBottomReached is empty, so reaching the end of the
 * list asks for nothing more.
 */
public class CourseUserReviewedFragment extends Fragment implements ReviewAdapter.ReviewAdapterInterface {
    private ResponseListener responseListener;
    private View rate;
    private ProgressBar progressBar;
    ReviewAdapter user_reviewed_adapter;
    RecyclerView recyclerView_usr_rev_list;
    /**
     * Read only in onViewCreated, so a list set after the view is built is not shown; setData
     * later replaces the adapter contents anyway.
     */
    List<UserRatedModel> userReviewedList;
    private boolean response_has_rated;
    private View rootView;
    /**
     * When non-null, onViewCreated draws this response and skips the network request.
     */
    private RatingResponse courseDetailResponse;
    private String authorName;
    private String authorUrl;
    /**
     * Set only by the second constructor; otherwise it stays 0 and getCourseDetailData sends 0 as
     * the id.
     */
    private int id;

    public CourseUserReviewedFragment(RatingResponse courseDetailResponse, String authorName, String authorUrl, ResponseListener responseListener) {
        this.responseListener = responseListener;
        this.courseDetailResponse = courseDetailResponse;
        this.authorName = authorName;
        this.authorUrl = authorUrl;
    }

    public CourseUserReviewedFragment(int id, String authorName, String authorUrl, ResponseListener responseListener) {
        this.responseListener = responseListener;
        this.id = id;
        this.authorName = authorName;
        this.authorUrl = authorUrl;
    }

    /**
     * The framework recreates fragments through the no-argument constructor, and such an instance
     * has no response, author or listener and fetches with id 0.
     */
    public CourseUserReviewedFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lo_couse_user_reviewd, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        rb_overall_rating = view.findViewById(R.id.rb_avg_rating);
        rate = view.findViewById(R.id.rate);
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView_usr_rev_list = view.findViewById(R.id.user_reviewd_list);
        txt_rate_count = view.findViewById(R.id.txt_total_rating);
        // The adapter starts empty so that a list stored through setUserReviewedList can be shown
        // before any rating data arrives.
        userReviewAdapter = new ReviewAdapter(getContext(), new ArrayList<>(), this);
        recyclerView_usr_rev_list.setAdapter(userReviewAdapter);
        if (!AppUtils.isEmpty(userReviewedList))
            userReviewAdapter.addToList(userReviewedList);

        img_author_large = view.findViewById(R.id.img_author_large);
        author_name = view.findViewById(R.id.author_name);
        txt_rate_count = view.findViewById(R.id.txt_total_rating);
        rb_overall_rating = view.findViewById(R.id.rb_avg_rating);

        five_progress = view.findViewById(R.id.five_star_progress);
        four_progress = view.findViewById(R.id.four_star_progress);
        three_progress = view.findViewById(R.id.three_star_progress);
        two_progress = view.findViewById(R.id.two_star_progress);
        one_progress = view.findViewById(R.id.one_star_progress);
        txt_user_rated_count = view.findViewById(R.id.txt_user_rated_count);
        // This looks up the same id as recyclerView_usr_rev_list, so both fields refer to one
        // RecyclerView.
        user_reviewd_list = view.findViewById(R.id.user_reviewd_list);

        // A response handed to the constructor is shown as it is, and nothing is fetched.
        if (courseDetailResponse != null) {
            progressBar.setVisibility(View.GONE);
            setData(courseDetailResponse);
            return;
        }
        // The spinner stays until the request's callback or the network check in
        // getCourseDetailData hides it.
        progressBar.setVisibility(View.VISIBLE);

        getCourseDetailData();
    }

    private TextView txt_rate_count;
    private RatingBar rb_overall_rating;
    private ProgressBar five_progress;
    private ProgressBar four_progress;
    private ProgressBar three_progress;
    private ProgressBar two_progress;
    private ProgressBar one_progress;
    private TextView txt_user_rated_count;
    private RecyclerView user_reviewd_list;
    private ReviewAdapter userReviewAdapter;
    private ImageView img_author_large;
    private TextView author_name;

    public void getLatestData() {
        progressBar.setVisibility(View.VISIBLE);
        getCourseDetailData();
    }

    private void getCourseDetailData() {
        Call<RatingResponse> ratingDetails = CommunicationManager
                .getInstance()
                .getRatingDetails(id);
        // With no call object or no network, nothing is sent; the spinner is hidden and the views
        // keep what they already show.
        if (ratingDetails != null && NetworkUtil.checkNetworkStatus(getActivity())) {
            ratingDetails.enqueue(new Callback<RatingResponse>() {

                @Override
                public void onResponse(Call<RatingResponse> call, Response<RatingResponse> response) {
                    // A non-success status leaves the earlier data on screen, and the spinner is
                    // hidden in every case.
                    if (response.isSuccessful()) {
                        setData(response.body());
                    }

                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<RatingResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void setData(RatingResponse ratingResponse) {
        rate.setVisibility(View.VISIBLE);
        if (author_name != null && authorName != null)
            author_name.setText(authorName);
        // No picture is loaded once the fragment has left its activity.
        if (authorUrl != null && img_author_large != null && getActivity() != null)
            Glide.with(getActivity()).load("https://cdn.example/prod/images/profiles/" + authorUrl).into(img_author_large);

        // Only the first average entry is used; its aggregate is a string, so "4.26" gives 4.26
        // stars and the text "4.3", while a value that cannot be parsed resets both to 0 and
        // "0.0".
        if (!AppUtils.isEmpty(ratingResponse.getResponse().getAvgRating())) {
            try {
                rb_overall_rating.setRating(Float.parseFloat(ratingResponse.getResponse().getAvgRating().get(0).getAggregate()));
                txt_rate_count.setText(new DecimalFormat("0.0").format(Double.parseDouble(ratingResponse.getResponse().getAvgRating().get(0).getAggregate())));
            } catch (Exception e) {
                rb_overall_rating.setRating(0f);
                txt_rate_count.setText("0.0");
            }
        }

      if (ratingResponse.getResponse().getRatingCount() != null) {
            Gson gson = new Gson();
            // The rating counts are turned back into JSON text and parsed into an untyped map,
            // where Gson gives every number as a Double; a total of 34 is therefore shown as
            // "Based on 34.0 ratings".
            HashMap<String, Object> ratingCount = gson.fromJson(ratingResponse.getResponse().getRatingCount().toString(), HashMap.class);
            String total_count = String.valueOf(ratingCount.get("total_rating_count"));
            if (!AppUtils.isEmpty(total_count))
                txt_user_rated_count.setText(String.format("Based on %s ratings", total_count));
            else
                txt_user_rated_count.setText("");
            // Each star entry is used directly as the bar's progress after rounding, so 37.6 fills
            // 38; a missing key yields null, which getPercentage turns into 0.
            five_progress.setProgress(getPercentage((Double) ratingCount.get("5")));
            four_progress.setProgress(getPercentage((Double) ratingCount.get("4")));
            three_progress.setProgress(getPercentage((Double) ratingCount.get("3")));
            two_progress.setProgress(getPercentage((Double) ratingCount.get("2")));
            one_progress.setProgress(getPercentage((Double) ratingCount.get("1")));
        }

        // Reviews from the response replace everything in the adapter, including a list given
        // through setUserReviewedList.
        if (!AppUtils.isEmpty(ratingResponse.getResponse().getReview())) {
            rootView.findViewById(R.id.txt_tag_latest_reviews).setVisibility(View.VISIBLE);
            userReviewAdapter.clearlist();
            userReviewAdapter.addToList(ratingResponse.getResponse().getReview());
            user_reviewd_list.setAdapter(userReviewAdapter);
            rootView.findViewById(R.id.txt_tag_latest_reviews).setVisibility(View.VISIBLE);
            user_reviewd_list.setVisibility(View.VISIBLE);
        } else {
            // With no reviews, both the header and the list are hidden, not left showing older
            // entries.
            rootView.findViewById(R.id.txt_tag_latest_reviews).setVisibility(View.GONE);
            user_reviewd_list.setVisibility(View.GONE);
        }
        // A new click listener is set on each setData call and replaces the previous one.
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (responseListener != null) {
                    responseListener.onResponse(true);
                }
            }
        });
    }

    /**
     * Rounds to the nearest whole number, so 62.5 gives 63; a null value fails when it is unboxed
     * and the catch returns 0.
     */
    public int getPercentage(Double value) {
        try {
            return (int) Math.round(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Fetches the rating data again through getLatestData, so it also needs the view to be
     * created.
     */
    public void RatingSuccess() {
        getLatestData();
    }

    @Override
    public void onBottomReached() {
    }

    /**
     * Must be called before the view is created for the list to reach the adapter.
     */
    public void setUserReviewedList(List<UserRatedModel> userReviewedList) {
        this.userReviewedList = userReviewedList;
    }
}
