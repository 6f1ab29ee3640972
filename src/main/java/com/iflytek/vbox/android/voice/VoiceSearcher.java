/*
 * A caller hands getResultHandler() to a QarecRequest. Each response string then goes through
 * JsonUtils into the nested SearchResponse, Base and Result holders. It is routed to whichever
 * SearchCallback is set at that moment. The callback field is the only state shared between setup
 * and answers, so setSearchCallback must be called before the answer arrives.
 */
package com.iflytek.vbox.android.voice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.vbox.embedded.network.http.entity.response.SongInfo2;
import com.iflytek.vbox.embedded.voice.QarecRequest;

import java.util.List;

/**
 * Reads the speech service's answer to a song search and passes the songs, or the failure, to
 * the search callback. The answer is
 * {"respbase":{"returncode","returndesc"},"respparam":{"searchtext","searchtype","searchextra","songs":[...]}};
 * "000000" with at least one song is a success.
 */
public class VoiceSearcher {

	public interface SearchCallback {
		void onSuccess(List<SongInfo2> list, String searchText, String searchType, String searchExtra);

		void onFailure(String message);
	}

	private SearchCallback searchCallback;

	public void setSearchCallback(SearchCallback callback) {
		this.searchCallback = callback;
	}

	public QarecRequest.ResultCallback getResultHandler() {
		return resultHandler;
	}

	private final QarecRequest.ResultCallback resultHandler = new QarecRequest.ResultCallback() {
		@Override
		public void onResult(QarecRequest qarec, String response) {
			// With no callback set, the answer is dropped unparsed, and a callback set later never
			// sees it.
			if (searchCallback == null) {
				return;
			}
			SearchResponse answer = JsonUtils.fromJson(response, SearchResponse.class);
			// A null parse result or a missing respbase reports onFailure with an empty message,
			// since there is no returndesc to pass on.
			if (answer == null || answer.base == null) {
				searchCallback.onFailure("");
			} else if (!"000000".equals(answer.base.returnCode)) {
				searchCallback.onFailure(answer.base.returnDesc);
			} else if (answer.result == null || answer.result.songs == null || answer.result.songs.isEmpty()) {
				searchCallback.onFailure(answer.base.returnDesc);
			} else {
				searchCallback.onSuccess(answer.result.songs, answer.result.searchText,
						answer.result.searchType, answer.result.searchExtra);
			}
		}
	};

	private static class SearchResponse {
		@Expose
		@SerializedName("respbase")
		Base base;
		@Expose
		@SerializedName("respparam")
		Result result;
	}

	private static class Base {
		@Expose
		@SerializedName("returncode")
		String returnCode;
		@Expose
		@SerializedName("returndesc")
		String returnDesc;
	}

	private static class Result {
		@Expose
		@SerializedName("searchtext")
		String searchText;
		@Expose
		@SerializedName("searchtype")
		String searchType;
		@Expose
		@SerializedName("searchextra")
		String searchExtra;
		@Expose
		@SerializedName("songs")
		List<SongInfo2> songs;
	}
}
