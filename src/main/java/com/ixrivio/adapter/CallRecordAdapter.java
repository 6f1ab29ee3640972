/*
 * Binds call records to list rows, each showing the callee, the call length in whole minutes, a
 * relative start time and an icon chosen by the record's status. getView reuses rows through a
 * holder stored as the row's tag and fills them from the record at that position. The static
 * helpers turn millisecond strings into calendar-day distances, weekdays and formatted text.
 * getView then picks one of four time formats from the day distance.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.embedded.network.http.entity.response.BroadcastItem;
import com.ixrivio.speakerapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class CallRecordAdapter extends BaseAdapter {	
	private Context context;
	private List<BroadcastItem> records;
	/**
	 * Holds the holder of whichever row getView is filling; every call reassigns it before use, so
	 * no row depends on its earlier value.
	 */
	private CallRecordHolder viewHolder;
	private LayoutInflater inflater;
	
	public CallRecordAdapter(Context context, List<BroadcastItem> records) {
		this.context = context;
		this.records = records;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no row to reuse, so a new one is inflated and its
		// child views are looked up once and kept in its tag.
		if (convertView == null) {
			viewHolder = new CallRecordHolder();
			convertView = inflater.inflate(R.layout.call_record_item_layout, null);
			
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.call_name);
			viewHolder.durationView = (TextView) convertView.findViewById(R.id.call_duration);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.call_starttime);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.call_state_icon);			
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CallRecordHolder) convertView.getTag();
		}
		
		BroadcastItem record = records.get(position);
		
		// Falls back to the number when the name is empty, so a record without a name still shows
		// something.
		if (StringUtils.isEmpty(record.toName)) {
			viewHolder.nameView.setText(record.toNo);
		} else {
			viewHolder.nameView.setText(record.toName);
		}

		viewHolder.durationView.setText(formatDuration(Long.valueOf(record.duration)));
		
		
        //今日显示时间（HH:mm），昨日显示“昨天”，8天以内显示“星期X”，更早则显示年月日（yyyy/MM/dd）
		final int days = daysSince(record.startTime);
        
        // days counts calendar days: a call at 23:00 seen at 01:00 the next day gives 1 and
        // shows "昨天".
        if (0 == days) {
            viewHolder.timeView.setText(formatDate("HH:mm", Long.valueOf(record.startTime)));
        } else if (1 == days) {
            viewHolder.timeView.setText("昨天");
        } else if (days <= 8) {
        	// Worked example: Sunday comes back as 1 and becomes (1 + 5) % 7 + 1 = 7, Monday 2
        	// becomes 1, and Saturday 7 becomes 6, the range toChineseNumeral covers. A start on a
        	// later calendar day gives a negative count, which also lands in this branch.
        	int weekDay = weekdayOf(record.startTime);
        	//DAY_OF_WEEK从周日(1)开始，转为周一(1)至周日(7)
        	weekDay = (weekDay + 5) % 7 + 1;
            viewHolder.timeView.setText("星期" + toChineseNumeral(weekDay));
        } else {
            String value = formatDate("yyyy/MM/dd", Long.valueOf(record.startTime));
            viewHolder.timeView.setText(value);
		}
		
		// Only a status equal to "1" gets the call_out icon; every other value gets miss_call.
		if (StringUtils.equals(record.status, "1")) {
			viewHolder.iconView.setBackgroundResource(R.drawable.call_out);
		} else {
			viewHolder.iconView.setBackgroundResource(R.drawable.miss_call);
		}
		
		return convertView;
	}
	
    /**
     * Builds a new SimpleDateFormat on each call, using the default locale and time zone; dateTime
     * is epoch milliseconds.
     */
    public static String formatDate(final String formatStr, final long dateTime) {
        final SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        return sdf.format(new Date(0 + dateTime));
    }
    
    /**
     * Rounds milliseconds up to whole minutes: 61000 leaves a remainder after one minute and gives
     * "2分钟"; 120000 divides exactly and also gives "2分钟"; 0 gives "0分钟".
     */
    public static String formatDuration(long duration) {
    	long second = duration / 60 / 1000;
    	if (duration % (60 * 1000) > 0) {
    		return (second + 1) + "分钟";
		}
    	return second + "分钟";
    }
    
	/**
     * 计算距离当前时间天数
     */
    public static int daysSince(String time) {
        
    	// The string must hold epoch milliseconds; a non-numeric value makes Long.valueOf throw
    	// NumberFormatException.
    	Date dateNow = new Date(System.currentTimeMillis());
        Date date  = new Date(Long.valueOf(time));
        
        GregorianCalendar gcd=new GregorianCalendar();
		GregorianCalendar gcn=new GregorianCalendar();
		gcd.setTime(date);
		gcn.setTime(dateNow);
		// Rebuilding each calendar from year, month and day drops the time of day, so the
		// difference is a whole number of local days. Math.round absorbs days of 23 or 25 hours
		// where the default zone shifts its clock.
		gcd = new GregorianCalendar(gcd.get(GregorianCalendar.YEAR), gcd.get(GregorianCalendar.MONTH), gcd.get(GregorianCalendar.DAY_OF_MONTH));
		gcn = new GregorianCalendar(gcn.get(GregorianCalendar.YEAR), gcn.get(GregorianCalendar.MONTH), gcn.get(GregorianCalendar.DAY_OF_MONTH));
        // Both are cut to local midnight and rounded, so a start time later today also yields 0.
        return (int) Math.round((gcn.getTimeInMillis() - gcd.getTimeInMillis()) / (1000.0 * 3600 * 24));
    }
    
    /**
     * 计算传入时间为周几
     */
    public static int weekdayOf(final String time) {
    	// Uses the same millisecond parsing as daysSince; the weekday is taken in the default time
    	// zone.
    	Date date = new Date(Long.valueOf(time));
    	
    	GregorianCalendar gcd = new GregorianCalendar();
        gcd.setTime(date);
        return gcd.get(GregorianCalendar.DAY_OF_WEEK);
    }
    
    /**
     * 数字转为中文数字
     * 
     * @return "一/二/三/四/五/六/日"
     */ 
    public static String toChineseNumeral(int weekNum) {
        // Numbers outside 1 to 7 fall through to the default and return the empty string.
        String retLable = "";
        switch (weekNum){
            case 1:
                retLable = "一";
                break;
            case 2:
                retLable = "二";
                break;
            case 3:
                retLable = "三";
                break;
            case 4:
                retLable = "四";
                break;
            case 5:
                retLable = "五";
                break;
            case 6:
                retLable = "六";
                break;
            case 7:
                retLable = "日";
                break;
            default:
                break;
        }
        return retLable;
    }
	
	/**
	 * Caches one row's child views so reused rows skip findViewById.
	 */
	class CallRecordHolder {
		TextView nameView; 
		TextView durationView;
		TextView timeView;
		ImageView iconView;
	}
}
