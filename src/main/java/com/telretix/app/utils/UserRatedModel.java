package com.telretix.app.utils;

/**
 * One review of a course: who wrote it, the stars given and the text.
 */
public class UserRatedModel {

    private String name;

    private float rating;

    private String review;

    public String getName() {
        return name;
    }

    public float getRating() {
        return rating;
    }

    public String getReview() {
        return review;
    }
}
