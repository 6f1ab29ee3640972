/*
 * Builds the rows of a Bluetooth device list for a ListView from two groups, paired and other,
 * each headed by a title row only when the group has devices. pairedRows maps positions to groups,
 * and getCount, getItem and getView all use it, so every method splits rows the same way. Title
 * rows are the positions where getItem returns null, and that one test drives the view type, the
 * enabled state and the layout choice. The adapter keeps the two lists it is given without copying
 * them and reads them on every call.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.vbox.android.view.IOSLoadingView;
import com.iflytek.vbox.embedded.cloudcmd.BluetoothDevice2;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * 音箱蓝牙设备列表：已配对设备一组、其他可用设备一组，每组前有一行标题，空的组不显示。
 * 没有已配对设备时，第 0 行就是其他设备的标题；其他设备标题在搜索中（showLoading）时带加载图。
 * 已配对设备显示连接状态和忽略按钮。
 */
public class BlueDeviceAdapter extends BaseAdapter {
    /**
     * View types returned by getItemViewType; getViewTypeCount reports both, so recycled views
     * never cross between title and device layouts.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_DEVICE = 1;

    private Context context;
    private LayoutInflater inflater;
    private List<BluetoothDevice2> pairedDevices;
    private List<BluetoothDevice2> otherDevices;
    private OnDeleteClickListener deleteListener;
    /** 是否正在搜索其他设备 */
    public boolean showLoading = false;

    public interface OnDeleteClickListener {
        void onDeleteClick(BluetoothDevice2 device);
    }

    public BlueDeviceAdapter(Context context, List<BluetoothDevice2> pairedDevices, List<BluetoothDevice2> otherDevices) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.pairedDevices = pairedDevices;
        this.otherDevices = otherDevices;
    }

    public void setDeleteListener(OnDeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Rows taken by the paired group: its devices plus one title, or none when empty, so no paired
     * title is shown.
     */
    private int pairedRows() {
        return pairedDevices.isEmpty() ? 0 : pairedDevices.size() + 1;
    }

    @Override
    public int getCount() {
        // For example, 2 paired and 3 other devices give 3 + 4 = 7 rows, and 0 paired with 3 other
        // give 0 + 4 = 4.
        return pairedRows() + (otherDevices.isEmpty() ? 0 : otherDevices.size() + 1);
    }

    /**
     * 标题行返回 null，设备行返回对应设备。
     */
    @Override
    public Object getItem(int position) {
        // With 2 paired devices, paired is 3: position 0 is the paired title, 1 and 2 are paired
        // devices, 3 is the other title, and 4 is otherDevices index 0. With no paired devices,
        // paired is 0, so position 0 is the other title.
        int paired = pairedRows();
        if (position < paired) {
            return position == 0 ? null : pairedDevices.get(position - 1);
        }
        return position == paired ? null : otherDevices.get(position - paired - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A row counts as a title exactly when getItem gives null, so a null element in either
        // list would also be drawn as a title.
        return getItem(position) == null ? TYPE_TITLE : TYPE_DEVICE;
    }

    @Override
    public boolean isEnabled(int position) {
        // Title rows cannot be clicked or selected.
        return getItemViewType(position) == TYPE_DEVICE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_TITLE) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.blue_device_title_item, parent, false);
            }
            // Position 0 is the paired title when paired devices exist. Otherwise it is the only
            // title and gets the plain device label, and a title at a later position is always the
            // other-device title.
            boolean pairedTitle = position == 0 && !pairedDevices.isEmpty();
            boolean firstGroup = position == 0;
            ((TextView) convertView.findViewById(R.id.type_title)).setText(pairedTitle ? R.string.paired_device
                    : firstGroup ? R.string.device : R.string.other_device);
            // The spinner appears only on a title that is not the paired one, and only while
            // showLoading is set. The field is read only here, so a change shows on the next
            // redraw.
            convertView.findViewById(R.id.ios_loading).setVisibility(!pairedTitle && showLoading ? View.VISIBLE : View.GONE);
            return convertView;
        }
        DeviceHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.blue_device_item, parent, false);
            holder = new DeviceHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.blue_item_name);
            holder.stateView = (TextView) convertView.findViewById(R.id.blue_item_state);
            holder.loadingView = (IOSLoadingView) convertView.findViewById(R.id.ios_loading_item);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.blue_item_delete);
            convertView.setTag(holder);
        } else {
            holder = (DeviceHolder) convertView.getTag();
        }
        final BluetoothDevice2 device = (BluetoothDevice2) getItem(position);
        // The group is told by row position, not by the device, because only the paired group
        // shows state and delete.
        boolean paired = position < pairedRows();
        holder.nameView.setText(device.name);
        // Set on every bind, so a recycled row never keeps a visible per-row spinner.
        holder.loadingView.setVisibility(View.GONE);
        if (paired) {
            // state 2 为已连接
            holder.stateView.setVisibility(View.VISIBLE);
            holder.stateView.setText(context.getString(device.state == 2 ? R.string.connected : R.string.not_connected));
            holder.deleteView.setVisibility(View.VISIBLE);
            // A new listener is made on each bind and captures this row's device, so a recycled
            // row cannot delete the device it showed before. deleteListener is read at click time,
            // so a listener set later still applies.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        deleteListener.onDeleteClick(device);
                    }
                }
            });
        } else {
            holder.stateView.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.GONE);
            // Dropping the listener releases the device captured when this view last showed a
            // paired row.
            holder.deleteView.setOnClickListener(null);
        }
        return convertView;
    }

    class DeviceHolder {
        TextView nameView;
        TextView stateView;
        IOSLoadingView loadingView;
        ImageView deleteView;
    }
}
