/*
 * Snapshot of the player read through Gson: the current song, list type, play state and mode,
 * volume, progress, duration, battery values and a local endpoint. getTypeToken lets Gson read it
 * nested in a ResultEnvelope; the private fields have no setters, so deserialization fills them.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.vbox.embedded.local.ServerEndpoint;
import com.iflytek.vbox.embedded.player.model.SongEntity;

/**
 * Play status object.
 * 
 */
public class PlayerState {
	@Expose
	@SerializedName("songentity")
	private SongEntity songEntity;

	/**
	 * Filled from the key songlisttyp and read only when songlisttype is absent or 0.
	 */
	@Expose
	@SerializedName("songlisttyp")
	private int songListTypeFallback;

	@Expose
	@SerializedName("songlisttype")
	private int songListType;

	@Expose
	@SerializedName("playstate")
	private int playState;

	@Expose
	@SerializedName("playmode")
	private int playMode;

	@Expose
	@SerializedName("volume")
	private int volume;

	@Expose
	@SerializedName("progress")
	private float progress;

	@Expose
	@SerializedName("duration")
	private float duration;

	@Expose
	@SerializedName("statemode")
	private int stateMode;

	/**
	 * The battery fields are public ints and default to 0 when the JSON leaves them out.
	 */
	@Expose
	@SerializedName("power_percent")
	public int powerPercent;

	@Expose
	@SerializedName("power_status")
	public int powerStatus;

	@Expose
	@SerializedName("power_voltage")
	public int powerVoltage;
	
	@Expose
	@SerializedName("localinfo")
	private ServerEndpoint localInfo;

	public SongEntity getSongEntity() {
		return this.songEntity;
	}

	/**
	 * If the JSON sends only songlisttyp = 3, songListType stays 0 and this returns 3; if both are
	 * missing the result is 0.
	 */
	public int getSongListType() {
		return songListType == 0 ? songListTypeFallback : songListType;
	}

	public int getPlayState() {
		return this.playState;
	}

	public int getPlayMode() {
		return this.playMode;
	}

	public int getVolume() {
		return this.volume;
	}

	public float getProgress() {
		return this.progress;
	}

	public float getDuration() {
		return this.duration;
	}

	public int getStateMode() {
		return this.stateMode;
	}

	public ServerEndpoint getLocalInfo() {
		return localInfo;
	}

	public static final TypeToken<ResultEnvelope<PlayerState>> getTypeToken() {
		return new TypeToken<ResultEnvelope<PlayerState>>() {};
	}
}
