/*
 * Holds one alarm as read from and written to JSON through Gson, each exposed field mapped to a
 * fixed key, and turns its repetition string into display text. A new instance takes its id from
 * the clock and, on one device model, gets a default snooze entry. getRepetitionDesc splits the
 * repetition with parseRepetition and renders it with formatWeekDays, using string resources from
 * the application instance. isSameAlarm compares content fields only, so two alarms with different
 * ids can still match.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.ixrivio.speakerapp.ChatApplication;
import com.ixrivio.speakerapp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Alarm entity
 * 
 */
public class AlarmEntity implements Serializable {
	@Expose @SerializedName("actype")
	public int acType;

	@Expose @SerializedName("alarmid")
    public long alarmId;

	@Expose @SerializedName("type")
    public int type = 0;

	@Expose @SerializedName("usable")
    public int usable;

	@Expose @SerializedName("time")
    public String time = "";

	@Expose @SerializedName("msg")
    public String msg = "";

	/**
	 * Comma-separated day numbers from 1 to 7; an empty value makes getRepetitionDesc show the
	 * one-time text.
	 */
	@Expose @SerializedName("repetition")
	public String repetition = "";
	
	@Expose @SerializedName("params")
	public String params = "";

	@Expose @SerializedName("startDate")
    public String startDate;

	/**
	 * Only the first entry is ever read, through getSnoozeTime; a null or empty list reads as 0.
	 */
	@Expose @SerializedName("snoozetime")
	public List<Integer> snoozeTimeList;

	@Expose @SerializedName("playweather")
	public int playWeather = 1;
	
	@Expose @SerializedName("optype")
	public int opType = 1;

    public AlarmEntity() {
        // The creation time in milliseconds serves as the id, so two entities built in the same
        // millisecond share an id.
        this.alarmId = System.currentTimeMillis();

        // Only when isDeviceModelF holds is a single snooze value of 540 set; on other devices the
        // list stays null and getSnoozeTime returns 0.
        if (DeviceSkinManager.getInstance().isDeviceModelF()) {
            snoozeTimeList = new ArrayList<>(1);
            snoozeTimeList.add(540);
        }
    }

    public void setAcType(int acType) {
		this.acType = acType;
	}

    /**
     * usable is kept as an int for the JSON; only exactly 1 reads true, so a value such as 2 reads
     * false.
     */
    public boolean isUsable() {
        return usable == 1;
    }

    public void setUsable(boolean isUsable) {
        if (isUsable) {
            this.usable = 1;
        } else {
            this.usable = 0;
        }
    }

	/**
	 * playWeather defaults to 1, so a new alarm reports true until setPlayWeather(false) stores 0.
	 */
	public boolean isPlayWeather() {
		return playWeather == 1;
	}

	public void setPlayWeather(boolean playWeather) {
		if(playWeather){
			this.playWeather = 1;
		}else{
			this.playWeather = 0;
		}
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public void setOpType(int opType) {
		this.opType = opType;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setRepetition(String repetition) {
		this.repetition = repetition;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

    public void setSnoozeTimeList(List<Integer> snoozeTimeList) {
        this.snoozeTimeList = snoozeTimeList;
    }

    /**
     * Returns the first list entry or 0, so a list of [540, 600] gives 540.
     */
    public int getSnoozeTime() {
        if (snoozeTimeList != null && !snoozeTimeList.isEmpty()) {
            return snoozeTimeList.get(0);
        }

        return 0;
    }

	/**
	 * A parsed array of exactly 7 entries counts as every day whatever its numbers are; "2,4"
	 * gives 2 entries and goes to formatWeekDays instead.
	 */
	public String getRepetitionDesc() {
		String desc = "";
		if (StringUtils.isEmpty(repetition)) {
			desc = ChatApplication.getInstance().getString(R.string.once);
		} else {
			int[] weekDays = parseRepetition(repetition);

			if (weekDays != null && weekDays.length == 7) {
				desc = ChatApplication.getInstance().getString(R.string.everyday);
			} else if (weekDays != null) {
				// 星期二、星期四
				desc = formatWeekDays(weekDays);
			}
		}

		return desc;
	}

	/**
	 * For [2, 4] this builds the week prefix, then the day-two text plus "、", then the day-four
	 * text plus "、"; numbers outside 1 to 7 add nothing.
	 */
	private String formatWeekDays(int[] weekDays) {
		StringBuilder builder = new StringBuilder();
		builder.append(ChatApplication.getInstance().getString(R.string.alarm_repetition_week));

		for (int i = 0; i < weekDays.length; i++) {
			switch (weekDays[i]) {
				case 1:
					builder.append(ChatApplication.getInstance().getString(R.string.alarm_repetition_one) + "、");
					break;
				case 2:
					builder.append(ChatApplication.getInstance().getString(R.string.alarm_repetition_two) + "、");
					break;
				case 3:
					builder.append(ChatApplication.getInstance().getString(R.string.alarm_repetition_three) + "、");
					break;
				case 4:
					builder.append(ChatApplication.getInstance().getString(R.string.alarm_repetition_four) + "、");
					break;
				case 5:
					builder.append(ChatApplication.getInstance().getString(R.string.alarm_repetition_five) + "、");
					break;
				case 6:
					builder.append(ChatApplication.getInstance().getString(R.string.alarm_repetition_six) + "、");
					break;
				case 7:
					builder.append(ChatApplication.getInstance().getString(R.string.alarm_repetition_seven) + "、");
					break;
			}
		}

		// Cuts the last character, which is the separator after the final day.
		return builder.substring(0, builder.length() - 1);
	}

	/**
	 * The array is sized before parsing, so in "1,x,3" the bad item prints a stack trace and
	 * returns [1, 0, 0]; the zeros are skipped by formatWeekDays. Items must be plain digits,
	 * since " 3" fails to parse.
	 */
	private int[] parseRepetition(String repetition) {
		int[] weekDays = null;
		try {
			String[] temps = repetition.split(",");
			weekDays = new int[temps.length];
			int index = 0;

			for (String item : temps) {
				weekDays[index++] = Integer.valueOf(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return weekDays;
	}

	/**
	 * Compares content only, not alarmId, acType, usable, playWeather or opType. startDate has no
	 * default; two unset start dates count as equal.
	 */
	public boolean isSameAlarm(AlarmEntity alarmItem) {
		// Snooze is compared through getSnoozeTime, so a null list, an empty list and [0] all
		// match, and only first entries are compared.
		return this.repetition.equals(alarmItem.repetition)
				&& this.type == alarmItem.type
				&& this.params.equals(alarmItem.params)
				&& this.time.equals(alarmItem.time)
				&& (this.startDate == null ? alarmItem.getStartDate() == null : this.startDate.equals(alarmItem.getStartDate()))
				&& this.msg.equals(alarmItem.msg)
                && this.getSnoozeTime() == alarmItem.getSnoozeTime();
	}

	@Override
	public String toString() {
		return "AlarmEntity [alarmId=" + alarmId + ", type=" + type + ", time="
				+ time + ", msg=" + msg + ", repetition=" + repetition + ", params=" + params +
				", actype=" + acType  + ", usable=" + usable + ", startDate=" + startDate+ ", snoozeTimeList=" + snoozeTimeList +
				", playweather=" + playWeather + "]";
	}
}
