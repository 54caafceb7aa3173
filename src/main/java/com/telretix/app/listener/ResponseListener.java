package com.telretix.app.listener;

/**
 * Implemented by the host of the course ratings; true asks it to let the user rate the course.
 */
public interface ResponseListener {
    void onResponse(boolean rate);
}
