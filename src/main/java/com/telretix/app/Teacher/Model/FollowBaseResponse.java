package com.telretix.app.Teacher.Model;

/**
 * Reply to follow_author; only its HTTP code is read.
 */
public class FollowBaseResponse {
}
