package com.telretix.app.mycourse.model.progress;

/**
 * A course's mean rating; aggregate is the number as text, such as "4.37".
 */
public class Avg_rating {

	private String aggregate;

	public String getAggregate(){
		return aggregate;
	}

	@Override
 	public String toString(){
		return 
			"Avg_rating{" + 
			"aggregate='" + aggregate + '\'' + 
			"}";
		}
}
