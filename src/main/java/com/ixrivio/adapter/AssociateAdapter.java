/*
 * Shows search suggestions, one SingerSong per row, with the current keyword highlighted in the
 * row text. Each row holds a single TextView, cached in a holder tag. getView builds the text as
 * "song-singer" when the song name is present and as the singer alone otherwise. It passes that
 * text, the keyword and a highlight color to highlightMatches. setKeyword changes the keyword for
 * later getView calls only, so rows already drawn keep their old highlighting until the list
 * redraws.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.embedded.network.http.entity.response.SingerSong;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * 搜搜联想适配器
 *
 */
public class AssociateAdapter extends BaseAdapter {
	private Context context;
	private List<SingerSong> results;
	private LayoutInflater inflater;
	private AssociateViewHolder holder = null;
	private String keyword;

	public AssociateAdapter(Context context, List<SingerSong> results,String keyword) {
		this.keyword=keyword;
		this.context = context;
		this.results = results;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			holder = new AssociateViewHolder();
			convertView = inflater.inflate(R.layout.associate_item_layout, null);
			holder.resultText = (TextView) convertView.findViewById(R.id.ass_result_text);

			convertView.setTag(holder);
		} else {
			holder = (AssociateViewHolder) convertView.getTag();
		}
		SingerSong ss = results.get(position);

		// Example: song "A" by singer "B" shows as "A-B"; an empty song name shows just "B".
		if (StringUtils.isNotEmpty(ss.song)) {
			holder.resultText
					.setText(com.iflytek.vbox.android.util.StringUtils.highlightMatches(context.getResources().getColor(R.color.select_hl01_normal),
							new StringBuffer().append(ss.song).append("-")
									.append(ss.singer).toString(), keyword));
		} else {
			holder.resultText
					.setText(com.iflytek.vbox.android.util.StringUtils.highlightMatches(context.getResources().getColor(R.color.select_hl01_normal),
							ss.singer, keyword));
		}
		
		return convertView;
	}
	
	
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	class AssociateViewHolder {
		TextView resultText;
	}
}
