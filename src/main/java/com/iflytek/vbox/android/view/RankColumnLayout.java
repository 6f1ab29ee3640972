/*
 * Shows two ranking shortcuts, one for music and one for radio, each opening its ranking list
 * screen. Both start INVISIBLE so they keep their space until setCompResInfo finds a matching
 * entry. The matched ColumnInfo4 is stored as the view's tag, and onClick reads it from there.
 */
package com.iflytek.vbox.android.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo4;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnSection;
import com.ixrivio.speakerapp.MusicRankListActivity;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.RadioRankListActivity;

public class RankColumnLayout extends LinearLayout implements OnClickListener
{
	private Context context;
	private LinearLayout musicLayout;
	private LinearLayout radioLayout;
	private ImageView musicIcon;
	private TextView musicText;
	private ImageView radioIcon;
	private TextView radioText;
	
	public RankColumnLayout(Context context)
	{
		super(context);
		
		init(context);
	}
	
	public RankColumnLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		init(context);
	}
	
	private void init(Context context)
	{
		this.context = context;
		
		inflate(context, R.layout.recommend_rank_layout, this);
		
		musicLayout = (LinearLayout) this.findViewById(R.id.rank_music_layout);
		musicIcon = (ImageView) this.findViewById(R.id.rank_music_img);
		musicText = (TextView) this.findViewById(R.id.rank_music_text);
		musicLayout.setOnClickListener(this);
		
		radioLayout = (LinearLayout) this.findViewById(R.id.rank_radio_layout);
		radioIcon = (ImageView) this.findViewById(R.id.rank_radio_img);
		radioText = (TextView) this.findViewById(R.id.rank_radio_text);
		radioLayout.setOnClickListener(this);
		
		// INVISIBLE keeps each shortcut's space while no data is bound; an entry that never
		// matches stays hidden this way.
		musicLayout.setVisibility(View.INVISIBLE);
		radioLayout.setVisibility(View.INVISIBLE);
	}
	
	public void setCompResInfo(ColumnSection spec)
	{
		ColumnInfo4 musicInfo = null;
		ColumnInfo4 radioInfo = null;
		if (spec != null && spec.columnInfoList != null && spec.columnInfoList.items != null)
		{
			// Type "1" feeds the music shortcut and "212" the radio shortcut; if several entries
			// share a type, the last one wins.
			for (ColumnInfo4 info : spec.columnInfoList.items)
			{
				if ("1".equals(info.columnType))
				{
					musicInfo = info;
				}
				else if ("212".equals(info.columnType))
				{
					radioInfo = info;
				}
			}
			if (musicInfo != null)
			{
				musicLayout.setVisibility(View.VISIBLE);
				musicLayout.setTag(musicInfo);
				musicText.setText(musicInfo.columnName);
			}
			if (radioInfo != null)
			{
				radioLayout.setVisibility(View.VISIBLE);
				radioLayout.setTag(radioInfo);
				radioText.setText(radioInfo.columnName);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		// The tag is set only when an entry matched, and only then is the layout visible and
		// tappable.
		ColumnInfo4 info = (ColumnInfo4) v.getTag();
		
		switch (v.getId())
		{
		case R.id.rank_music_layout:
			Intent intent = new Intent(context, MusicRankListActivity.class);
			intent.putExtra("column_no", info.columnNo);
			intent.putExtra("colunm_type", info.columnType);
			intent.putExtra("colunm_name", info.columnName);
			context.startActivity(intent);
			break;
		case R.id.rank_radio_layout:
			// The radio ranking screen receives only the column name.
			Intent i = new Intent(context, RadioRankListActivity.class);
			i.putExtra("colunm_name", info.columnName);
			context.startActivity(i);
			break;
		default:
			break;
		}
	}
}
