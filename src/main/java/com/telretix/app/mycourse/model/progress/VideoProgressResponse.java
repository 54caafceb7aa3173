/*
 * Holds one course's video-progress payload: course details, one entry per video, the user's
 * ratings, the average rating, summary counts and the purchase time. It parallels
 * `QuizProgressResponse` but swaps quiz attempts for video data. It adds two single nested
 * objects, `video_progress` and `purchased_at`, beside the arrays. There are no setters, so fields
 * stay null until filled reflectively.
 */
package com.telretix.app.mycourse.model.progress;

import java.util.Arrays;

public class VideoProgressResponse {

	private String id;

	private String image;

	private String user_id;

	private String course_name;

	private String profile_pic;

	private String description;

	private String intro_video;

	/**
	 * One entry per video with its title, last-seen text, progress and status. The array is
	 * returned uncopied, so `setVideo_status` calls on its elements change this object's data.
	 */
	private Video_progress_data[] video_progress_data;

	private Student_rating[] student_rating;

	private Avg_rating[] avg_rating;

	/**
	 * Course-wide totals of videos, completed and in-progress ones, kept separate from the
	 * per-video array.
	 */
	private Video_progress video_progress;

	private Purchased_at purchased_at;

	public String getId(){
		return id;
	}

	public String getImage(){
		return image;
	}

	public String getUser_id(){
		return user_id;
	}

	public String getCourse_name(){
		return course_name;
	}

	public String getProfile_pic(){
		return profile_pic;
	}

	public String getDescription(){
		return description;
	}

	public String getIntro_video(){
		return intro_video;
	}

	public Video_progress_data[] getVideo_progress_data(){
		return video_progress_data;
	}

	public Student_rating[] getStudent_rating(){
		return student_rating;
	}

	public Avg_rating[] getAvg_rating(){
		return avg_rating;
	}

	public Video_progress getVideo_progress(){
		return video_progress;
	}

	public Purchased_at getPurchased_at(){
		return purchased_at;
	}

	@Override
 	public String toString(){
		// `Arrays.toString` prints "null" for a missing array, and the nested objects print
		// through their own `toString`.
		return 
			"VideoProgressResponse{" + 
			"id='" + id + '\'' + 
			", image='" + image + '\'' + 
			", user_id='" + user_id + '\'' + 
			", course_name='" + course_name + '\'' + 
			", profile_pic='" + profile_pic + '\'' + 
			", description='" + description + '\'' + 
			", intro_video='" + intro_video + '\'' + 
			", video_progress_data=" + Arrays.toString(video_progress_data) + 
			", student_rating=" + Arrays.toString(student_rating) +
			", avg_rating=" + Arrays.toString(avg_rating) + 
			", video_progress=" + video_progress + 
			", purchased_at=" + purchased_at + 
			"}";
		}
}
