/*
 * Wraps a `VideoProgressResponse` payload between `code` and `status` strings, all read-only.
 * `toString` embeds the payload's own text, so one print shows the whole video-progress tree.
 */
package com.telretix.app.mycourse.model.progress;

public class VideoProgressBaseResponse{

	private String code;

	private VideoProgressResponse response;

	private String status;

	public String getCode(){
		return code;
	}

	public VideoProgressResponse getResponse(){
		return response;
	}

	public String getStatus(){
		return status;
	}

	@Override
 	public String toString(){
		return 
			"VideoProgressBaseResponse{" + 
			"code='" + code + '\'' + 
			", response=" + response + 
			", status='" + status + '\'' + 
			"}";
		}
}
