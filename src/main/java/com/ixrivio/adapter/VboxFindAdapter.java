/*
 * Builds one list from two device sources, devices found on the local network and devices found
 * over Bluetooth LE, with each non-empty group preceded by a title row. The position arithmetic in
 * getCount, getItemViewType, getItem and getView must agree: type 3 is the local title at position
 * 0, type 0 the local devices, type 2 the BLE title and type 1 the BLE devices. For device rows,
 * bindDeviceType reduces the serial to a product family and dispatches to one bind method, which
 * sets the image and model name on currentHolder. Local rows also get nicknames appended from the
 * bindings whose vboxId matches.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.ble.BleDevice;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.embedded.local.BroadcastEntity;
import com.iflytek.vbox.embedded.network.http.entity.response.VboxProfile;
import com.ixrivio.speakerapp.R;

import java.util.ArrayList;
import java.util.List;

public class VboxFindAdapter extends BaseAdapter {

	private Context context;
	/**
	 * These initializers are replaced by the constructor's arguments, which are kept by reference.
	 */
	private List<BroadcastEntity> localDevices = new ArrayList<BroadcastEntity>();
	/**
	 * Assigned at the start of each getView and read by bindDeviceType and every bind helper.
	 * Those helpers must therefore run only inside getView, after this field is set.
	 */
	private VboxViewHolder currentHolder = null;
	private List<BleDevice> bleDevices = new ArrayList<BleDevice>();
	/**
	 * Reused across rows to build the label for local devices, and cleared before each use.
	 */
	private StringBuffer buffer = new StringBuffer();
	private List<VboxProfile> bindings;

	public VboxFindAdapter(Context context,
			List<BroadcastEntity> localDevices,
			List<BleDevice> bleDevices, List<VboxProfile> bindings) {
		this.context = context;
		this.localDevices = localDevices;
		this.bleDevices = bleDevices;
		this.bindings = bindings;
	}

	@Override
	public int getCount() {
		// Each non-empty group adds one title row. Example: 2 local and 3 BLE devices give
		// (2+1)+(1+3)=7 rows; 0 local and 3 BLE give 4.
		int size = 0;
		if (localDevices.size() > 0) {
			size = localDevices.size() + 1;
		}
		if (bleDevices.size() > 0) {
			size += 1;
			size += bleDevices.size();
		}
		return size;
	}

	/**
	 * Title rows return null. These indices skip the title rows the same way getView does, so
	 * they match the rows getView shows.
	 */
	@Override
	public Object getItem(int position) {
		Object obj = null;
		int type = getItemViewType(position);
		// With local devices present, local rows occupy positions 1..size, so position-1 is the
		// index.
		if (type == 0) {
			obj = localDevices.get(position - 1);
		} else if (type == 1) {
			// BLE rows come after the local title, the local rows and the BLE title. With 2 local
			// devices, position 4 maps to 4-2-2=0. Without local devices only the BLE title comes
			// before them, so the index is position-1.
			obj = bleDevices.get(localDevices.isEmpty() ? position - 1
					: position - localDevices.size() - 2);
		}
		return obj;
	}

	@Override
	public int getViewTypeCount() {
		// Four types, 0 to 3, let the list recycle title rows and device rows separately, even
		// though all of them use one layout.
		return 4;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		int type = 0;
		// Position 0 is always a title: the local title when local devices exist, otherwise the
		// BLE title. If both lists are empty the type stays 0, but getCount is then 0, so this
		// case is never requested.
		if (position == 0) {
			// title
			if (!localDevices.isEmpty()) {
				type = 3;
			} else if (!bleDevices.isEmpty()) {
				type = 2;
			}
		} else {
			if (!localDevices.isEmpty()) {
				// Example with 2 local devices: positions 1 and 2 are local rows, 3 is the BLE
				// title, and 4 onward are BLE rows.
				if (position < localDevices.size() + 1) {
					type = 0;
				} else {
					if (position == localDevices.size() + 1) {
						// title
						type = 2;
					} else {
						// ble
						type = 1;
					}
				}
			} else {
				// With no local group, position 0 was the BLE title, so every later position is a
				// BLE row.
				type = 1;
			}
		}
		return type;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			currentHolder = new VboxViewHolder();
			// Every type inflates the same layout, which contains both the title block and the
			// device block. getView switches their visibility per type, so each branch must set
			// both blocks.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_find_vbox_layout, null);
			currentHolder.titleLayout = (LinearLayout) convertView
					.findViewById(R.id.type_title_layout);
			currentHolder.titleView = (TextView) convertView
					.findViewById(R.id.type_title);
			currentHolder.rootLayout = (RelativeLayout) convertView
					.findViewById(R.id.vbox_location);
			currentHolder.snView = (TextView) convertView
					.findViewById(R.id.vbox_sn);
			currentHolder.typeView = (TextView) convertView
					.findViewById(R.id.vbox_type_tv);
			currentHolder.imageView = (ImageView) convertView
					.findViewById(R.id.vbox_im);
			convertView.setTag(currentHolder);
		} else {
			currentHolder = (VboxViewHolder) convertView.getTag();
		}
		// Made non-clickable on every bind, so the title block does not take touches itself.
		currentHolder.titleLayout.setClickable(false);
		int type = getItemViewType(position);
		switch (type) {
		case 0:
			currentHolder.rootLayout.setVisibility(View.VISIBLE);
			currentHolder.titleLayout.setVisibility(View.GONE);
			int pos = position - 1;
			// bindDeviceType writes the bare serial into snView, so the combined label has to be
			// written after it, or that call would overwrite it. Each binding whose vboxId equals
			// this device's appends "-nickname", so two matches give sn-a-b, and no match leaves
			// the serial alone.
			bindDeviceType(localDevices.get(pos).sn);
			buffer.setLength(0);
			buffer.append(localDevices.get(pos).sn);
			for (int y = 0; y < bindings.size(); y++) {
				if (StringUtils.equals(
						(CharSequence) localDevices.get(pos).vboxId,
						(CharSequence) bindings.get(y).vboxId)) {
					buffer.append("-" + bindings.get(y).nickname);
				}
			}
			currentHolder.snView.setText(buffer.toString());

			break;
		case 1:
			currentHolder.rootLayout.setVisibility(View.VISIBLE);
			currentHolder.titleLayout.setVisibility(View.GONE);
			// localDevices.size() is 0 in this branch, so this reduces to position-1, the same
			// index getItem uses.
			if (localDevices.isEmpty()) {
				pos = position - localDevices.size() - 1;
			} else {
				pos = position - localDevices.size() - 2;
			}
			// BLE rows show only the serial and model set by bindDeviceType; no nickname lookup is
			// done for them.
			bindDeviceType(bleDevices.get(pos).getSn());
			break;
		case 2:
			// Title rows hide the device block; the two title types differ only in their text.
			currentHolder.rootLayout.setVisibility(View.GONE);
			currentHolder.titleLayout.setVisibility(View.VISIBLE);
			currentHolder.titleView.setText("手动联网并添加");
			break;
		case 3:
			currentHolder.rootLayout.setVisibility(View.GONE);
			currentHolder.titleLayout.setVisibility(View.VISIBLE);
			currentHolder.titleView.setText("快捷添加");
			break;
		default:
			break;
		}

		return convertView;
	}

	/**
	 * @Title: bindDeviceType
	 * @Description: 绑定设备类型
	 * @param productCode
	 * @return: void
	 */
	private void bindDeviceType(String productCode) {
		// The serial is first reduced to a skin prefix. The matchers are then tried in order and
		// the first match wins, and bindDingdong also handles any prefix that matches none of
		// them. Reordering the checks changes the result whenever a prefix satisfies more than one
		// matcher.
		String sn = DeviceSkinManager.getInstance().resolveSkinPrefix(
				productCode);
		if (DeviceSkinManager.getInstance().matchesCodeG(sn)) {
			bindOl01(productCode);
		} else if (DeviceSkinManager.getInstance().matchesCodeH(sn)) {
			bindEdifier(productCode);
		} else if (DeviceSkinManager.getInstance().matchesCodeP(sn)) {
			bindEdifierS2000(productCode);
		} else if (DeviceSkinManager.getInstance().matchesCodeB(sn)) {
			bindDingdong(productCode);
		} else if (DeviceSkinManager.getInstance().matchesCodeA(sn)) {
			bindYouthQc(productCode);
		} else if (DeviceSkinManager.getInstance().matchesCodeC(sn)) {
			bindYouthTh(productCode);
		} else if (DeviceSkinManager.getInstance().matchesCodeE(sn)) {
			bindHl01(productCode);
		} else if (DeviceSkinManager.getInstance().matchesCodeF(sn)) {
			bindHl02(productCode);
		} else if (DeviceSkinManager.getInstance().matchesCodeO(sn)) {
			bindSony(productCode);
		} else if (DeviceSkinManager.getInstance().matchesCodeJ(sn)) {
			bindCl01(productCode);
		} else if (DeviceSkinManager.getInstance().matchesCodeK(sn)) {
			bindA100(productCode);
		} else if (DeviceSkinManager.getInstance().matchesCodeL(sn)) {
			bindBatman(productCode);
		} else if (DeviceSkinManager.getInstance().matchesCodeM(sn)) {
			bindAfanty(productCode);
		} else {
			bindDingdong(productCode);
		}

		// Ends by writing the full serial, not the prefix, into snView. Callers that need a longer
		// label must set it after this call.
		currentHolder.snView.setText(productCode);
	}

	/**
	 * Each bind helper has the same shape. It asks DeviceSkinManager for the serial's colour
	 * variant, sets the matching drawable with a default for unknown variants, and then sets the
	 * model name. Here the named case and the default use the same drawable.
	 */
	private void bindHl02(String sn) {
		switch (DeviceSkinManager.getInstance()
				.resolveHl02Skin(sn)) {
		case HL02_WRITE:
			currentHolder.imageView
					.setImageResource(R.drawable.icon_hl02_write);
			break;
		default:
			currentHolder.imageView
					.setImageResource(R.drawable.icon_hl02_write);
		}
		currentHolder.typeView.setText(context
				.getString(R.string.jbl_hlo2));
	}

	/**
	 * Three colours are mapped, and unknown colours fall back to the black image.
	 */
	private void bindHl01(String sn) {
		switch (DeviceSkinManager.getInstance()
				.resolveHl01Skin(sn)) {
		case HL01_RED:
			currentHolder.imageView.setImageResource(R.drawable.icon_hl01_red);
			break;
		case HL01_BLUE:
			currentHolder.imageView.setImageResource(R.drawable.icon_hl01_blue);
			break;
		case HL01_BLACK:
			currentHolder.imageView.setImageResource(R.drawable.icon_hl01_black);
			break;
		default:
			currentHolder.imageView.setImageResource(R.drawable.icon_hl01_black);
		}
		currentHolder.typeView
				.setText(context.getString(R.string.jbl_dingd));
	}

	/**
	 * Black, red and white are mapped, and black is also the fallback.
	 */
	private void bindSony(String sn) {
		switch (DeviceSkinManager.getInstance()
				.resolveSonySkin(sn)) {
		case SONY_BLACK:
			currentHolder.imageView
					.setImageResource(R.drawable.icon_sony_black);
			break;
		case SONY_RED:
			currentHolder.imageView.setImageResource(R.drawable.icon_sony_red);
			break;
		case SONY_WRITE:
			currentHolder.imageView
					.setImageResource(R.drawable.icon_sony_write);
			break;
		default:
			currentHolder.imageView
					.setImageResource(R.drawable.icon_sony_black);
		}
		currentHolder.typeView.setText(context
				.getString(R.string.sony_name));
	}

	/**
	 * The variant is resolved with resolveYouthTfSkin, and blue is the fallback.
	 */
	private void bindYouthTh(String sn) {
		switch (DeviceSkinManager.getInstance()
				.resolveYouthTfSkin(sn)) {
		case YOUTH_TF_BLUE:
			currentHolder.imageView
					.setImageResource(R.drawable.icon_youth_th_blue);
			break;
		case YOUTH_TH_ORANGE:
			currentHolder.imageView
					.setImageResource(R.drawable.icon_youth_th_orange);
			break;
		default:
			currentHolder.imageView
					.setImageResource(R.drawable.icon_youth_th_blue);
		}
		currentHolder.typeView
				.setText(context.getString(R.string.vbox_youth_yd));
	}

	/**
	 * Five colours are mapped, and any other variant shows the gold image.
	 */
	private void bindYouthQc(String sn) {
		switch (DeviceSkinManager.getInstance()
				.resolveYouthSkin(sn)) {
		case YOUTH_RED:
			currentHolder.imageView
					.setImageResource(R.drawable.icon_youth_red);
			break;
		case YOUTH_GOLD:
			currentHolder.imageView.setImageResource(R.drawable.icon_youth_gold);
			break;
		case YOUTH_BLUE:
			currentHolder.imageView.setImageResource(R.drawable.icon_youth_blue);
			break;
		case YOUTH_ROSEGOLD:
			currentHolder.imageView
					.setImageResource(R.drawable.icon_youth_rosegold);
			break;
		case YOUTH_ORANGE:
			currentHolder.imageView
					.setImageResource(R.drawable.icon_youth_orange);
			break;
		default:
			currentHolder.imageView.setImageResource(R.drawable.icon_youth_gold);
		}
		currentHolder.typeView
				.setText(context.getString(R.string.vbox_youth_qc));
	}

	/**
	 * Only one variant exists, and it shares its drawable with the default.
	 */
	private void bindOl01(String sn) {
		switch (DeviceSkinManager.getInstance()
				.resolvePhilipsSkin(sn)) {
		case PHILIPS_BLACK:
			currentHolder.imageView
					.setImageResource(R.drawable.icon_ol01_blck);
			break;
		default:
			currentHolder.imageView
					.setImageResource(R.drawable.icon_ol01_blck);
		}
		currentHolder.typeView
				.setText(context.getString(R.string.vbox_ol01));
	}

	private void bindEdifier(String sn) {
		switch (DeviceSkinManager.getInstance()
				.resolveEdifierSkin(sn)) {
		case EDIFIER_WRITE:
			currentHolder.imageView
					.setImageResource(R.drawable.edifier_link_one_icon);
			break;
		default:
			currentHolder.imageView
					.setImageResource(R.drawable.edifier_link_one_icon);
		}
		currentHolder.typeView
				.setText(context.getString(R.string.vbox_edifier));
	}

	private void bindEdifierS2000(String sn) {
		switch (DeviceSkinManager.getInstance()
				.resolveEdifierS2000Skin(sn)) {
		case EDIFIER_S2000_BLACK:
			currentHolder.imageView
					.setImageResource(R.drawable.edifier_s2000_linknet_one_icon);
			break;
		default:
			currentHolder.imageView
					.setImageResource(R.drawable.edifier_s2000_linknet_one_icon);
		}
		currentHolder.typeView
				.setText(context.getString(R.string.edifier_s2000_name));
	}

	private void bindCl01(String sn) {
		switch (DeviceSkinManager.getInstance()
				.resolveCl01Skin(sn)) {
		case CL01_RED:
			currentHolder.imageView
					.setImageResource(R.drawable.icon_cl01_red);
			break;
		default:
			currentHolder.imageView
					.setImageResource(R.drawable.icon_cl01_red);
		}
		currentHolder.typeView
				.setText(context.getString(R.string.vbox_cl01));
	}

	private void bindA100(String sn) {
		switch (DeviceSkinManager.getInstance()
				.resolveCl01Skin(sn)) {
		case A3_BLACK:
			currentHolder.imageView
					.setImageResource(R.drawable.icon_a100_black);
			break;
		default:
			currentHolder.imageView
					.setImageResource(R.drawable.icon_a100_black);
		}
		currentHolder.typeView
				.setText(context.getString(R.string.a100_name));
	}



	/**
	 * Four colours are mapped, and unknown variants fall back to black.
	 */
	private void bindBatman(String sn) {
		switch (DeviceSkinManager.getInstance()
				.resolveBatmanSkin(sn)) {

		case BATMAN_BLACK:
			currentHolder.imageView
					.setImageResource(R.drawable.icon_batman_black);
			break;
		case BATMAN_WHITE:
			currentHolder.imageView
					.setImageResource(R.drawable.icon_batman_white);
			break;
		case BATMAN_RED:
			currentHolder.imageView
					.setImageResource(R.drawable.icon_batman_red);
			break;
		case BATMAN_BLUE:
			currentHolder.imageView
					.setImageResource(R.drawable.icon_batman_blue);
			break;
		default:
			currentHolder.imageView
					.setImageResource(R.drawable.icon_batman_black);
		}
		currentHolder.typeView
				.setText(context.getString(R.string.vbox_batman));
	}

	/**
	 * The gray variant and the fallback share the same drawable.
	 */
	private void bindAfanty(String sn) {

		switch (DeviceSkinManager.getInstance()
				.resolveAfantySkin(sn)) {
		case AFANTY_GRAY:
			currentHolder.imageView
					.setImageResource(R.drawable.icon_afanty_write);
			break;
		case AFANTY_BLUE:
			currentHolder.imageView
					.setImageResource(R.drawable.icon_afanty_blue);
			break;
		case AFANTY_RED:
			currentHolder.imageView
					.setImageResource(R.drawable.icon_afanty_red);
			break;
		default:
			currentHolder.imageView
					.setImageResource(R.drawable.icon_afanty_write);
		}
		currentHolder.typeView
				.setText(context.getString(R.string.vbox_afanty));
	}

	/**
	 * @Title: bindDingdong
	 * @Description: 叮咚系列
	 * @param sn
	 * @return: void
	 */
	private void bindDingdong(String sn) {
		// bindDeviceType also uses this as its catch-all, so serials that match no family are
		// resolved here too. Unknown colours show the black image.
		switch (DeviceSkinManager.getInstance()
				.resolveDingdongSkin(sn)) {
		case DINGDONG_WHITE:
			currentHolder.imageView
					.setImageResource(R.drawable.icon_dingdong_write);
			break;
		case DINGDONG_BLACK:
			currentHolder.imageView
					.setImageResource(R.drawable.icon_dingdong_black);
			break;
		case DINGDONG_PURPLE:
			currentHolder.imageView
					.setImageResource(R.drawable.icon_dingdong_purple);
			break;
		case DINGDONG_RED:
			currentHolder.imageView
					.setImageResource(R.drawable.icon_dingdong_red);
			break;
		default:
			currentHolder.imageView
					.setImageResource(R.drawable.icon_dingdong_black);
		}
		currentHolder.typeView
				.setText(context.getString(R.string.vbox_dingdong));
	}

	/**
	 * One holder serves all four row types because they share one layout. Title rows use
	 * titleLayout and titleView; device rows use the other four views.
	 */
	static class VboxViewHolder {
		RelativeLayout rootLayout;
		LinearLayout titleLayout;
		TextView snView;
		TextView typeView;
		ImageView imageView;
		TextView titleView;
	}

}
