/*
 * Holds one course's quiz-progress payload: course details, the user's quiz attempts, their own
 * ratings and the average rating. There are no setters or constructor, so every field keeps its
 * default (null) until something fills it reflectively. The three array getters return the arrays
 * themselves rather than copies, so a caller's changes to an element are visible through this
 * object. `toString` uses `Arrays.toString` for the arrays, which prints "null" for a missing
 * array instead of throwing.
 */
package com.telretix.app.mycourse.model.progress;

import java.util.Arrays;

public class QuizProgressResponse {

	private String id;

	private String image;

	private String profile_pic;

	private String description;

	private String user_id;

	private String course_name;

	private String intro_video;

	/**
	 * One entry per attempt, each carrying its score, pass flag and nested `Quiz`.
	 */
	private Quiz_attempts[] quiz_attempts;

	private Student_rating[] student_rating;

	/**
	 * The same `Avg_rating` type that the review fragment reads its aggregate from.
	 */
	private Avg_rating[] avg_rating;

	public String getId(){
		return id;
	}

	public String getImage(){
		return image;
	}

	public String getProfile_pic(){
		return profile_pic;
	}

	public String getDescription(){
		return description;
	}

	public String getUser_id(){
		return user_id;
	}

	public String getCourse_name(){
		return course_name;
	}

	public String getIntro_video(){
		return intro_video;
	}

	public Quiz_attempts[] getQuiz_attempts(){
		return quiz_attempts;
	}

	public Student_rating[] getStudent_rating(){
		return student_rating;
	}

	public Avg_rating[] getAvg_rating(){
		return avg_rating;
	}

	@Override
 	public String toString(){
		return 
			"QuizProgressResponse{" + 
			"id='" + id + '\'' + 
			", image='" + image + '\'' + 
			", profile_pic='" + profile_pic + '\'' + 
			", description='" + description + '\'' + 
			", user_id='" + user_id + '\'' + 
			", course_name='" + course_name + '\'' + 
			", intro_video='" + intro_video + '\'' + 
			", quiz_attempts=" + Arrays.toString(quiz_attempts) + 
			", student_rating=" + Arrays.toString(student_rating) + 
			", avg_rating=" + Arrays.toString(avg_rating) + 
			"}";
		}
}
