/*
 * Gson maps one follower object onto these fields and renames followers_count, user_info and
 * social_info. The two setters let a row change in place after a follow or unfollow, before any
 * reload. In the follow test, the count goes from 1 to 2 and back.
 */
package com.telretix.app.account.model.usersocialstatus;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One row of a followers or following list. followers_count may be null; is_following_count is
 * above zero when the current user follows this user.
 */
public class User {

    /**
     * Boxed, and passed as is to follow_author as the path id.
     */
    private Long id;

    private String name;

    @SerializedName("followers_count")
    private Long followersCount;

    /**
     * A primitive, so an absent field reads as 0, which means not followed.
     */
    private int is_following_count;

    /**
     * Each entry holds a list of role names; "COURSE creator" is shown as "Course Creator".
     */
    private List<RoleModel> roles;

    @SerializedName("user_info")
    private UserInfo userInfo;

    @SerializedName("social_info")
    private SocialInfo socialInfo;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(Long followersCount) {
        this.followersCount = followersCount;
    }

    public int getIs_following_count() {
        return is_following_count;
    }

    public void setIs_following_count(int is_following_count) {
        this.is_following_count = is_following_count;
    }

    public List<RoleModel> getRoles() {
        return roles;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public SocialInfo getSocialInfo() {
        return socialInfo;
    }
}
