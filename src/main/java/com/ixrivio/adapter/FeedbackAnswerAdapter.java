/*
 * Lists a feedback conversation in a ListView, drawing each MessageItem with one of two row
 * layouts chosen by its type. getItemViewType and getViewTypeCount tell the list there are two
 * kinds of row, and getView inflates the matching layout and fills it from the item at that
 * position.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.vbox.android.pojo.MessageItem;
import com.ixrivio.speakerapp.R;

import java.util.List;

public class FeedbackAnswerAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<MessageItem> answers;
	private final String typeUserCode = "1", typeOurCode = "2";

	public FeedbackAnswerAdapter(Context context, List<MessageItem> answers) {
		this.context = context;
		this.answers = answers;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return answers.size();
	}

	@Override
	public int getItemViewType(int position) {
		// A type of "2" is a reply from our side (view type 0, content only). Any other type, "1"
		// included, is drawn as a user message (view type 1) with its content and time.
		if(answers.get(position).type.equals(typeOurCode)) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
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
		switch (getItemViewType(position)) {
		case 0:
			// convertView is overwritten here, so each call inflates a fresh row.
			convertView = inflater.inflate(
					R.layout.feedback_answer_our_item_layout, null);
			((TextView) convertView.findViewById(R.id.our_answer_content)).setText(answers.get(position).content);
			break;
		case 1:
			convertView = inflater.inflate(
					R.layout.feedback_answer_user_item_layout, null);
			TextView contentView = (TextView) convertView.findViewById(R.id.user_feedback_content);
			TextView timeView = (TextView) convertView.findViewById(R.id.user_feedback_time);
			MessageItem item = answers.get(position);
			contentView.setText(item.content);
			timeView.setText(item.time);
			break;
		}
		return convertView;
	}
}
