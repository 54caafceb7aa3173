/*
 * Drives the followers screen of MainActivity against BackendStub and checks what the user sees:
 * the first page, paging to the end, search, pull to refresh, follow and unfollow, the following
 * mode of UserSocialStatusAdapter, offline launch and the avatar crop. In the data these tests
 * expect, there are 25 followers in pages of 10, 10 and 5. Most tests launch the activity and wait
 * until the first 10 rows are bound, then read rows through helpers that find views by adapter
 * position.
 */
package com.telretix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telretix.app.account.adapter.UserSocialStatusAdapter;
import com.telretix.app.account.model.usersocialstatus.User;
import com.telretix.app.utils.CircleTransform;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

public class FollowersTest extends AppTestSupport {

    /**
     * Null while the position has no bound view, for example when it is off screen; callers scroll
     * first and wait for it.
     */
    private View row(int position) {
        RecyclerView.ViewHolder holder = followersList().findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private int rows() {
        // Counts adapter items, not laid-out children, so rows off screen are included.
        return followersList().getAdapter().getItemCount();
    }

    @Test
    public void firstPageShowsEachFollower() {
        launch();
        // The dialog is taken at launch, before the reply arrives, so the test can check
        // afterwards that it was dismissed.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertTrue(waitUntil(() -> rows() == 10));
        assertFalse(progress.isShowing());
        assertEquals("Asha Rao", text(row(0), R.id.txt_user_name));
        // A count of 1 is still followed by "Followers".
        assertEquals("1 Followers", text(row(0), R.id.txt_followers_count));
        assertEquals("Follow", text(row(0), R.id.txt_follow));
        // The role label is hidden on this row; the following-mode test shows it filled.
        assertEquals(View.GONE, row(0).findViewById(R.id.txt_role).getVisibility());
        // Row 0 is not followed and offers Follow; row 1 is followed and offers Unfollow.
        assertEquals("Unfollow", text(row(1), R.id.txt_follow));
        // Scrolling lays out row 3; until then its holder lookup returns null.
        followersList().scrollToPosition(3);
        assertTrue(waitUntil(() -> row(3) != null));
        assertEquals("Divya Nair", text(row(3), R.id.txt_user_name));
        // the social avatar is not served, so the error picture shows
        ImageView avatar = row(3).findViewById(R.id.img_user);
        // getCreatedFromResId tells which drawable resource was set, here the fallback profile
        // picture.
        assertTrue(waitUntil(() -> avatar.getDrawable() != null
                && shadowOf(avatar.getDrawable()).getCreatedFromResId() == R.drawable.profile_pic));
        // without a profile picture, the social avatar is asked for
        followersList().scrollToPosition(8);
        // Only the request path is checked, so this holds whether or not the avatar image loads.
        assertTrue(waitUntil(() -> backend.paths().contains("/avatars/109.png")));
    }

    @Test
    public void recreatingTheActivityLoadsTheListAgain() {
        // recreate destroys and rebuilds the activity; activity is set again so the helpers read
        // the new one.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.recreate();
        activity = controller.get();
        assertTrue(waitUntil(() -> rows() == 10));
    }

    @Test
    public void pagingStopsAfterTheLastPage() {
        launch();
        assertTrue(waitUntil(() -> rows() == 10));
        // a bottom hit while offline sends nothing, and the next one still asks for page 2
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes NetworkUtil report offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        followersList().scrollToPosition(9);
        settle();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        followersList().scrollToPosition(0);
        settle();
        followersList().scrollToPosition(5);
        settle();
        assertTrue(waitUntil(() -> {
            // Scrolling to the last row inside the condition makes each round ask for the next
            // page, so the count goes 10, 20, 25.
            followersList().scrollToPosition(rows() - 1);
            return rows() == 25;
        }));
        // Exactly one request per page, in order: the offline bottom hit sent none, and no page
        // was asked for twice.
        assertEquals(List.of("/api/user/followers?page=1", "/api/user/followers?page=2", "/api/user/followers?page=3"),
                backend.paths().stream().filter(path -> path.startsWith("/api/user/followers")).collect(Collectors.toList()));
        // After the last page, reaching the bottom again must send nothing and keep all 25 rows.
        int requests = backend.requests();
        followersList().scrollToPosition(0);
        followersList().scrollToPosition(24);
        settle();
        assertEquals(requests, backend.requests());
        assertEquals(25, rows());
    }

    @Test
    public void searchFiltersAndCloseRestores() {
        launch();
        assertTrue(waitUntil(() -> rows() == 10));
        SearchView search = activity.findViewById(R.id.viewAllSearchView);
        // submit true runs the query as a pressed search; the backend answers "RO" with 5 users,
        // Elena Petrova first.
        search.setQuery("RO", true);
        assertTrue(waitUntil(() -> rows() == 5));
        assertEquals("Elena Petrova", text(row(0), R.id.txt_user_name));

        search.setQuery("zzz", true);
        // A search with no match empties the list and shows linNoResult with "Result not found".
        assertTrue(waitUntil(() -> activity.findViewById(R.id.linNoResult).getVisibility() == View.VISIBLE));
        assertEquals(0, rows());
        assertEquals("Result not found", ((TextView) activity.findViewById(R.id.empty)).getText().toString());

        // Closing the search clears the query, hides the empty state and shows the unfiltered
        // first 10 rows again.
        search.findViewById(R.id.search_close_btn).performClick();
        assertTrue(waitUntil(() -> rows() == 10));
        assertEquals("", search.getQuery().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.linNoResult).getVisibility());
    }

    @Test
    public void pullToRefreshReloadsTheFirstPage() throws Exception {
        launch();
        assertTrue(waitUntil(() -> {
            followersList().scrollToPosition(rows() - 1);
            return rows() == 20;
        }));
        int requests = backend.requests();
        // Robolectric runs no view animation, so the listener that the pull would end in is called
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.pull_to_refresh))).onRefresh();
        // With 20 rows loaded, the refresh returns the list to the first 10.
        assertTrue(waitUntil(() -> backend.requests() > requests && rows() == 10));
    }

    @Test
    public void followThenUnfollowUpdatesRowBackendAndHost() {
        launch();
        assertTrue(waitUntil(() -> rows() == 10));
        int requests = backend.requests();
        // The row changes at once on the click, before any reply: the label reads Unfollow and the
        // count rises from 1 to 2.
        row(0).findViewById(R.id.txt_follow).performClick();
        assertEquals("Unfollow", text(row(0), R.id.txt_follow));
        assertTrue(text(row(0), R.id.txt_followers_count).startsWith("2"));
        // the follow call, then the host's reload of the list from the backend
        assertTrue(waitUntil(() -> backend.requests() == requests + 2 && rows() == 10));
        // The toast names the user and comes only after the backend accepts.
        assertEquals("You followed Asha Rao", ShadowToast.getTextOfLatestToast());
        assertEquals("Unfollow", text(row(0), R.id.txt_follow));
        assertEquals("2 Followers", text(row(0), R.id.txt_followers_count));

        // The second click reverses the first: two more requests, the label back to Follow and the
        // count back to 1.
        row(0).findViewById(R.id.txt_follow).performClick();
        assertEquals("Follow", text(row(0), R.id.txt_follow));
        assertTrue(waitUntil(() -> backend.requests() == requests + 4 && rows() == 10));
        assertEquals("You unfollowed Asha Rao", ShadowToast.getTextOfLatestToast());
        assertEquals("1 Followers", text(row(0), R.id.txt_followers_count));
    }

    @Test
    public void followingModeShowsRolesAndRemovesUnfollowedRows() {
        launch();
        assertTrue(waitUntil(() -> rows() == 10));
        // Gson's fromJson reader is lenient, so the single-quoted JSON parses. Nobody has empty
        // roles and no followers_count.
        List<User> users = new Gson().fromJson("[{'id':101,'name':'Asha Rao','followers_count':1,"
                + "'roles':[{'rolename':[{'name':'COURSE creator'}]}]},{'id':999,'name':'Nobody','roles':[]}]",
                new TypeToken<List<User>>() { }.getType());
        // A one-cell array lets the anonymous listener count its calls.
        int[] followResults = {0};
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // true selects following mode, as the assertions below show. The adapter changes the users
        // list itself.
        list.setAdapter(new UserSocialStatusAdapter(activity, users, true, new UserSocialStatusAdapter.UserSocialAdapterInterface() {
            public void onBottomReached() { }
            public void followButtonClicked() { followResults[0]++; }
        }));
        // Only this list is shown, so children 0 and 1 are the two users.
        activity.setContentView(list);
        assertTrue(waitUntil(() -> list.getChildCount() == 2));
        View first = list.getChildAt(0), second = list.getChildAt(1);
        // "COURSE creator" is camel-cased, and the grey dot shows next to the role.
        assertEquals("Course Creator", text(first, R.id.txt_role));
        assertEquals(View.VISIBLE, first.findViewById(R.id.grey_dot).getVisibility());
        // is_following_count is absent here, so it is 0, yet following mode still offers Unfollow.
        assertEquals("Unfollow", text(first, R.id.txt_follow));
        assertEquals(View.GONE, second.findViewById(R.id.txt_role).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.grey_dot).getVisibility());

        int requests = backend.requests();
        second.findViewById(R.id.txt_follow).performClick();
        // In following mode the row is removed on the click, before any reply.
        assertEquals(1, users.size());
        // the backend knows no user 999: a 404, so no toast and no callback
        assertTrue(waitUntil(() -> backend.requests() == requests + 1));
        // settle gives a late toast time to appear before the null check.
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());

        first.findViewById(R.id.txt_follow).performClick();
        // Unfollowing the remaining user empties the list, and the listener's followButtonClicked
        // runs once after the backend accepts.
        assertTrue(users.isEmpty());
        assertTrue(waitUntil(() -> followResults[0] == 1));
        assertEquals("You unfollowed Asha Rao", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineNothingIsSentAndScreensStayUsable() {
        ConnectivityManager connectivity = (ConnectivityManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Going offline before launch means neither fragment sends a request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();
        settle();
        assertEquals(0, backend.requests());
        assertEquals(0, rows());
        // Offline, the ratings progress bar ends hidden and the rate button is never shown.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rate).getVisibility());
    }

    @Test
    public void avatarsAreCroppedToACentredCircle() {
        // A 100×60 source gives a 60×60 circle.
        Bitmap circle = new CircleTransform(true).transform(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888));
        assertEquals(60, circle.getWidth());
        assertEquals(60, circle.getHeight());
        // The border flag must change the key, so Picasso does not mix the two cached results.
        assertFalse(new CircleTransform(true).key().equals(new CircleTransform(false).key()));
    }
}
