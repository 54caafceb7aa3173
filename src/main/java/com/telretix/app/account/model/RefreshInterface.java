package com.telretix.app.account.model;

/**
 * Implemented by the host of a list screen; reloadFollowers asks it to reload the followers list.
 */
public interface RefreshInterface {
    void onRefresh(boolean reloadFollowers, boolean reloadFollowing);
}
