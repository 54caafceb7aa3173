/*
 * Describes one video's progress for a user: title, last-seen text, an integer progress and a
 * status string. The status is the only field with a setter, so code can mark a video's state in
 * place after loading while the other fields keep their loaded values.
 */
package com.telretix.app.mycourse.model.progress;

public class Video_progress_data {

	private String title;

	private String last_seen;

	/**
	 * An int, so a video with no recorded progress reads as 0.
	 */
	private int progress;

	private String video_status;

	public String getTitle(){
		return title;
	}

	public String getLast_seen(){
		return last_seen;
	}

	public int getProgress(){
		return progress;
	}

	public String getVideo_status(){
		return video_status;
	}

	public void setVideo_status(String video_status) {
		this.video_status = video_status;
	}

	@Override
 	public String toString(){
		return 
			"Video_progress_data{" + 
			"title='" + title + '\'' + 
			", last_seen='" + last_seen + '\'' + 
			", progress='" + progress + '\'' + 
			", video_status='" + video_status + '\'' +
			"}";
		}
}
