/*
 * Lists developer ConfigItems, each as a title plus a ToggleButton, and styles and enables each
 * toggle from the item's global value. Only rows with global 2 get a change listener. That
 * listener forwards the new state and the row position to the OnItemToggleListener registered
 * through setListener.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.vbox.android.view.ToggleButton;
import com.iflytek.vbox.embedded.cloudcmd.ConfigItem;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * @类描述： 开发者选项列表
 */
public class DevOptionAdapter extends BaseAdapter {
    private Context context;
    private List<ConfigItem> settings;
    private LayoutInflater inflater;
    private ViewHolder holder = null;
    /**
     * Optional; while it is null, toggle changes are not reported outward.
     */
    private OnItemToggleListener listener;

    /**
     * Receives the new on/off state and the adapter position of the row whose toggle changed.
     */
    public interface OnItemToggleListener {
        void onToggle(boolean isOn, int position);
    }

    public void setListener(OnItemToggleListener listener) {
        this.listener = listener;
    }

    public DevOptionAdapter(Context context, List<ConfigItem> settings) {
        this.context = context;
        this.settings = settings;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return settings.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position){
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.developer_opt_item_layout, null);
            holder.title = (TextView) convertView.findViewById(R.id.dev_setting_text);
            holder.toggle = (ToggleButton) convertView.findViewById(R.id.dev_setting_toggle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ConfigItem setting = settings.get(position);
        holder.title.setText(setting.name);
        // The position tag is rewritten on every bind, so a recycled toggle carries its current
        // row index.
        holder.toggle.setTag(position);
        // global 0 greys out and disables the toggle; 1 greys it out, disables it and forces it
        // on; 2 shows it in black, enabled, with the item's value. Any other value matches no
        // case, so the row keeps whatever styling the recycled view already had.
        switch (setting.global) {
            case 0:
                holder.title.setTextColor(context.getResources().getColor(R.color.more_vbox_no_update_color));
                holder.toggle.setEnabled(false);
                break;
            case 1:
                holder.title.setTextColor(context.getResources().getColor(R.color.more_vbox_no_update_color));
                holder.toggle.setEnabled(false);
                holder.toggle.setToggleOn();
                break;
            case 2:
                holder.title.setTextColor(context.getResources().getColor(R.color.black));
                holder.toggle.setEnabled(true);
                // Each bind installs a new listener, which captures this bind's final position so
                // the callback reports the row it was bound for.
                holder.toggle.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {

                    @Override
                    public void onToggleChanged(boolean isOn) {
                        if (listener != null) {
                            listener.onToggle(isOn, position);
                        }
                    }
                });
                // Only a value of 1 counts as on; every other value shows the toggle as off.
                if (setting.value == 1) {
                    holder.toggle.setToggleOn();
                } else {
                    holder.toggle.setToggleOff();
                }
                break;
        }
        return convertView;
    }


    class ViewHolder {
        TextView title;
        ToggleButton toggle;
    }

}
