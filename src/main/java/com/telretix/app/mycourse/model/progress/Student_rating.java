/*
 * Holds one rating a user gave to some item, identified by `type` and `type_id`. The rating value
 * is a string, so numeric use needs parsing, as the review fragment does for averages.
 */
package com.telretix.app.mycourse.model.progress;

public class Student_rating {

	private String user_id;

	private String type_id;

	private String rating;

	private String id;

	private String type;

	public String getUser_id(){
		return user_id;
	}

	public String getType_id(){
		return type_id;
	}

	public String getRating(){
		return rating;
	}

	public String getId(){
		return id;
	}

	public String getType(){
		return type;
	}

	@Override
 	public String toString(){
		return 
			"Student_rating{" + 
			"user_id='" + user_id + '\'' + 
			", type_id='" + type_id + '\'' + 
			", rating='" + rating + '\'' + 
			", id='" + id + '\'' + 
			", type='" + type + '\'' + 
			"}";
		}
}
