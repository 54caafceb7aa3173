/*
 * Holds one creation-time string for a purchase, read-only, which `toString` prints.
 */
package com.telretix.app.mycourse.model.progress;

public class Purchased_at {

	private String created_at;

	public String getCreated_at(){
		return created_at;
	}

	@Override
 	public String toString(){
		return 
			"Purchased_at{" + 
			"created_at='" + created_at + '\'' + 
			"}";
		}
}
