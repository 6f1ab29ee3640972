/*
 * Turns a search response delivered through the QarecRequest callback into a list of SongInfo2
 * entries for one registered listener. The callback parses the JSON as a SongDetailResponse. When
 * returnCode equals "000000" and the song list is non-empty, deliverResults converts each
 * SongBaseInfo and passes the list on with the start, size and engine key fields. Every other
 * outcome reports the same "no songs found" message through onError. The listener must be set
 * before a response arrives, because nothing is kept for a listener set later. cancelSearch
 * cancels requests under the "QarecSearchRequest" tag, the same name the logger uses.
 */
package com.iflytek.vbox.android.voice;

import com.iflytek.log.Logger;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.embedded.controller.RequestManager;
import com.iflytek.vbox.embedded.network.http.entity.response.PlayInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.PlayInfoList;
import com.iflytek.vbox.embedded.network.http.entity.response.SongBaseInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.SongDetailResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.SongInfo2;
import com.iflytek.vbox.embedded.voice.QarecRequest;

import java.util.ArrayList;
import java.util.List;

public class SongSearcher {
	private SearchListener listener;
	Logger logger = Logger.getLogger("QarecSearchRequest");

	private QarecRequest.ResultCallback callback = new QarecRequest.ResultCallback() {
		@Override
		public void onResult(QarecRequest qarec, String response) {
			// A null parse result, a different return code and a missing or empty song list all
			// end in the same onError text, so the listener cannot tell them apart.
			SongDetailResponse songResp = JsonUtils.fromJson(response, SongDetailResponse.class);
			if (songResp != null) {
				if (songResp.respBase.returnCode.equals("000000")) {
					if (songResp.respParam != null && songResp.respParam.songResult != null && !songResp.respParam.songResult.songList.isEmpty()) {
						deliverResults(songResp.respParam.songResult.songList, songResp.respParam.start, songResp.respParam.size, songResp.respParam.engineKey);
					}else{
						if (listener != null) {
							listener.onError("很抱歉，没有搜到歌曲");
						}
					}
				} else {
					if (listener != null) {
						listener.onError("很抱歉，没有搜到歌曲");
					}
				}
			} else {
				if (listener != null) {
					listener.onError("很抱歉，没有搜到歌曲");
				}
			}
		}
	};

	
	/**
	 * Hands out the single callback instance; the caller attaches it to the request whose response
	 * should reach this searcher's listener.
	 */
	public QarecRequest.ResultCallback getCallback() {
		return callback;
	}
	
	public void cancelSearch() {
		RequestManager.cancelAll("QarecSearchRequest");
	}

	public interface SearchListener {
		public void onResults(List<SongInfo2> results, String start, String count, String engineKey);

		public void onError(String errString);
	}

	public void setListener(SearchListener l) {
		this.listener = l;
	}

	/**
	 * Builds one SongInfo2 per input item, in input order. songName fills both songName and
	 * displayName, only the first image supplies singerPicture, and resId takes songId.
	 */
	private void deliverResults(List<SongBaseInfo> res, String start, String count, String engineKey) {
		List<SongInfo2> songInfoList = new ArrayList<SongInfo2>();
		for (SongBaseInfo songBaseInfo2 : res) {
			SongInfo2 songInfo = new SongInfo2();
			songInfo.playInfoList = new PlayInfoList();
			songInfo.playInfoList.playInfos = new ArrayList<PlayInfo>();
			songInfo.songName = songBaseInfo2.songName;
			songInfo.displayName = songBaseInfo2.songName;
			if( songBaseInfo2.images != null && songBaseInfo2.images.size() > 0 ){
				songInfo.singerPicture = songBaseInfo2.images.get(0).url;
			}

			if (songBaseInfo2.playInfoList != null) {
				// Play entries are added to the fresh list created above, so the result does not
				// hold the source list object, though the PlayInfo objects themselves are shared.
				for( PlayInfo playInfo : songBaseInfo2.playInfoList.playInfos ){
					songInfo.playInfoList.playInfos.add(playInfo);
				}
			}
			// singerId comes from the first singer only, while singerName joins every singer name
			// with a full-width comma; for example, singers A and B give "A，B".
			if (songBaseInfo2.singerBaseInfoList != null && songBaseInfo2.singerBaseInfoList.singers != null && songBaseInfo2.singerBaseInfoList.singers.size() > 0) {
				songInfo.singerId = songBaseInfo2.singerBaseInfoList.singers.get(0).singerId;
				for (SongBaseInfo.SingerBaseInfo singer : songBaseInfo2.singerBaseInfoList.singers) {
					if (StringUtils.isEmpty(songInfo.singerName)) {
						songInfo.singerName = singer.singerName;
					} else {
						songInfo.singerName += "，" + singer.singerName;
					}
				}
			}
			songInfo.resId = songBaseInfo2.songId;

			songInfoList.add(songInfo);
		}
		// With no listener set, the converted list is simply dropped.
		if (listener != null) {
			listener.onResults(songInfoList, start, count, engineKey);
		}
	}
}
