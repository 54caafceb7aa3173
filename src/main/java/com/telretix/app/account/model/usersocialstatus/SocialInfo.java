package com.telretix.app.account.model.usersocialstatus;

/**
 * The social account the user signed in with; its avatar is a whole URL.
 */
public class SocialInfo {

    private String provider_user_avatar;

    public String getProvider_user_avatar() {
        return provider_user_avatar;
    }
}
