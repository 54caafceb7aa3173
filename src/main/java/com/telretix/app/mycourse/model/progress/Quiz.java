/*
 * Describes a quiz by id, title and minimum score. `Quiz_attempts` nests one, and its `toString`
 * embeds this text.
 */
package com.telretix.app.mycourse.model.progress;

public class Quiz {

	private String id;

	private String title;

	private int min_score;

	public String getId(){
		return id;
	}

	public String getTitle(){
		return title;
	}

	/**
	 * This is an int, yet `toString` prints it in quotes like the string fields.
	 */
	public int getMin_score(){
		return min_score;
	}

	@Override
 	public String toString(){
		return 
			"Quiz{" + 
			"id='" + id + '\'' + 
			", title='" + title + '\'' + 
			", min_score='" + min_score + '\'' + 
			"}";
		}
}
