package com.telretix.app.account.model.usersocialstatus;

import com.google.gson.annotations.SerializedName;

/**
 * The user's own profile; profilePic is a file name under the profile images folder.
 */
public class UserInfo {

    @SerializedName("profile_pic")
    public String profilePic;
}
