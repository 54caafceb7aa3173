/*
 * Hosts two fragments and answers for both: the followers list goes in followers_container and the
 * course ratings in ratings_container. onCreate reads the Intent extras and passes this activity
 * to each fragment, which calls it back through RefreshInterface or ResponseListener. A follower
 * reload goes straight back to the followers fragment. A rate request opens a star dialog, posts
 * the stars through CommunicationManager and, on HTTP 200, tells the ratings fragment to reload.
 * courseId is set in onCreate and read later by sendRating.
 */
package com.telretix.app;

import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.telretix.app.account.fragment.UserFollowersFragment;
import com.telretix.app.account.model.RefreshInterface;
import com.telretix.app.listener.ResponseListener;
import com.telretix.app.mycourse.fragment.CourseUserReviewedFragment;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.utils.NetworkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The start: the user's followers above the ratings of one course. The launching Intent gives
 * the course id (1 when absent), the author's name and the author's picture.
 */
public class MainActivity extends AppCompatActivity implements RefreshInterface, ResponseListener {

    /**
     * Keys of the launching Intent's extras; the tests set them to choose the course and the
     * author shown.
     */
    public static final String EXTRA_COURSE_ID = "course_id";
    public static final String EXTRA_AUTHOR_NAME = "author_name";
    public static final String EXTRA_AUTHOR_PIC = "author_pic";

    private UserFollowersFragment userFollowersFragment;
    private CourseUserReviewedFragment courseUserReviewedFragment;
    /**
     * Set once in onCreate; sendRating posts to this course.
     */
    private int courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Launching without this extra shows course 1, as the tests that call launch() rely on.
        courseId = getIntent().getIntExtra(EXTRA_COURSE_ID, 1);
        userFollowersFragment = new UserFollowersFragment(this);
        courseUserReviewedFragment = new CourseUserReviewedFragment(courseId,
                getIntent().getStringExtra(EXTRA_AUTHOR_NAME), getIntent().getStringExtra(EXTRA_AUTHOR_PIC), this);
        // Runs on every onCreate, including after recreation, so the containers hold the same
        // fragment instances that the fields point to.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.followers_container, userFollowersFragment)
                .replace(R.id.ratings_container, courseUserReviewedFragment)
                .commit();
    }

    @Override
    public void onRefresh(boolean reloadFollowers, boolean reloadFollowing) {
        // reloadFollowing is not read; only the followers fragment is hosted here.
        if (reloadFollowers)
            userFollowersFragment.onrefreshView();
    }

    /**
     * Lets the user pick stars and sends them for this course; the ratings reload once the
     * backend takes them.
     */
    @Override
    public void onResponse(boolean rate) {
        // false asks for nothing, so no dialog opens.
        if (!rate)
            return;
        View view = getLayoutInflater().inflate(R.layout.dialog_rate, null);
        RatingBar ratingBar = view.findViewById(R.id.rating_bar);
        // Submit casts the float stars to int, so 4.5 sends 4. Cancel has a null listener, so the
        // dialog just closes and nothing is sent.
        new AlertDialog.Builder(this)
                .setTitle("Rate this course")
                .setView(view)
                .setPositiveButton("Submit", (dialog, which) -> sendRating((int) ratingBar.getRating()))
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void sendRating(int stars) {
        // Offline, the rating is dropped without a message, and the dialog has already closed.
        if (!NetworkUtil.checkNetworkStatus(this))
            return;
        CommunicationManager.getInstance().rateCourse(courseId, stars).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Only an exact 200 reloads. The isDestroyed check keeps a reply that comes after
                // the activity is gone from touching its fragment.
                if (response.code() == 200 && !isDestroyed())
                    courseUserReviewedFragment.RatingSuccess();
            }

            // A failed call changes nothing on screen.
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }
}
