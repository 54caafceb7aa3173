/*
 * Counts a course's videos in total, completed and in progress. Only the in-progress count has a
 * setter, so it can be changed after loading while the other two stay as loaded.
 */
package com.telretix.app.mycourse.model.progress;

public class Video_progress {
	private int inprogress_count;
	private int video_count;

	private int completed_count;

	public int getInprogress_count() {
		return inprogress_count;
	}

	public void setInprogress_count(int inprogress_count) {
		this.inprogress_count = inprogress_count;
	}

	public int  getVideo_count(){
		return video_count;
	}

	public int  getCompleted_count(){
		return completed_count;
	}

	/**
	 * Prints only the total and completed counts; the in-progress count does not appear in this
	 * text.
	 */
	@Override
 	public String toString(){
		return 
			"Video_progress{" + 
			"video_count='" + video_count + '\'' + 
			", completed_count='" + completed_count + '\'' + 
			"}";
		}
}
