/*
 * Builds one scrolling list from eight device lists plus a list of hot products. It uses three row
 * kinds: an add-other row shown only when every device list is empty, one device row per device,
 * and a single trailing hot row when hot products exist. getItemViewType and getCount share the
 * same arithmetic over the list sizes. bindDevice walks the groups in a fixed order, rebasing the
 * position into the group it falls in. Each device row shows a group header on its first item and
 * hides its divider on its last. Clicking the look tip of a device starts
 * SmartDeviceInstructActivity with the extras read from that device.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.image.ImageLoader;
import com.iflytek.vbox.android.view.SmartHotDeviceLayout;
import com.iflytek.vbox.embedded.cloudcmd.DeviceInfo2;
import com.iflytek.vbox.embedded.cloudcmd.MiBandProduct;
import com.iflytek.vbox.embedded.network.http.entity.request.ProcessInfo;
import com.iflytek.vbox.embedded.network.http.entity.request.DeviceInfo;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.SmartDeviceInstructActivity;

import java.util.List;

public class SmartDeviceListAdapter extends BaseAdapter {

    private Context context = null;
    private LayoutInflater inflater = null;
    private LinearLayout addOtherLayout = null;
    /**
     * These view fields are looked up again on every bind and hold only the row being bound at the
     * moment. They are never a cache that is valid across rows.
     */
    private TextView deviceTypeTipText = null;
    private TextView deviceNameText = null;
    private TextView deviceStateText = null;
    private TextView lookTipText = null;
    private SimpleDraweeView deviceIconView = null;
    private SmartHotDeviceLayout hotDeviceLayout = null;
    /**
     * Loaded lazily by the first device bind and reused after that for every device row's state
     * text.
     */
    private Drawable onlineIcon = null;
    private Drawable offlineIcon = null;
    private View deviceTypeLine = null;


    /**
     * The device lists are stored by reference and read on every count and bind. All eight must be
     * non-null, since size and isEmpty are called on each one without a check.
     */
    private List<DeviceInfo> myWeilianDevices = null;


    private List<com.iflytek.vbox.embedded.cloudcmd.DeviceInfo> hueDevices = null;


    private List<DeviceInfo2> myMideaDevices = null;

    private List<DeviceInfo> myMihomeDevices = null;

    private List<MiBandProduct> myMibandDevices = null;


    private List<DeviceInfo> myBoschDevices = null;

    private List<DeviceInfo> mySiemensDevices = null;


    private List<DeviceInfo> myBroadLinkDevices = null;

    /**
     * The whole hot list feeds one row at the end; it never yields one row per entry.
     */
    private List<ProcessInfo> hotDevices = null;

    /**
     * Read at click time, not when the row is bound, so a listener set after the row is shown
     * still receives the click.
     */
    private OnAddOtherClickListener listener = null;

    public void setListener(OnAddOtherClickListener listener) {
        this.listener = listener;
    }

    /**
     * Arguments are assigned to fields by role, not by order. resInfos becomes hotDevices, and
     * hueDevices, although passed fifth, sits last in the display order used by bindDevice.
     */
    public SmartDeviceListAdapter(
            Context context,
            List<DeviceInfo> myWeilianDevices,
            List<DeviceInfo2> myMideaDevices,
            List<DeviceInfo> myMihomeDevices,
            List<MiBandProduct> myMibandDevices,
            List<com.iflytek.vbox.embedded.cloudcmd.DeviceInfo> hueDevices,
            List<ProcessInfo> resInfos,
            List<DeviceInfo> myBoschDevices,
            List<DeviceInfo> mySiemensDevices,
            List<DeviceInfo> myBroadLinkDevices) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.myWeilianDevices = myWeilianDevices;
        this.myMideaDevices = myMideaDevices;
        this.hotDevices = resInfos;
        this.myMihomeDevices = myMihomeDevices;
        this.myMibandDevices = myMibandDevices;
        this.hueDevices = hueDevices;
        this.myBoschDevices = myBoschDevices;
        this.mySiemensDevices = mySiemensDevices;
        this.myBroadLinkDevices = myBroadLinkDevices;
    }

    /**
     * Type 0 is the add-other row, type 1 a device row and type 2 the hot row. Example: two
     * weilian devices and one hue device make a total of 3. Positions 0 to 2 are type 1, and
     * position 3 is type 2, which is the hot row.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (this.myWeilianDevices.isEmpty() && this.myMideaDevices.isEmpty() && this.myMihomeDevices.isEmpty()
                && this.myMibandDevices.isEmpty() && this.hueDevices.isEmpty() && this.myBoschDevices.isEmpty()
                && this.mySiemensDevices.isEmpty() && this.myBroadLinkDevices.isEmpty()) {
            // With no devices at all, position 0 is the add-other row and position 1 the hot row.
            // getCount adds position 1 only when hot products exist.
            if (position == 0)
                type = 0;
            else if (position == 1)
                type = 2;
        } else if (position < this.myWeilianDevices.size() + this.myMideaDevices.size() + this.myMihomeDevices.size()
                + this.myMibandDevices.size() + this.hueDevices.size() + this.myBoschDevices.size() + this.mySiemensDevices.size()
                + this.myBroadLinkDevices.size()) {
            type = 1;
        } else {
            type = 2;
        }
        return type;
    }

    /**
     * Must match the number of cases in getView, so that ListView recycles a convertView only into
     * a row of the same type.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getCount() {
        // One row per device across all eight lists.
        int count = this.myWeilianDevices.size() + this.myMideaDevices.size() + this.myMihomeDevices.size()
                + this.myMibandDevices.size() + this.hueDevices.size() + this.myBoschDevices.size() + this.mySiemensDevices.size()
                + this.myBroadLinkDevices.size();
        // The add-other row takes the place of the device rows only when every list is empty. With
        // any device present, no add-other row is counted.
        if (this.myWeilianDevices.isEmpty() && this.myMideaDevices.isEmpty() && this.myMihomeDevices.isEmpty()
                && this.myMibandDevices.isEmpty() && this.hueDevices.isEmpty() && this.myBoschDevices.isEmpty()
                && this.mySiemensDevices.isEmpty() && this.myBroadLinkDevices.isEmpty())
            count = count + 1;

        // Example: no devices and a non-empty hot list give 0 + 1 + 1 = 2 rows. Three devices with
        // an empty hot list give exactly 3.
        if (!this.hotDevices.isEmpty())
            count = count + 1;

        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, not a device object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type decides both the layout to inflate and the binder. Because getViewTypeCount and
        // getItemViewType are defined, a recycled convertView passed in already has the matching
        // layout.
        int type = getItemViewType(position);
        View v = null;
        switch (type) {
            case 0:
                if (convertView == null) {
                    // Inflated without a parent, so the root layout's own layout params from the
                    // XML are not applied.
                    v = this.inflater.inflate(R.layout.smart_home_no_device_layout, null);
                } else {
                    v = convertView;
                }
                // Binders receive the raw list position; each one works out its own offset.
                bindAddOther(v, position);
                break;
            case 1:
                if (convertView == null) {
                    v = this.inflater.inflate(R.layout.smart_device_show_list_layout, null);
                } else {
                    v = convertView;
                }
                bindDevice(v, position);
                break;
            case 2:
                if (convertView == null) {
                    v = this.inflater.inflate(R.layout.smart_hot_device_item_layout, null);
                } else {
                    v = convertView;
                }
                bindHotDevice(v, position);
                break;
        }

        return v;
    }

    private void bindAddOther(View convertView, int position) {
        // Looked up on every bind and stored in a field; the click listener is replaced each time
        // this row is bound.
        this.addOtherLayout = (LinearLayout) convertView.findViewById(R.id.add_other_vbox_layout);
        this.addOtherLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null listener makes the click do nothing.
                if (SmartDeviceListAdapter.this.listener != null) {
                    SmartDeviceListAdapter.this.listener.onAddOtherClick();
                }
            }
        });
    }

    /**
     * Groups appear in this order: weilian, midea, mihome, miband, bosch, siemens, broadlink, then
     * hue. Each branch tests the position against cumulative sizes and subtracts the sizes of the
     * groups before it. Example: two weilian and three midea devices, position 3, lands in midea;
     * after the rebase it becomes 1. That is not 0, so the header is hidden, and it is not
     * mideaLen - 1 = 2, so the divider stays visible.
     */
    private void bindDevice(View convertView, int position) {
        // Each icon is loaded once and its bounds are set to its minimum size. Later binds reuse
        // the same Drawable instances.
        if (this.onlineIcon == null) {
            this.onlineIcon = this.context.getResources().getDrawable(R.drawable.device_online);
            this.onlineIcon.setBounds(0,
                    0,
                    this.onlineIcon.getMinimumWidth(),
                    this.onlineIcon.getMinimumHeight());
        }

        if (this.offlineIcon == null) {
            this.offlineIcon = this.context.getResources().getDrawable(R.drawable.device_offline);
            this.offlineIcon.setBounds(0,
                    0,
                    this.offlineIcon.getMinimumWidth(),
                    this.offlineIcon.getMinimumHeight());
        }

        // Child views are looked up on every bind because this adapter keeps no holder in the row
        // tag.
        this.deviceTypeTipText = (TextView) convertView.findViewById(R.id.show_device_type_tip_text);
        this.deviceNameText = (TextView) convertView.findViewById(R.id.show_device_name);
        this.deviceStateText = (TextView) convertView.findViewById(R.id.show_device_state);
        // Reset to visible on each bind because miband rows hide the state text. Without this, a
        // recycled miband row would keep it hidden for other groups.
        this.deviceStateText.setVisibility(View.VISIBLE);
        this.lookTipText = (TextView) convertView.findViewById(R.id.show_device_looktip);
        this.deviceIconView = (SimpleDraweeView) convertView.findViewById(R.id.show_device_icon);
        this.deviceTypeLine = convertView.findViewById(R.id.show_device_type_line);
        // Stores the original list position, set before any branch rebases the local position.
        this.lookTipText.setTag(position);
        // Group sizes are read once per bind so that every branch compares against the same
        // cumulative boundaries.
        final int weilianLen = this.myWeilianDevices.size();
        final int mideaLen = this.myMideaDevices.size();
        final int mihomeLen = this.myMihomeDevices.size();
        final int mibandLen = this.myMibandDevices.size();
        final int hueLen = this.hueDevices.size();
        final int boschLen = this.myBoschDevices.size();
        final int siemensLen = this.mySiemensDevices.size();
        final int broadlinkLen = this.myBroadLinkDevices.size();
        if (position < weilianLen) {
            // Only the first device of a group shows the group header. Each branch sets the
            // visibility both ways so that recycled rows do not keep a stale header.
            if (position == 0) {
                this.deviceTypeTipText.setText(this.context.getResources().getString(R.string.my_weilian_device));
                this.deviceTypeTipText.setVisibility(View.VISIBLE);
            } else {
                this.deviceTypeTipText.setVisibility(View.GONE);
            }
            // The last device of a group hides its divider line; the others show it.
            if (position == weilianLen - 1) {
                this.deviceTypeLine.setVisibility(View.GONE);
            } else {
                this.deviceTypeLine.setVisibility(View.VISIBLE);
            }
            final DeviceInfo device = this.myWeilianDevices.get(position);
            // The device is captured in a final local, so the click always opens the device this
            // row showed when it was bound. A later rebind of the row replaces the listener.
            this.lookTipText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SmartDeviceListAdapter.this.context,
                            SmartDeviceInstructActivity.class);
                    // All extras are read from the device fields at click time.
                    intent.putExtra("device_source", device.source);
                    intent.putExtra("product_id", device.productId);
                    intent.putExtra("product_name", device.productName);
                    intent.putExtra("product_cid", device.productCid);
                    intent.putExtra("device_name", device.deviceName);
                    SmartDeviceListAdapter.this.context.startActivity(intent);
                }
            });

            this.deviceNameText.setText(device.deviceName);
            // A status equal to the string "1" counts as online; any other value, null included,
            // shows offline. equals is called on the literal, so a null status does not throw.
            if ("1".equals(device.status)) {
                this.deviceStateText.setText(this.context.getResources().getString(R.string.device_online));
                this.deviceStateText.setTextColor(Color.BLACK);
                this.deviceStateText.setCompoundDrawablesWithIntrinsicBounds(this.onlineIcon, null,
                        null,
                        null);
            } else {
                this.deviceStateText.setText(this.context.getResources().getString(R.string.device_offline));
                // Offline text uses this fixed ARGB colour, while online text is black.
                this.deviceStateText.setTextColor(0xFFCDCDCD);
                this.deviceStateText.setCompoundDrawablesWithIntrinsicBounds(this.offlineIcon, null,
                        null,
                        null);
            }
            ImageLoader.display(this.deviceIconView, Uri.parse(device.productImg));
        } else if (position >= weilianLen && position < weilianLen + mideaLen) {
            // Rebases to an index within the midea list.
            position -= weilianLen;
            if (position == 0) {
                this.deviceTypeTipText.setText(this.context.getResources().getString(R.string.my_midea_device));
                this.deviceTypeTipText.setVisibility(View.VISIBLE);
            } else {
                this.deviceTypeTipText.setVisibility(View.GONE);
            }
            if (position == mideaLen - 1) {
                this.deviceTypeLine.setVisibility(View.GONE);
            } else {
                this.deviceTypeLine.setVisibility(View.VISIBLE);
            }
            final DeviceInfo2 device = this.myMideaDevices.get(position);
            this.lookTipText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SmartDeviceListAdapter.this.context,
                            SmartDeviceInstructActivity.class);
                    // The Midea source is the fixed "3" rather than a field of DeviceInfo2.
                    // product_id and product_cid come from the subtype and type fields.
                    intent.putExtra("device_source", "3");
                    intent.putExtra("product_id", device.deviceSubType);
                    intent.putExtra("product_name", device.deviceName);
                    intent.putExtra("product_cid", device.deviceType);
                    intent.putExtra("device_name", device.deviceName);
                    SmartDeviceListAdapter.this.context.startActivity(intent);
                }
            });
            this.deviceNameText.setText(device.deviceName);
            // Online state is read straight from the boolean field here.
            if (device.isOnline) {
                this.deviceStateText.setText(this.context.getResources().getString(R.string.device_online));
                this.deviceStateText.setTextColor(Color.BLACK);
                this.deviceStateText.setCompoundDrawablesWithIntrinsicBounds(this.onlineIcon, null,
                        null,
                        null);
            } else {
                this.deviceStateText.setText(this.context.getResources().getString(R.string.device_offline));
                this.deviceStateText.setTextColor(0xFFCDCDCD);
                this.deviceStateText.setCompoundDrawablesWithIntrinsicBounds(this.offlineIcon, null,
                        null,
                        null);
            }
            ImageLoader.display(this.deviceIconView, Uri.parse(device.imgUrl));
        } else if (position >= weilianLen + mideaLen && position < weilianLen + mideaLen + mihomeLen) {
            position -= weilianLen + mideaLen;
            if (position == 0) {
                this.deviceTypeTipText.setText(this.context.getResources().getString(R.string.my_mihome_device));
                this.deviceTypeTipText.setVisibility(View.VISIBLE);
            } else {
                this.deviceTypeTipText.setVisibility(View.GONE);
            }
            if (position == mihomeLen - 1) {
                this.deviceTypeLine.setVisibility(View.GONE);
            } else {
                this.deviceTypeLine.setVisibility(View.VISIBLE);
            }
            final DeviceInfo device = this.myMihomeDevices.get(position);
            this.lookTipText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SmartDeviceListAdapter.this.context,
                            SmartDeviceInstructActivity.class);
                    intent.putExtra("device_source", device.source);
                    intent.putExtra("product_id", device.productId);
                    intent.putExtra("product_name", device.productName);
                    intent.putExtra("product_cid", device.productCid);
                    intent.putExtra("device_name", device.deviceName);
                    SmartDeviceListAdapter.this.context.startActivity(intent);
                }
            });
            this.deviceNameText.setText(device.deviceName);
            if ("1".equals(device.status)) {
                this.deviceStateText.setText(this.context.getResources().getString(R.string.device_online));
                this.deviceStateText.setTextColor(Color.BLACK);
                this.deviceStateText.setCompoundDrawablesWithIntrinsicBounds(this.onlineIcon, null,
                        null,
                        null);
            } else {
                this.deviceStateText.setText(this.context.getResources().getString(R.string.device_offline));
                this.deviceStateText.setTextColor(0xFFCDCDCD);
                this.deviceStateText.setCompoundDrawablesWithIntrinsicBounds(this.offlineIcon, null,
                        null,
                        null);
            }
            ImageLoader.display(this.deviceIconView, Uri.parse(device.productImg));
        } else if (position >= weilianLen + mideaLen + mihomeLen &&
                position < weilianLen + mideaLen + mihomeLen + mibandLen) {
            position -= weilianLen + mideaLen + mihomeLen;
            if (position == 0) {
                this.deviceTypeTipText.setText(this.context.getResources().getString(R.string.my_miband_device));
                this.deviceTypeTipText.setVisibility(View.VISIBLE);
            } else {
                this.deviceTypeTipText.setVisibility(View.GONE);
            }
            if (position == mibandLen - 1) {
                this.deviceTypeLine.setVisibility(View.GONE);
            } else {
                this.deviceTypeLine.setVisibility(View.VISIBLE);
            }
            final MiBandProduct device = this.myMibandDevices.get(position);
            this.lookTipText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SmartDeviceListAdapter.this.context,
                            SmartDeviceInstructActivity.class);
                    intent.putExtra("device_source", device.source);
                    intent.putExtra("product_id", device.productId);
                    // Unlike the weilian and mihome groups, this group, like bosch, siemens,
                    // broadlink and hue, sends this fixed literal as product_name rather than a
                    // field of the device.
                    intent.putExtra("product_name", "查看指令");
                    intent.putExtra("product_cid", device.productCid);
                    intent.putExtra("device_name", device.deviceName);
                    SmartDeviceListAdapter.this.context.startActivity(intent);
                }
            });
            this.deviceNameText.setText(device.deviceName);
            this.deviceStateText.setVisibility(View.GONE);
            ImageLoader.display(this.deviceIconView, Uri.parse(device.productImg));
        } else if (position >= weilianLen + mideaLen + mihomeLen + mibandLen &&
                position < weilianLen + mideaLen + mihomeLen + mibandLen + boschLen) {
            position -= weilianLen + mideaLen + mihomeLen + mibandLen;
            if (position == 0) {
                this.deviceTypeTipText.setText(this.context.getResources().getString(R.string.my_bosch_device));
                this.deviceTypeTipText.setVisibility(View.VISIBLE);
            } else {
                this.deviceTypeTipText.setVisibility(View.GONE);
            }
            if (position == boschLen - 1) {
                this.deviceTypeLine.setVisibility(View.GONE);
            } else {
                this.deviceTypeLine.setVisibility(View.VISIBLE);
            }
            final DeviceInfo device = this.myBoschDevices.get(position);
            this.lookTipText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SmartDeviceListAdapter.this.context,
                            SmartDeviceInstructActivity.class);
                    intent.putExtra("device_source", device.source);
                    intent.putExtra("product_id", device.productId);
                    intent.putExtra("product_name", "查看指令");
                    intent.putExtra("product_cid", device.productCid);
                    intent.putExtra("device_name", device.deviceName);
                    SmartDeviceListAdapter.this.context.startActivity(intent);
                }
            });
            this.deviceNameText.setText(device.deviceName);
            if ("1".equals(device.status)) {
                this.deviceStateText.setText(this.context.getResources().getString(R.string.device_online));
                this.deviceStateText.setTextColor(Color.BLACK);
                this.deviceStateText.setCompoundDrawablesWithIntrinsicBounds(this.onlineIcon, null,
                        null,
                        null);
            } else {
                this.deviceStateText.setText(this.context.getResources().getString(R.string.device_offline));
                this.deviceStateText.setTextColor(0xFFCDCDCD);
                this.deviceStateText.setCompoundDrawablesWithIntrinsicBounds(this.offlineIcon, null,
                        null,
                        null);
            }
            ImageLoader.display(this.deviceIconView, Uri.parse(device.productImg));
        } else if (position >= weilianLen + mideaLen + mihomeLen + mibandLen + boschLen &&
                position < weilianLen + mideaLen + mihomeLen + mibandLen + boschLen + siemensLen) {
            position -= weilianLen + mideaLen + mihomeLen + mibandLen + boschLen;
            if (position == 0) {
                this.deviceTypeTipText.setText(this.context.getResources().getString(R.string.my_siemens_device));
                this.deviceTypeTipText.setVisibility(View.VISIBLE);
            } else {
                this.deviceTypeTipText.setVisibility(View.GONE);
            }
            if (position == siemensLen - 1) {
                this.deviceTypeLine.setVisibility(View.GONE);
            } else {
                this.deviceTypeLine.setVisibility(View.VISIBLE);
            }
            final DeviceInfo device = this.mySiemensDevices.get(position);
            this.lookTipText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SmartDeviceListAdapter.this.context,
                            SmartDeviceInstructActivity.class);
                    intent.putExtra("device_source", device.source);
                    intent.putExtra("product_id", device.productId);
                    intent.putExtra("product_name", "查看指令");
                    intent.putExtra("product_cid", device.productCid);
                    intent.putExtra("device_name", device.deviceName);
                    SmartDeviceListAdapter.this.context.startActivity(intent);
                }
            });
            this.deviceNameText.setText(device.deviceName);
            if ("1".equals(device.status)) {
                this.deviceStateText.setText(this.context.getResources().getString(R.string.device_online));
                this.deviceStateText.setTextColor(Color.BLACK);
                this.deviceStateText.setCompoundDrawablesWithIntrinsicBounds(this.onlineIcon, null,
                        null,
                        null);
            } else {
                this.deviceStateText.setText(this.context.getResources().getString(R.string.device_offline));
                this.deviceStateText.setTextColor(0xFFCDCDCD);
                this.deviceStateText.setCompoundDrawablesWithIntrinsicBounds(this.offlineIcon, null,
                        null,
                        null);
            }
            ImageLoader.display(this.deviceIconView, Uri.parse(device.productImg));
        } else if (position >= weilianLen + mideaLen + mihomeLen + mibandLen + boschLen + siemensLen &&
                position < broadlinkLen + weilianLen + mideaLen + mihomeLen + mibandLen + boschLen + siemensLen) {
            position -= weilianLen + mideaLen + mihomeLen + mibandLen + boschLen + siemensLen;
            if (position == 0) {
                this.deviceTypeTipText.setText(this.context.getResources().getString(R.string.my_broadLink_device));
                this.deviceTypeTipText.setVisibility(View.VISIBLE);
            } else {
                this.deviceTypeTipText.setVisibility(View.GONE);
            }
            if (position == broadlinkLen - 1) {
                this.deviceTypeLine.setVisibility(View.GONE);
            } else {
                this.deviceTypeLine.setVisibility(View.VISIBLE);
            }
            final DeviceInfo device = this.myBroadLinkDevices.get(position);
            this.lookTipText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SmartDeviceListAdapter.this.context,
                            SmartDeviceInstructActivity.class);
                    intent.putExtra("device_source", device.source);
                    intent.putExtra("product_id", device.productId);
                    intent.putExtra("product_name", "查看指令");
                    intent.putExtra("product_cid", device.productCid);
                    intent.putExtra("device_name", device.deviceName);
                    SmartDeviceListAdapter.this.context.startActivity(intent);
                }
            });
            this.deviceNameText.setText(device.deviceName);
            if ("1".equals(device.status)) {
                this.deviceStateText.setText(this.context.getResources().getString(R.string.device_online));
                this.deviceStateText.setTextColor(Color.BLACK);
                this.deviceStateText.setCompoundDrawablesWithIntrinsicBounds(this.onlineIcon, null,
                        null,
                        null);
            } else {
                this.deviceStateText.setText(this.context.getResources().getString(R.string.device_offline));
                this.deviceStateText.setTextColor(0xFFCDCDCD);
                this.deviceStateText.setCompoundDrawablesWithIntrinsicBounds(this.offlineIcon, null,
                        null,
                        null);
            }
            ImageLoader.display(this.deviceIconView, Uri.parse(device.productImg));
        } else {
            // hue devices come after all other device groups
            position -= weilianLen + mideaLen + mihomeLen + mibandLen + boschLen + siemensLen + broadlinkLen;
            // getItemViewType gives type 1 only to positions below the total device count, so
            // after this rebase the position falls within 0 to hueLen - 1. Example: two weilian
            // devices and one hue device, position 2, rebases to 0. Since hueLen - 1 is also 0,
            // that row shows the hue header and hides its divider.
            if (position == 0) {
                this.deviceTypeTipText.setText(this.context.getString(R.string.smart_hue_title));
                this.deviceTypeTipText.setVisibility(View.VISIBLE);
            } else {
                this.deviceTypeTipText.setVisibility(View.GONE);
            }
            if (position == hueLen - 1) {
                this.deviceTypeLine.setVisibility(View.GONE);
            } else {
                this.deviceTypeLine.setVisibility(View.VISIBLE);
            }
            final com.iflytek.vbox.embedded.cloudcmd.DeviceInfo device = this.hueDevices.get(position);
            this.lookTipText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SmartDeviceListAdapter.this.context,
                            SmartDeviceInstructActivity.class);
                    // The source is this fixed value, and product_id comes from the model field,
                    // because the hue device type carries its data in differently named fields.
                    intent.putExtra("device_source", "5");
                    intent.putExtra("product_id", device.model);
                    intent.putExtra("product_name", "查看指令");
                    intent.putExtra("product_cid", device.productCid);
                    intent.putExtra("device_name", device.name);
                    SmartDeviceListAdapter.this.context.startActivity(intent);
                }
            });
            this.deviceNameText.setText(device.name);
            // Online state is the online field compared with the string "1", in the same
            // null-tolerant way as the other groups.
            if ("1".equals(device.online)) {
                this.deviceStateText.setText(this.context.getResources().getString(R.string.device_online));
                this.deviceStateText.setTextColor(Color.BLACK);
                this.deviceStateText.setCompoundDrawablesWithIntrinsicBounds(this.onlineIcon, null,
                        null,
                        null);
            } else {
                this.deviceStateText.setText(this.context.getResources().getString(R.string.device_offline));
                this.deviceStateText.setTextColor(0xFFCDCDCD);
                this.deviceStateText.setCompoundDrawablesWithIntrinsicBounds(this.offlineIcon, null,
                        null,
                        null);
            }
            ImageLoader.display(this.deviceIconView, Uri.parse(device.imgUrl));
        }
    }

    /**
     * The single hot row receives the whole hot list, and SmartHotDeviceLayout lays out its
     * entries. The list is passed again on every bind.
     */
    private void bindHotDevice(View convertView, int position) {
        this.hotDeviceLayout = (SmartHotDeviceLayout) convertView.findViewById(R.id.smort_hot_device_item);
        this.hotDeviceLayout.setHotSmartResInfo(this.hotDevices);
    }

    /**
     * Implemented by the host to react when the add-other row is tapped, which happens only while
     * every device list is empty.
     */
    public interface OnAddOtherClickListener {
        void onAddOtherClick();
    }

}
