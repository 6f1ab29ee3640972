/*
 * Value object with five string fields, built by Gson through the empty constructor or by hand,
 * and compared by content.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CutsSessionItem implements Serializable {
	@Expose
	@SerializedName("tid")
	public String tid = "";
	@Expose
	@SerializedName("title")
	public String title = "";
	@Expose
	@SerializedName("content")
	public String content = "";
	@Expose
	@SerializedName("flag")
	public String flag = "";
	@Expose
	@SerializedName("type")
	public String type = "";

	public CutsSessionItem() {
	}

	/**
	 * Stores arguments as given, so a null argument replaces the empty-string default.
	 */
	public CutsSessionItem(String tid, String title, String content, String flag, String type) {
		this.tid = tid;
		this.title = title;
		this.content = content;
		this.flag = flag;
		this.type = type;
	}

	/**
	 * Equal only when classes match exactly and all five fields match, two nulls counting as
	 * equal.
	 */
	@Override
	public boolean equals(Object o){
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		CutsSessionItem that = (CutsSessionItem) o;

		if (tid != null ? !tid.equals(that.tid) : that.tid != null) return false;
		if (title != null ? !title.equals(that.title) : that.title != null) return false;
		if (content != null ? !content.equals(that.content) : that.content != null) return false;
		if (flag != null ? !flag.equals(that.flag) : that.flag != null) return false;
		return !(type != null ? !type.equals(that.type) : that.type != null);

	}

	/**
	 * Combines field hashes with multiplier 31 in the order equals checks them, null as 0; a
	 * default item hashes to 0, and tid "a" alone gives 97 * 31^4 = 89581537.
	 */
	@Override
	public int hashCode(){
		int result = tid != null ? tid.hashCode() : 0;
		result = 31 * result + (title != null ? title.hashCode() : 0);
		result = 31 * result + (content != null ? content.hashCode() : 0);
		result = 31 * result + (flag != null ? flag.hashCode() : 0);
		result = 31 * result + (type != null ? type.hashCode() : 0);
		return result;
	}
}
