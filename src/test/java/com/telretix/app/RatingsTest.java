/*
 * Checks the course ratings fragment inside MainActivity against BackendStub: the figures for
 * course 1, the reload after a submitted rating, fragments built with given data, replies that
 * come after the activity is gone, a course with no ratings, an unknown course, percentage
 * rounding and the parsing of progress replies. A screen counts as loaded once progressBar is
 * gone. In the data the tests expect, course 1 has twelve ratings averaging about 3.92 and seven
 * reviews, course 2 has none, and course 99 gets a 404.
 */
package com.telretix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telretix.app.mycourse.fragment.CourseUserReviewedFragment;
import com.telretix.app.mycourse.model.RatingResponse.RatingResponse;
import com.telretix.app.mycourse.model.progress.QuizProgressBaseResponse;
import com.telretix.app.mycourse.model.progress.VideoProgressBaseResponse;
import com.telretix.app.utils.UserRatedModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class RatingsTest extends AppTestSupport {

    private MainActivity launchCourse(int courseId) {
        // The author name comes from the Intent extra, not from the backend.
        return launch(new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_COURSE_ID, courseId)
                .putExtra(MainActivity.EXTRA_AUTHOR_NAME, "Maya Cohen"));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int progress(int id) {
        return ((ProgressBar) activity.findViewById(id)).getProgress();
    }

    private boolean loaded() {
        return activity.findViewById(R.id.progressBar).getVisibility() == View.GONE;
    }

    @Test
    public void showsTheCourseRatings() {
        launchCourse(1);
        assertTrue(waitUntil(this::loaded));
        assertEquals("Maya Cohen", text(R.id.author_name));
        // The bar is compared with a tolerance of 0.05, because a bar can round to its step.
        assertEquals(3.92f, ((RatingBar) activity.findViewById(R.id.rb_avg_rating)).getRating(), 0.05f);
        // One decimal place: 3.92 shows as "3.9".
        assertEquals("3.9", text(R.id.txt_total_rating));
        // The count is printed as a double, so 12 reads "12.0".
        assertEquals("Based on 12.0 ratings", text(R.id.txt_user_rated_count));
        // Each star's share is rounded to a whole percent, so the bars need not add up to 100:
        // here 42+33+8+8+8 = 99.
        assertEquals(42, progress(R.id.five_star_progress));
        assertEquals(33, progress(R.id.four_star_progress));
        assertEquals(8, progress(R.id.three_star_progress));
        assertEquals(8, progress(R.id.two_star_progress));
        assertEquals(8, progress(R.id.one_star_progress));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_tag_latest_reviews).getVisibility());
        RecyclerView reviews = activity.findViewById(R.id.user_reviewd_list);
        assertEquals(7, reviews.getAdapter().getItemCount());
        // The first child is the newest review.
        View newest = reviews.getChildAt(0);
        assertEquals("Kavya Iyer", ((TextView) newest.findViewById(R.id.txt_reviewer_name)).getText().toString());
        assertEquals("Best course on the topic.", ((TextView) newest.findViewById(R.id.txt_review)).getText().toString());
    }

    @Test
    public void aSubmittedRatingReloadsTheFigures() {
        launchCourse(1);
        assertTrue(waitUntil(this::loaded));
        // The rate button leads to MainActivity.onResponse(true), which opens the star dialog.
        activity.findViewById(R.id.rate).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(5);
        // Submitting 5 stars posts them. After the 200, the fragment reloads: 13 ratings, an
        // average near (47+5)/13 = 4.0 and a five-star share of 46.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitUntil(() -> text(R.id.txt_user_rated_count).equals("Based on 13.0 ratings")));
        assertEquals("4.0", text(R.id.txt_total_rating));
        assertEquals(46, progress(R.id.five_star_progress));
        // The reload leaves the progress bar hidden again.
        assertTrue(loaded());
    }

    @Test
    public void aHandedInReviewListShowsAtOnce() {
        launchCourse(2);
        List<UserRatedModel> handedIn = new Gson().fromJson("[{'name':'Ana','rating':4,'review':'Nice'},{'name':'Bo','rating':2}]",
                new TypeToken<List<UserRatedModel>>() { }.getType());
        // The list is handed in before the commit, so its two rows show right after commitNow with
        // no waiting.
        CourseUserReviewedFragment fragment = new CourseUserReviewedFragment(2, null, null, activity);
        fragment.setUserReviewedList(handedIn);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.ratings_container, fragment).commitNow();
        RecyclerView reviews = fragment.getView().findViewById(R.id.user_reviewd_list);
        assertEquals(2, reviews.getAdapter().getItemCount());

        // a handed-in rating response shows as it is, and nothing is fetched for it
        RatingResponse given = new Gson().fromJson("{'response':{'avg_rating':[{'aggregate':'4.50'}],"
                + "'rating_count':{'total_rating_count':2,'5':50.0,'4':50.0},'review':[]}}", RatingResponse.class);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.ratings_container, new CourseUserReviewedFragment(given, "Bo", null, activity)).commitNow();
        settle();
        assertTrue(loaded());
        assertEquals("4.5", text(R.id.txt_total_rating));
        assertEquals(50, progress(R.id.five_star_progress));
        assertFalse(backend.paths().contains("/api/courses/0/rating"));
    }

    @Test
    public void leavingBeforeTheRepliesArriveIsSafe() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_AUTHOR_PIC, "maya.jpg");
        ActivityController<MainActivity> controller;
        // the stand-in answers nothing while the test holds it
        synchronized (backend) {
            controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
            controller.pause().stop().destroy();
        }
        assertTrue(waitUntil(() -> backend.paths().contains("/api/courses/1/rating")));
        // The test passes when delivering the late replies throws nothing.
        settle();

        // The same course again, since no course extra defaults to 1.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        assertTrue(waitUntil(this::loaded));
        activity.findViewById(R.id.rate).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(5);
        // Submit and destroy under the lock, so the rating's reply reaches a destroyed
        // MainActivity and its isDestroyed check.
        synchronized (backend) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            controller.pause().stop().destroy();
        }
        // Three requests to this path: the two launch loads and the rating post.
        assertTrue(waitUntil(() -> backend.paths().stream().filter("/api/courses/1/rating"::equals).count() == 3));
        settle();
    }

    @Test
    public void courseWithoutRatingsHidesReviewsAndFailuresKeepTheScreen() {
        launchCourse(2);
        assertTrue(waitUntil(this::loaded));
        // With no ratings, the count reads 0.0, the bars stay at 0, and the review header and list
        // are hidden.
        assertEquals("Based on 0.0 ratings", text(R.id.txt_user_rated_count));
        assertEquals(0, progress(R.id.five_star_progress));
        assertEquals(View.GONE, activity.findViewById(R.id.txt_tag_latest_reviews).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.user_reviewd_list).getVisibility());

        // an unknown course: the backend answers 404 and nothing is filled in
        launchCourse(99);
        assertTrue(waitUntil(this::loaded));
        assertEquals(View.GONE, activity.findViewById(R.id.rate).getVisibility());
        assertEquals("", text(R.id.author_name));
        assertEquals("", text(R.id.txt_user_rated_count));

        // The no-argument constructor allows getPercentage to be called directly.
        CourseUserReviewedFragment fragment = new CourseUserReviewedFragment();
        // getPercentage rounds half up: 33.5 gives 34, 33.4 gives 33, and null gives 0.
        assertEquals(34, fragment.getPercentage(33.5));
        assertEquals(33, fragment.getPercentage(33.4));
        assertEquals(0, fragment.getPercentage(null));
    }

    @Test
    public void progressRepliesParse() {
        Gson gson = new Gson();
        // Numeric ids and flags come as strings here, while score and min_score are numbers; both
        // progress models must accept that mix.
        QuizProgressBaseResponse quiz = gson.fromJson("{'code':'200','status':'success','response':{'id':'7','course_name':'Java',"
                + "'quiz_attempts':[{'id':'1','score':80,'quiz_pass':'1','quiz':{'id':'3','title':'Basics','min_score':60}}],"
                + "'student_rating':[{'rating':'4'}],'avg_rating':[{'aggregate':'4.50'}]}}", QuizProgressBaseResponse.class);
        assertEquals("Java", quiz.getResponse().getCourse_name());
        assertEquals(80, quiz.getResponse().getQuiz_attempts()[0].getScore());
        assertEquals(60, quiz.getResponse().getQuiz_attempts()[0].getQuiz().getMin_score());
        assertEquals("4", quiz.getResponse().getStudent_rating()[0].getRating());
        assertEquals("4.50", quiz.getResponse().getAvg_rating()[0].getAggregate());

        VideoProgressBaseResponse video = gson.fromJson("{'code':'200','response':{'id':'7',"
                + "'video_progress_data':[{'title':'Intro','progress':35,'video_status':'started'}],"
                + "'video_progress':{'inprogress_count':1,'video_count':10,'completed_count':4},"
                + "'purchased_at':{'created_at':'2026-11-01 10:00:00'},'avg_rating':[]}}", VideoProgressBaseResponse.class);
        assertEquals(35, video.getResponse().getVideo_progress_data()[0].getProgress());
        assertEquals(4, video.getResponse().getVideo_progress().getCompleted_count());
        assertEquals("2026-11-01 10:00:00", video.getResponse().getPurchased_at().getCreated_at());
    }
}
