/*
 * Lists the text-to-speech voices reported by CloudCommandManager and lets the user pick one
 * through a radio button on each row. initAdapter registers voiceListener and asks for the voice
 * info, and each notification replaces voices and redraws the list. A row's radio is checked when
 * its voice id matches selectedVoice ignoring case, and checking a different voice updates
 * selectedVoice, redraws and tells selectionListener. voiceListener is removed again in
 * onDestroyView.
 */
package com.ixrivio.speakerapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.iflytek.vbox.android.util.VoiceParams;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.TtsInfoResponse;
import com.ixrivio.speakerapp.BaseFragment;
import com.ixrivio.speakerapp.R;

import java.util.ArrayList;
import java.util.List;

public class TtsSettingFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private View rootView;
	private ListView listView;
	private VoiceAdapter adapter;
	private List<VoiceParams> voices;
	private VoiceSelectionListener selectionListener;

	/**
	 * Starts with id "-1", so no row is checked until a voice is chosen, unless a voice carries
	 * that id.
	 */
	private VoiceParams selectedVoice = new VoiceParams("-1", "-1");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frament_tts_setting, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		initAdapter();
	}

	private void initViews() {
		listView = (ListView) rootView.findViewById(R.id.list_view);
		listView.setOnItemClickListener(this);
	}

	private void initAdapter() {
		voices = new ArrayList<>();
		adapter = new VoiceAdapter(getActivity());
		listView.setAdapter(adapter);
		// The listener is registered before the request so that it can receive the notification
		// carrying the reply.
		CloudCommandManager.getInstance().addListener(voiceListener);
		CloudCommandManager.getInstance().requestTtsInfo();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap anywhere on the row toggles its radio, which runs that row's checked-change
		// listener.
		VoiceAdapter.ViewHolder holder = (VoiceAdapter.ViewHolder) view.getTag();
		holder.radioButton.toggle();
	}

	public interface VoiceSelectionListener {
		void onVoiceSelected(VoiceParams param);
	}

	private class VoiceAdapter extends BaseAdapter {
		private Context context;
		/**
		 * Holder of the row drawn most recently; reassigned on every getView call.
		 */
		private ViewHolder current = null;

		private VoiceAdapter(Context context) {
			this.context = context;
		}

		private void selectVoice(VoiceParams vp) {
			selectedVoice = vp;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return voices.size();
		}

		@Override
		public Object getItem(int position) {
			return voices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				current = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_voiceprint_select_tts, null);
				current.radioButton = (RadioButton) convertView.findViewById(R.id.tts_select);
				current.nameView = (TextView) convertView.findViewById(R.id.tts_name);
				current.descView = (TextView) convertView.findViewById(R.id.tts_desc);
				current.playButton = (Button) convertView.findViewById(R.id.tts_play);
				convertView.setTag(current);             //绑定ViewHolder对象
			} else {
				current = (ViewHolder) convertView.getTag();    //取出ViewHolder对象
			}

			current.playButton.setVisibility(View.GONE);
			current.radioButton.setClickable(true);
			final VoiceParams voice = voices.get(position);
			// The listener is cleared before setChecked so that a recycled row's old listener,
			// bound to another voice, does not fire and change the selection.
			current.radioButton.setOnCheckedChangeListener(null);
			current.radioButton.setChecked(voice.id.equalsIgnoreCase(selectedVoice.id));
			current.nameView.setText(voice.name);
			// showText is used when non-empty; otherwise the description joins an engine-type
			// label and a speaker label with two spaces, for example type "cloud" with sex 1 gives
			// the cloud string then the youth-girl string.
			if (voice.showText != null && voice.showText.length() > 0) {
				current.descView.setText(voice.showText);
			} else {
				String type = "cloud".equalsIgnoreCase(voice.type) ? getString(R.string.cloud_pronunciation) : getString(R.string.local_pronunciation);
				String sex = 1 == voice.sex ? getString(R.string.youth_girl) : (0 == voice.sex ? getString(R.string.youth_male) : getString(R.string.unknown));
				current.descView.setText(type + "  " + sex);
			}

			current.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Only a newly checked voice that differs from the current selection counts,
					// so redraws and repeated taps do not notify again.
					if (isChecked && (!voice.id.equalsIgnoreCase(selectedVoice.id))) {
						adapter.selectVoice(voice);
						notifyDataSetChanged();
						if (selectionListener != null)
							selectionListener.onVoiceSelected(voice);
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			RadioButton radioButton;
			TextView nameView;
			TextView descView;
			Button playButton;
		}


	}


	private CommandListener voiceListener = new NoOpCommandListener() {
		@Override
		public void onNotification(TtsInfoResponse response) {
			// Each notification replaces the whole voice list rather than merging into it.
			voices.clear();
			voices.addAll(response.ttsInfoList);
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregistering stops later notifications from touching the adapter once the view is gone.
		CloudCommandManager.getInstance().removeListener(voiceListener);
	}

	public void setSelectionListener(VoiceSelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}
}
