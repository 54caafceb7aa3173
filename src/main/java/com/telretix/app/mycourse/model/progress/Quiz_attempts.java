/*
 * Records one attempt at a quiz: a numeric score, `status` and `quiz_pass` kept as strings,
 * timestamps as text, and the `Quiz` it belongs to. Fields are read-only. `toString` nests the
 * quiz's text after the attempt's own fields.
 */
package com.telretix.app.mycourse.model.progress;

public class Quiz_attempts {

	private String id;

	/**
	 * A plain int, so an attempt with no score reads as 0, not null.
	 */
	private int score;

	private String quiz_id;

	private String updated_at;

	private String user_id;

	private String status;

	/**
	 * Kept as text, so a caller must compare the string to decide pass or fail.
	 */
	private String quiz_pass;

	private Quiz quiz;

	public String getId(){
		return id;
	}

	public int getScore(){
		return score;
	}

	public String getQuiz_id(){
		return quiz_id;
	}

	public String getUpdated_at(){
		return updated_at;
	}

	public String getUser_id(){
		return user_id;
	}

	public String getStatus(){
		return status;
	}

	public String getQuiz_pass(){
		return quiz_pass;
	}

	public Quiz getQuiz(){
		return quiz;
	}

	@Override
 	public String toString(){
		return 
			"Quiz_attempts{" + 
			"id='" + id + '\'' + 
			", score=" + score + 
			", quiz_id='" + quiz_id + '\'' + 
			", updated_at='" + updated_at + '\'' + 
			", user_id='" + user_id + '\'' + 
			", status='" + status + '\'' + 
			", quiz_pass='" + quiz_pass + '\'' + 
			", quiz=" + quiz +
			"}";
		}
}
