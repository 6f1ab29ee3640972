/*
 * Shows a list of ProductInfo2 devices, one row per entry, with an image loaded from imgUrl, the
 * name and the product model. Rows reuse recycled views through a DeviceHolder kept in each view's
 * tag, so findViewById runs only when a row is first inflated.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.image.ImageLoader;
import com.iflytek.vbox.embedded.network.http.entity.request.ProductInfo2;
import com.ixrivio.speakerapp.R;

import java.util.List;

public class DeviceAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	
	private List<ProductInfo2> devices;
	/**
	 * Overwritten on every getView call. It holds only the holder of the current row.
	 */
	private DeviceHolder viewHolder = null;
	
	public DeviceAdapter(Context context, List<ProductInfo2> devices) {
		this.context = context;
		this.devices = devices;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// The row count equals the device list size, so devices must not be null.
		return devices.size();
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
		
		if (convertView == null) {
			viewHolder = new DeviceHolder();
			convertView = inflater.inflate(R.layout.category_device_list_item_layout, null);
			viewHolder.icon = (SimpleDraweeView) convertView.findViewById(R.id.show_device_icon);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.show_device_name);
			viewHolder.stateView = (TextView) convertView.findViewById(R.id.show_device_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DeviceHolder) convertView.getTag();
		}
		
		// The view named stateView receives productModel text, and every field is rewritten on
		// each bind so recycled rows carry nothing over.
		ProductInfo2 device = devices.get(position);
		ImageLoader.display(viewHolder.icon, Uri.parse(device.imgUrl));
		// name
		viewHolder.nameView.setText(device.name);
		// state
		viewHolder.stateView.setText(device.productModel);
		return convertView;
	}

	class DeviceHolder {
		SimpleDraweeView icon;
		TextView nameView;
		TextView stateView;
	}
}
