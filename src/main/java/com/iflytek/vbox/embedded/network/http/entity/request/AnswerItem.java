/*
 * Pairs a question with its answer for a questionnaire submission, serialized under the answertype
 * and answer keys.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 问卷调查实体
 */
public class AnswerItem implements Serializable {
	@Expose
	@SerializedName("answertype")
	public String answerType = ""; // 问题
	@Expose
	@SerializedName("answer")
	public String answer = ""; // 答案

	/**
	 * The first argument, named question, goes into answerType, so the question text is sent under
	 * the answertype key.
	 */
	public AnswerItem(String question, String answer) {
		super();
		answerType = question;
		this.answer = answer;
	}

}
