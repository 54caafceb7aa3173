/*
 * Gson fills this from the followers reply. The page sits under response, with the users in data
 * and the next page link in next_page_url. Gson leaves any absent field null.
 */
package com.telretix.app.account.model.usersocialstatus;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of followers. next_page_url is null on the last page.
 */
public class FollowersResponseModel {

    private FollowersPage response;

    public FollowersPage getResponse() {
        return response;
    }

    public static class FollowersPage {

        private List<User> data;

        @SerializedName("next_page_url")
        private String nextPageUrl;

        public List<User> getData() {
            return data;
        }

        public String getNextPageUrl() {
            return nextPageUrl;
        }
    }
}
