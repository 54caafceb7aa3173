/*
 * Wraps a `QuizProgressResponse` payload between `code` and `status` strings, all read-only.
 * `toString` embeds the payload's own `toString`, so printing this prints the whole quiz-progress
 * tree.
 */
package com.telretix.app.mycourse.model.progress;

public class QuizProgressBaseResponse{

	private String code;

	private QuizProgressResponse response;

	private String status;

	public String getCode(){
		return code;
	}

	public QuizProgressResponse getResponse(){
		return response;
	}

	public String getStatus(){
		return status;
	}

	@Override
 	public String toString(){
		return 
			"QuizProgressBaseResponse{" + 
			"code='" + code + '\'' + 
			", response=" + response + 
			", status='" + status + '\'' + 
			"}";
		}
}
