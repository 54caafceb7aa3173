/*
 * Shows a list of users as RecyclerView rows, each with a name, a follower count, an avatar and a
 * follow button, in one of two modes chosen by the isFollowing flag. In the true mode a role label
 * is shown and the button removes the row. In the false mode the button toggles the follow state
 * and adjusts the counts in place. Both modes send the change through HitFollowApi, which reports
 * back to the listener after a 200 response. Binding the last row asks the listener for more data,
 * which arrives through add_to_list.
 */
package com.telretix.app.account.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.Teacher.Model.FollowBaseResponse;
import com.telretix.app.account.model.usersocialstatus.RoleModel;
import com.telretix.app.account.model.usersocialstatus.Rolename;
import com.telretix.app.account.model.usersocialstatus.User;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.utils.AppUtils;
import com.telretix.app.utils.CircleTransform;
import com.telretix.app.utils.NetworkUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserSocialStatusAdapter extends RecyclerView.Adapter<UserSocialStatusAdapter.UserSocialViewHolder> {

    /**
     * Context used for inflating rows, checking the network and showing toasts.
     */
    private Context scrn_context;
    /**
     * Fixed at construction; picks which of the two binding branches every row uses.
     */
    private boolean isFollowing;
    /**
     * Receives onBottomReached while binding and followButtonClicked after a successful follow
     * call.
     */
    private UserSocialAdapterInterface mListener;

    /**
     * Empties the list object the caller handed in, since the adapter keeps that list itself
     * rather than a copy, and redraws every row.
     */
    public void clearList() {
        followersResponseModelList.clear();
        notifyDataSetChanged();
    }

    public class UserSocialViewHolder extends RecyclerView.ViewHolder {

        TextView txt_user_name, txt_follow_btn, txt_follower_count, txt_role;
        ImageView img_dot, img_user;


        public UserSocialViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_user_name = itemView.findViewById(R.id.txt_user_name);
            txt_role = itemView.findViewById(R.id.txt_role);
            txt_follower_count = itemView.findViewById(R.id.txt_followers_count);
            txt_follow_btn = itemView.findViewById(R.id.txt_follow);
            img_user = itemView.findViewById(R.id.img_user);
            img_dot = itemView.findViewById(R.id.grey_dot);

        }
    }

    /**
     * Shared with the creator; clearList, add_to_list and the click handlers all change it in
     * place.
     */
    List<User> followersResponseModelList;

    public UserSocialStatusAdapter(Context scrn_context, List<User> followersResponseModelList, boolean isFollowing, UserSocialAdapterInterface mListener) {
        this.followersResponseModelList = followersResponseModelList;
        this.scrn_context = scrn_context;
        this.isFollowing = isFollowing;
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public UserSocialViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UserSocialViewHolder(LayoutInflater.from(scrn_context).inflate(R.layout.row_item_user_follow_dtl, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull UserSocialViewHolder holder, final int position) {
        // Binding the last row counts as reaching the bottom; with 20 rows, binding position 19
        // calls onBottomReached. An empty list never triggers it.
        if (followersResponseModelList.size() > 0 && position == (followersResponseModelList.size() - 1))

        {
            mListener.onBottomReached();

        }

        final User followersResponseModelObj = followersResponseModelList.get(position);

        holder.txt_user_name.setText(followersResponseModelObj.getName().trim());
        // The counter reads "12 Followers" for a count of 12, and "0 Followers" when the count is null.
        holder.txt_follower_count.setText(String.format("%d Followers", followersResponseModelObj.getFollowersCount() == null ? 0L : followersResponseModelObj.getFollowersCount()));

        // In the true mode the button always reads "Unfollow", and clicking it removes the row
        // locally without waiting for the server.
        if (isFollowing) {
            holder.txt_role.setVisibility(View.VISIBLE);
            holder.img_dot.setVisibility(View.VISIBLE);
            holder.txt_follow_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the bound position goes stale once an earlier row is removed
                    int currentPosition = holder.getAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION) return;
                    HitFollowApi(scrn_context, followersResponseModelObj.getId(), followersResponseModelObj.getName(), false);
                    notifyItemRemoved(currentPosition);
                    followersResponseModelList.remove(currentPosition);
                }
            });

            // The role is shown only when the user has at least one role and the first role has at
            // least one name. The label is the first name of the first role, trimmed and
            // camel-cased; otherwise the label and its dot are hidden.
            if (!AppUtils.isEmpty(followersResponseModelObj.getRoles()) && !AppUtils.isEmpty(followersResponseModelObj.getRoles().get(0).getRolename())) {
                holder.txt_role.setText(AppUtils.toCamelCase(followersResponseModelObj.getRoles().get(0).getRolename().get(0).getName().trim()));
            }
            else {
                holder.txt_role.setVisibility(View.GONE);
                holder.img_dot.setVisibility(View.GONE);
            }
            holder.txt_follow_btn.setText("Unfollow");

        } else {
            holder.txt_role.setVisibility(View.GONE);
            holder.img_dot.setVisibility(View.GONE);

            // A positive is_following_count marks a user who is already followed, so the button
            // offers to unfollow.
            if (followersResponseModelObj.getIs_following_count() > 0) {
                holder.txt_follow_btn.setText("Unfollow");
            } else {
                holder.txt_follow_btn.setText("Follow");
            }

            holder.txt_follow_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking flips the state locally before the request is sent. Unfollowing
                    // from a count of 12 sets is_following_count down by one and the follower
                    // count to 11. The text briefly reads "11" until notifyItemChanged rebinds it
                    // as "11 Followers".
                    if (followersResponseModelObj.getIs_following_count() > 0) {

                        holder.txt_follow_btn.setText("Follow");
                        followersResponseModelObj.setIs_following_count(followersResponseModelObj.getIs_following_count() - 1);

                        // A null follower count is left null, and the row keeps showing "0
                        // Followers".
                        if (followersResponseModelObj.getFollowersCount() != null) {
                            long count = followersResponseModelObj.getFollowersCount();

                            holder.txt_follower_count.setText(String.valueOf(count - 1));
                            followersResponseModelObj.setFollowersCount(count - 1);

                        }
                        followersResponseModelList.set(position, followersResponseModelObj);
                        notifyItemChanged(position);


                        // The request goes out after the local change, and that change stays as it
                        // is whatever the response.
                        HitFollowApi(scrn_context, followersResponseModelObj.getId(), followersResponseModelObj.getName(), false);
                    } else {
                        // Following mirrors the branch above: the follower count goes up by one,
                        // and is_following_count goes up by one, so the next click unfollows.
                        holder.txt_follow_btn.setText("Unfollow");
                        if (followersResponseModelObj.getFollowersCount() != null) {
                            long count = followersResponseModelObj.getFollowersCount();
                            holder.txt_follower_count.setText(String.valueOf(count + 1));
                            followersResponseModelObj.setFollowersCount(count + 1);
                        }

                        if (followersResponseModelList.size() > 0) {
                            followersResponseModelObj.setIs_following_count(followersResponseModelObj.getIs_following_count() + 1);
                            followersResponseModelList.set(position, followersResponseModelObj);
                            notifyItemChanged(position);
                            HitFollowApi(scrn_context, followersResponseModelObj.getId(), followersResponseModelObj.getName(), true);
                        }
                    }
                }
            });
        }

        // The avatar is a profile picture path appended to a fixed media base. When there is none,
        // the social provider's avatar is used instead. Both are loaded at 100 by 100, cropped to
        // a circle, and fall back to the default profile image on error.
        if (followersResponseModelObj.getUserInfo() != null && followersResponseModelObj.getUserInfo().profilePic != null) {
            String profile_pic_url = "https://media.example/prod/images/profiles/" + followersResponseModelObj.getUserInfo().profilePic;

            if (profile_pic_url != null) {
                RequestCreator creator = Picasso.get().load(profile_pic_url);
                creator.resize(100, 100);
                creator.error(R.drawable.profile_pic);
                creator.transform(new CircleTransform(true));
                creator.into(holder.img_user);
            }
        } else if (followersResponseModelObj.getSocialInfo() != null) {
            String provider_user_avatar = followersResponseModelObj.getSocialInfo().getProvider_user_avatar();

            if (provider_user_avatar != null) {
                RequestCreator creator = Picasso.get().load(provider_user_avatar);
                creator.resize(100, 100);
                creator.error(R.drawable.profile_pic);
                creator.transform(new CircleTransform(true));
                creator.into(holder.img_user);
            }
        }

    }

    /**
     * Appends a page of users to the shared list and redraws every row.
     */
    public void add_to_list(List<User> list) {
        this.followersResponseModelList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Callbacks the host implements to load the next page and react to a completed follow change.
     */
    public interface UserSocialAdapterInterface {
        void onBottomReached();

        void followButtonClicked();
    }

    /**
     * Runs only when the network check passes and the call object is not null. The same
     * follow_author call is made for both follow and unfollow, and isFollow only chooses the toast
     * text. A 200 response shows the toast and calls followButtonClicked. Any other code does
     * nothing, and a failure is only logged.
     */
    private void HitFollowApi(Context context, final Long followId, final String name, final boolean isFollow) {
        if (NetworkUtil.checkNetworkStatus(context)) {
            Call<FollowBaseResponse> svFollowAuthor = CommunicationManager.getInstance().follow_author(followId);
            if (svFollowAuthor != null) {
                svFollowAuthor.enqueue(new Callback<FollowBaseResponse>() {
                    @Override
                    public void onResponse(Call<FollowBaseResponse> call, Response<FollowBaseResponse> response) {
                        if (response.code() == 200) {
                            if (isFollow)
                                Toast.makeText(context, "You followed " + name, Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(context, "You unfollowed " + name, Toast.LENGTH_SHORT).show();
                            mListener.followButtonClicked();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Log.d("response", "onFailure: " + t.getMessage());
                    }
                });
            }
        }
    }

    /**
     * The row's position doubles as its id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes every row its own view type, so a holder is reused only for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return followersResponseModelList.size();
    }
}
