/*
 * Centred single-choice pop-up for picking one wake word from a list of Pinyin entries, dimming
 * the host activity while it is open. The constructor inflates the list and the two buttons.
 * show() supplies the words, builds a fresh adapter, dims the activity window and preselects the
 * first entry. Both row taps and radio taps store the chosen position in the adapter. Confirm
 * looks that position up in the list given to show() and passes the word to the listener before
 * closing; a dismiss listener restores full opacity.
 */
package com.iflytek.vbox.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.iflytek.vbox.embedded.network.http.entity.response.Pinyin;
import com.ixrivio.speakerapp.R;

import java.util.List;

public class WakeWordPopup extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * The host whose window is dimmed and restored; it also provides the inflater and resources
     * for the adapter.
     */
    private Activity activity;
    private WakeWordListener listener;
    /**
     * The list last passed to show(). Confirm indexes into it with the adapter's selection, so
     * both must refer to the same list.
     */
    private List<Pinyin> wakeWords;
    private Button confirmButton;
    private Button cancelButton;
    private ListView wakeWordList;
    private WakeWordAdapter adapter;

    public void setListener(WakeWordListener listener) {
        this.listener = listener;
    }

    public WakeWordPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    private void initView() {
        // The list has no adapter until show() sets one, so show() must run before any word can be
        // chosen.
        View view = LayoutInflater.from(this.activity).inflate(R.layout.dialog_custom_wake_word, null);
        wakeWordList = (ListView) view.findViewById(R.id.list_view);
        wakeWordList.setOnItemClickListener(this);
        confirmButton = (Button) view.findViewById(R.id.btn_ok);
        confirmButton.setOnClickListener(this);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        update();
    }

    public void show(View parentView, List<Pinyin> wakeWords) {
        // The same attributes object is changed here and again in the dismiss listener, so opacity
        // drops to 0.5 now and returns to 1.0 on close.
        final WindowManager.LayoutParams layoutParams = this.activity.getWindow().getAttributes();
        this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setTouchable(true);
        setFocusable(true);
        // A background drawable is set so that touches outside the pop-up close it, which also
        // runs the restoring dismiss listener.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        layoutParams.alpha = 0.5f;
        this.activity.getWindow().setAttributes(layoutParams);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                layoutParams.alpha = 1.0F;
                WakeWordPopup.this.activity.getWindow().setAttributes(layoutParams);
                WakeWordPopup.this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                WakeWordPopup.this.activity.getWindow().setAttributes(layoutParams);
            }
        });
        this.wakeWords = wakeWords;
        // A new adapter on every call means a selection from an earlier showing never carries
        // over.
        adapter = new WakeWordAdapter(wakeWords, activity);
        wakeWordList.setAdapter(adapter);
        showAtLocation(parentView, Gravity.CENTER, 0, 0);
        // The first word is preselected, so confirm sends it unless the user picks another; with
        // an empty list nothing is preselected and confirm keeps the popup open.
        if (!wakeWords.isEmpty()) {
            adapter.setSelectedIndex(0);
        }
        confirmButton.setTextColor(this.activity.getResources().getColor(R.color.color_23cbfe));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping anywhere in a row selects it; the adapter then redraws so only that row's radio
        // is checked.
        adapter.setSelectedIndex(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                if (listener != null) {
                    // The selected index starts at -1 in the adapter; show() sets it to 0 when the
                    // list is not empty.
                    int selectedIndex = adapter.getSelectedIndex();
                    // Nothing selected: keep the popup open
                    if (selectedIndex == -1) {
                        break;
                    }
                    // Positions come from rows of the adapter built on this same list, so the
                    // lookup stays in range as long as the list is not changed.
                    Pinyin word = wakeWords.get(selectedIndex);
                    listener.onWordChosen(word);
                }
                // Without a listener, confirm closes even if nothing is selected.
                dismiss();
                break;
            default:
                break;
        }
    }

    private class WakeWordAdapter extends BaseAdapter {
        private List<Pinyin> words;
        private Activity activity;
        /**
         * -1 means no row is chosen; show(), row taps and radio taps set it to a row position.
         */
        private int selectedIndex = -1;

        private WakeWordAdapter(List<Pinyin> words, Activity activity) {
            this.words = words;
            this.activity = activity;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            // Redraws the visible rows so their radio states and text colours follow the new
            // selection.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return words.size();
        }

        @Override
        public Object getItem(int position) {
            return words.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            WakeWordViewHolder holder;
            if (convertView == null) {
                holder = new WakeWordViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_wake_word, parent, false);
                holder.checkBox = (RadioButton) convertView.findViewById(R.id.checkBox);
                holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(holder);
            } else {
                holder = (WakeWordViewHolder) convertView.getTag();
            }
            // Rebound on every call because a recycled row may now show a different position; a
            // stale listener would select the old one.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedIndex(position);
                }
            });
            // The selected row gets a checked radio and the highlight colour; every other row is
            // reset, which matters for recycled rows that were checked before.
            if (position == selectedIndex) {
                holder.checkBox.setChecked(true);
                holder.contentText.setTextColor(activity.getResources().getColor(R.color.color_23cbfe));

            } else {
                holder.checkBox.setChecked(false);
                holder.contentText.setTextColor(activity.getResources().getColor(R.color.text_color_4a4a4a));
            }
            Pinyin pinyin = words.get(position);
            // Each row shows the entry's pinyinShow text.
            holder.contentText.setText(pinyin.pinyinShow);
            return convertView;
        }

        class WakeWordViewHolder {
            RadioButton checkBox;
            TextView contentText;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }
    }

    public interface WakeWordListener {
        void onWordChosen(Pinyin word);
    }
}
