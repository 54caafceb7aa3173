/*
 * Shows a paged, searchable list of users through UserSocialStatusAdapter in its toggle mode, with
 * this fragment as the adapter's listener. The page, search_str, mIsReqSent and isStop fields are
 * shared by every trigger. Pull-to-refresh, search submit and the search close button each reset
 * to page 1, clear the list and fetch again. onBottomReached advances the page, and each response
 * appends the page's data or steps the page back on error. Completed follow changes update the
 * empty message and call the refresh interface.
 */
package com.telretix.app.account.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telretix.app.R;
import com.telretix.app.account.adapter.UserSocialStatusAdapter;
import com.telretix.app.account.model.RefreshInterface;
import com.telretix.app.account.model.usersocialstatus.FollowersResponseModel;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.utils.NetworkUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserFollowersFragment extends Fragment implements UserSocialStatusAdapter.UserSocialAdapterInterface {
    private RecyclerView rV_user_follower_list;
    private UserSocialStatusAdapter userSocialStatusAdapter;

    private RefreshInterface refreshInterface;
    /**
     * Number of the next page to request, starting at 1. onBottomReached raises it before the
     * call, and failures lower it again.
     */
    private int page = 1;
    /**
     * mIsReqSent is true while a request is in flight and blocks new bottom loads and search
     * submits. isStop is set once the server reports no next page.
     */
    private boolean mIsReqSent, isStop;
    private TextView empty;
    private FrameLayout filter_btn;
    /**
     * Null means no filter; it is sent with every page request.
     */
    private String search_str;
    private View emptyText;
    private ConstraintLayout noDataContainer;
    private SwipeRefreshLayout pull_to_refresh;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lo_followers, container, false);
    }

    @SuppressLint("ValidFragment")
    public UserFollowersFragment(RefreshInterface refreshInterface) {

        this.refreshInterface = refreshInterface;

    }

    /**
     * No-argument constructor the framework uses to re-create the fragment. refreshInterface stays
     * null here.
     */
    public UserFollowersFragment() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rV_user_follower_list = view.findViewById(R.id.subscriptionRCView);
        pull_to_refresh = view.findViewById(R.id.pull_to_refresh);

        filter_btn = view.findViewById(R.id.filter_btn);
        filter_btn.setVisibility(View.GONE);
        empty = view.findViewById(R.id.empty);
        final SearchView viewAllSearchView = view.findViewById(R.id.viewAllSearchView);
        emptyText = view.findViewById(R.id.linNoResult);

        // The false flag puts the adapter in toggle mode. It starts empty and is filled by the
        // first call at the end of this method.
        userSocialStatusAdapter = new UserSocialStatusAdapter(getContext(),new ArrayList<>(),false,this);
        rV_user_follower_list.setAdapter(userSocialStatusAdapter);



        pull_to_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once, because the reload shows the app's
                // progress dialog instead.
                pull_to_refresh.setRefreshing(false);
                page = 1;
                mIsReqSent = false;
                isStop = false;
                userSocialStatusAdapter.clearList();
                call_user_followers_api(true);
            }
        });

        final ImageView close_btn = viewAllSearchView.findViewById(R.id.search_close_btn);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the search drops the filter and reloads the unfiltered first page.
                search_str = null;
                viewAllSearchView.setQuery("", false);
                viewAllSearchView.setIconified(true);
                viewAllSearchView.clearFocus();
                page = 1;
                isStop = false;
                mIsReqSent = false;
                userSocialStatusAdapter.clearList();
                call_user_followers_api(true);
            }
        });
        viewAllSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submit is ignored while a request is in flight. An empty query clears the
                // filter rather than searching for an empty string.
                if (!mIsReqSent) {
                    if (!query.isEmpty())
                        search_str = query;
                    else
                        search_str = null;
                    page = 1;
                    isStop = false;
                    userSocialStatusAdapter.clearList();
                    call_user_followers_api(true);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Returning false leaves typing to the SearchView's default handling; only submits
                // search.
                return false;
            }
        });
        call_user_followers_api(true);

    }


    /**
     * Requests the current page with the current filter, showing the progress dialog only when
     * asked. With no network nothing is sent and mIsReqSent is left unchanged.
     */
    public void call_user_followers_api(boolean showProgressBar) {
        if (NetworkUtil.checkNetworkStatus(getContext())) {
            emptyText.setVisibility(View.GONE);
            mIsReqSent = true;
            if (showProgressBar)
                PathshalaApplication.getInstance().showProgressDialog(getActivity());
            Call<FollowersResponseModel> svGetUserFollowers = CommunicationManager.getInstance().getUserSocialStatus(page, search_str);

            if (svGetUserFollowers != null) {
                svGetUserFollowers.enqueue(new Callback<FollowersResponseModel>() {
                    @Override
                    public void onResponse(Call<FollowersResponseModel> call, Response<FollowersResponseModel> response) {
                        PathshalaApplication.getInstance().dismissProgressDialog();
                        if (response.code() == 200) {
                            FollowersResponseModel followersResponseModel = response.body();
                            if (followersResponseModel != null && followersResponseModel.getResponse() != null) {

                                // A missing next-page URL means this is the last page, so later
                                // bottom hits stop loading.
                                if (followersResponseModel.getResponse().getNextPageUrl() == null)
                                    isStop = true;
                                // Clearing again for page 1 makes a reload replace whatever rows
                                // were added while it was pending.
                                if (page == 1) {
                                    userSocialStatusAdapter.clearList();
                                }

                                userSocialStatusAdapter.add_to_list(followersResponseModel.getResponse().getData());

                                // The empty message appears only when the whole list is still
                                // empty after this page, not when one later page is empty.
                                if (userSocialStatusAdapter.getItemCount() == 0) {
                                    emptyText.setVisibility(View.VISIBLE);
                                    labelEmptyText();
                                }
                            }
                        } else if (page > 1) {
                            // Any other code steps the page back, so that the next bottom hit asks
                            // for the page that failed instead of skipping it.
                            page--;
                        }
                        // Cleared after every response, so the next bottom hit or submit can send
                        // again.
                        mIsReqSent = false;
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {

                        // Example: after page 1 loads, a bottom hit raises the page to 2. If that
                        // request fails, the page drops back to 1 and the next bottom hit asks for
                        // 2 again. A failure also shows the empty message, whatever the list
                        // already holds.
                        mIsReqSent = false;
                        if (page > 1)
                            page--;
                        Log.e("Error", "Exception:" + t.getMessage());
                        PathshalaApplication.getInstance().dismissProgressDialog();
                        emptyText.setVisibility(View.VISIBLE);
                        labelEmptyText();
                    }
                });
            }
        } else if (page > 1) {
            // Offline nothing is sent, and the page steps back as after a failed request.
            page--;
        }
    }

    /**
     * The message depends on the search: with a non-empty filter it reports no result, otherwise
     * it shows the no-followers text.
     */
    private void labelEmptyText() {
        emptyText.setVisibility(View.VISIBLE);
        if (search_str != null && !search_str.isEmpty())
            empty.setText("Result not found");
        else
            empty.setText(R.string.no_followers);
    }


    /**
     * Public reset for callers outside the fragment; it reloads page 1 like pull-to-refresh but
     * without the progress dialog.
     */
    public void onrefreshView() {
        pull_to_refresh.setRefreshing(false);
        page = 1;
        mIsReqSent = false;
        isStop = false;
        userSocialStatusAdapter.clearList();
        if (!mIsReqSent)
            call_user_followers_api(false);
    }


    @Override
    public void onBottomReached() {
        // Loads the next page only when no request is pending and the last page has not been
        // reached.
        if (!mIsReqSent && !isStop) {
            page++;
            call_user_followers_api(false);
        }

    }

    @Override
    public void followButtonClicked() {
        if (userSocialStatusAdapter.getItemCount() == 0)
            emptyText.setVisibility(View.VISIBLE);
        else
            emptyText.setVisibility(View.GONE);
        refreshInterface.onRefresh(true, false);
    }


}
