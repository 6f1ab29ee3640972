/*
 * Feeds a list view with one row per alarm entity. Each row shows the alarm's time with
 * zero-padded hours and minutes, a summary line built from title, ringtone name and
 * start/repetition text, and an on/off toggle. getView inflates or reuses a row, fills it through
 * the private text helpers and colors it by the alarm's usable flag. Each row's holder is also
 * stored by position, so the toggle callback can recolor that row before passing the new state and
 * position to the listener given to setListener.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.android.view.ToggleButton;
import com.iflytek.vbox.embedded.cloudcmd.AlarmEntity;
import com.iflytek.vbox.embedded.cloudcmd.RingSetting;
import com.iflytek.vbox.embedded.player.model.SongEntity;
import com.iflytek.vbox.embedded.player.model.SongListEntity;
import com.ixrivio.speakerapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 云闹铃列表适配器
 */
public class AlarmListAdapter extends BaseAdapter {

	private Context context;
	private List<AlarmEntity> alarms;

	private DevOptionAdapter.OnItemToggleListener listener;

	/**
	 * Scratch slot that always holds the holder of the row most recently bound; the toggle
	 * callback reads holders instead.
	 */
	private AlarmViewHolder holder = null;
	/**
	 * Written in getView and read only by the toggle callback; a position's entry is replaced each
	 * time that position is bound again.
	 */
	private SparseArray<AlarmViewHolder> holders = new SparseArray<AlarmViewHolder>();//按位置保存 item 的 holder

	public AlarmListAdapter(Context context, List<AlarmEntity> plans) {

		this.context = context;
		this.alarms = plans;

	}

	public void setListener(DevOptionAdapter.OnItemToggleListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return alarms.size();
	}

	@Override
	public Object getItem(int position) {
		return alarms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.item_alarmlist, null);
			holder = new AlarmViewHolder();
			holder.repeatView = (TextView) convertView.findViewById(R.id.alarm_item_repetition);
			holder.timeView = (TextView) convertView.findViewById(R.id.alarm_item_time);
			holder.divider = convertView.findViewById(R.id.item_my_line);
			holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.alarm_item_togglebutton);

			convertView.setTag(holder);

		} else {
			holder = (AlarmViewHolder) convertView.getTag();
		}

		// Must run before the listener below is set, because that listener looks the holder up
		// again by position when the toggle changes.
		holders.put(position, holder);
		
		String title = titleText(position);
		String ringToneName = ringtoneName(position);
		String dateDesc = dateText(position);
		// Fields are joined with slashes, so title "Wake", ringtone "Song A" and date text "D"
		// give "Wake/Song A/D".
		String tipText = title + "/" + ringToneName + "/" + dateDesc;
		if (DeviceSkinManager.getInstance().isDeviceModelF()) {
			// The snooze text is empty when the snooze time is zero, so the line is unchanged for
			// alarms without snooze.
			tipText = snoozeText(position) + tipText;
		}
		holder.repeatView.setText(tipText);
		holder.timeView.setText(formatTime(alarms.get(position).time));

		if (alarms.get(position).isUsable()) {
			holder.toggleButton.setToggleOn();
			applyActiveColors(holder);
		} else {
			holder.toggleButton.setToggleOff();
			applyInactiveColors(holder);
		}

		// The toggle carries the bound alarm entity as its tag, replacing whatever a reused row
		// held before.
		holder.toggleButton.setTag(alarms.get(position));
		// Replaced on every bind, so a recycled row's toggle always reports the position it now
		// shows.
		holder.toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
			@Override
			public void onToggleChanged(boolean on) {
				if (on) {
					applyActiveColors(holders.get(position));
				} else {
					applyInactiveColors(holders.get(position));
				}
				if (listener != null) {
					listener.onToggle(on, position);
				}

			}

		});

		return convertView;
	}

	private String snoozeText(int pos){
		int snoozeTime = alarms.get(pos).getSnoozeTime();
		// Integer division by 60 fills the format argument, so 300 gives 5 and 90 gives 1.
		return snoozeTime == 0 ? "" : context.getString(R.string.alarm_snooze_time_tip, snoozeTime / 60);
	}
	private String dateText(int pos) {
		String temp = alarms.get(pos).startDate;
		String startDate;
		// A blank start date skips parsing and yields only the repetition text.
		if (StringUtils.isNotBlank(temp)) {
			SimpleDateFormat sdf = new SimpleDateFormat();
			java.util.Date date = new java.util.Date();
			sdf.applyPattern("yyyy-MM-dd");
			try {
				// On a parse failure, date keeps the current time set above, so planDate is not in
				// the future and the prefix-free branch is normally taken.
				date = sdf.parse(temp);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			long planDate = date.getTime();
			SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd");
			Calendar c = Calendar.getInstance();
			Date ddd = c.getTime();
			String todayTime = sdff.format(ddd);
			// The string is compared with today's date in the same pattern, so only an exact
			// textual match gets the from-today prefix.
			if (temp.equals(todayTime)) {
				startDate = context.getString(R.string.alarm_from_today) + alarms.get(pos).getRepetitionDesc();
			} else {
				// The parsed date is midnight of that day, so a past date drops the start prefix
				// and a future date keeps it as "from <date>".
				if( planDate < System.currentTimeMillis() ){
					startDate =  alarms.get(pos).getRepetitionDesc();
				}else{
					startDate = context.getString(R.string.alarm_from, alarms.get(pos).startDate) + alarms.get(pos).getRepetitionDesc();
				}
			}
		}
		else  {
			startDate = alarms.get(pos).getRepetitionDesc();
		}
		return startDate;
	}

	private String titleText(int pos) {
		String strTitle = "";
		if (StringUtils.isNotBlank(alarms.get(pos).msg)) {
			strTitle = alarms.get(pos).msg;
		} else {
			strTitle = context.getString(R.string.alarm_name);
		}
		return strTitle;
	}

	private String ringtoneName(int pos) {
		String ringtoneName = "";
		// Types not listed below leave the name as the empty string.
		switch (alarms.get(pos).type) {

			case 0:
				ringtoneName = context.getString(R.string.default_ring);
				break;
			case 2:
				ringtoneName = context.getString(R.string.editors_recommend);
				break;
			case 8:
				{
					// params is parsed as JSON; a null result leaves the name empty rather than
					// showing the unknown text.
					RingSetting ring = JsonUtils.fromJson(alarms.get(pos).params, RingSetting.class);
					if (ring != null) {
						ringtoneName = ring.name;
					}

				}
				break;
			case 3: {
				if (StringUtils.isNotEmpty((CharSequence) alarms.get(pos).params)) {
					SongListEntity list = JsonUtils.fromJson(alarms.get(pos).params, SongListEntity.class);
					// A parse result of null gives the unknown name, and the same holds for
					// the song case below.
					ringtoneName = list != null ? list.songListName : context.getString(R.string.unknow);
				} else {
					ringtoneName = context.getString(R.string.unknow);
				}
			}
			break;
			case 4:
			case 6: {
				if (StringUtils.isNotEmpty((CharSequence) alarms.get(pos).params)) {
					SongEntity song = JsonUtils.fromJson(alarms.get(pos).params, SongEntity.class);
					ringtoneName = song != null ? song.songName : context.getString(R.string.unknow);
				} else {
					ringtoneName = context.getString(R.string.unknow);
				}
			}
			break;
			case 5:
				ringtoneName = context.getString(R.string.weatherforecast);
				break;
			case 7:
				// For this type params holds the display name itself and is used without parsing.
				ringtoneName = alarms.get(pos).params;
				break;
		}



		return ringtoneName;

	}


	private void applyActiveColors(AlarmViewHolder holder) {
		holder.timeView.setTextColor(Color.parseColor("#000000"));
		holder.repeatView.setTextColor(Color.parseColor("#7d7d7d"));
	}

	private void applyInactiveColors(AlarmViewHolder holder) {
		holder.timeView.setTextColor(Color.parseColor("#e2e2e2"));
		holder.repeatView.setTextColor(Color.parseColor("#c8c8c8"));
	}

	/**
	 * Prepends zeros one at a time until the length reaches len, so "5" with 2 gives "05"; a
	 * string already at or over len is returned unchanged.
	 */
	public String padLeft(String str, int len) {
		int strLen = str.length();

		while (strLen < len) {
			StringBuffer sb = new StringBuffer();
			sb.append("0").append(str);

			str = sb.toString();
			strLen = str.length();
		}

		return str;
	}

	public String formatTime(String old) {
		String newTime = old;
		if(old != null && old.contains(":")) {
			String[] s = old.split(":");
			// Pads only when a part is not two characters, so "7:5" becomes "07:05" while "12:30"
			// is returned as is; a value without a colon, or null, passes through untouched.
			if(s[0].length() != 2 || s[1].length() != 2){
				newTime = padLeft(s[0], 2) + ":" + padLeft(s[1], 2);
			}
		}
		return newTime;
	}


	/**
	 * Cached in the row's tag so a reused row skips the view lookups.
	 */
	class AlarmViewHolder {

		TextView timeView;
		TextView repeatView;
		ToggleButton toggleButton;
		View divider;


	}

}
