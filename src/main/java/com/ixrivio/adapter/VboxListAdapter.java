/*
 * Lists discovered devices one per row, each with a model icon, a model name and a label built
 * from the serial number plus nicknames from the VboxProfile list. getView asks DeviceSkinManager
 * for a code derived from the device serial, tests it against the codes in a fixed order, and
 * hands the serial to the first matching bind method. Each bind method resolves a color skin for
 * that model and sets the icon from it, with a fallback for unknown skins, then sets the model
 * name text. Bind methods write into the holder field, so they rely on getView having just set it
 * for the current row.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.embedded.local.BroadcastEntity;
import com.iflytek.vbox.embedded.network.http.entity.response.VboxProfile;
import com.ixrivio.speakerapp.R;

import java.util.ArrayList;
import java.util.List;

public class VboxListAdapter extends BaseAdapter {
	private Context context;
	private List<BroadcastEntity> devices = new ArrayList<BroadcastEntity>();
	private List<VboxProfile> deviceTags;
	/**
	 * Shared with every bind method. getView sets it to the current row's holder before
	 * dispatching, and the bind methods reach the row's views only through it.
	 */
	private ViewHolder holder = null;
	/**
	 * Reused across rows to build the label, and emptied before each use.
	 */
	private StringBuffer labelBuilder = new StringBuffer();

	public VboxListAdapter(Context context, List<BroadcastEntity> entity, List<VboxProfile> tags) {
		this.context = context;
		this.devices = entity;
		this.deviceTags = tags;
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_find_vbox_layout, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.vbox_sn);
			holder.typeText = (TextView) convertView.findViewById(R.id.vbox_type_tv);
			holder.iconImage = (ImageView) convertView.findViewById(R.id.vbox_im);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Guards against a position past the current device list. Such a row is returned without
		// being rebound.
		if (position < devices.size()) {
			String dSn = devices.get(position).sn;
			// The order of the checks decides the model when a code matches more than one. A code
			// that matches none gets the same binding as code B.
			String codeValue = DeviceSkinManager.getInstance().resolveSkinPrefix(dSn);
			if (DeviceSkinManager.getInstance().matchesCodeG(codeValue)) {
				bindOl01(dSn);
			} else if (DeviceSkinManager.getInstance().matchesCodeH(codeValue)) {
				bindEdifier(dSn);
			} else if (DeviceSkinManager.getInstance().matchesCodeP(codeValue)) {
				bindEdifierS2000(dSn);
			} else if (DeviceSkinManager.getInstance().matchesCodeB(codeValue)) {
				bindDingdong(dSn);
			} else if (DeviceSkinManager.getInstance().matchesCodeA(codeValue)) {
				bindYouthQc(dSn);
			} else if (DeviceSkinManager.getInstance().matchesCodeC(codeValue)) {
				bindYouthYd(dSn);
			} else if (DeviceSkinManager.getInstance().matchesCodeE(codeValue)) {
				bindJblDingdong(dSn);
			} else if (DeviceSkinManager.getInstance().matchesCodeF(codeValue)) {
				bindJblHlo2(dSn);
			} else if (DeviceSkinManager.getInstance().matchesCodeO(codeValue)) {
				bindSony(dSn);
			} else if (DeviceSkinManager.getInstance().matchesCodeJ(codeValue)) {
				bindCl01(dSn);
			} else if (DeviceSkinManager.getInstance().matchesCodeK(codeValue)) {
				bindA100(dSn);
			} else if (DeviceSkinManager.getInstance().matchesCodeL(codeValue)) {
				bindBatman(dSn);
			} else if (DeviceSkinManager.getInstance().matchesCodeM(codeValue)) {
				bindAfanty(dSn);
			} else if (DeviceSkinManager.getInstance().matchesCodeN(codeValue)) {
				bindXincheng(dSn);
			} else {
				bindDingdong(dSn);
			}

			// The buffer is shared across rows, so without this reset the previous row's label
			// would carry over.
			labelBuilder.setLength(0);
			labelBuilder.append(devices.get(position).sn);
			// Appends "-nickname" for each profile that StringUtils.contains matches against the
			// device's vboxId, in list order. A serial S with matching profiles named a and b
			// gives "S-a-b", and no match gives just "S".
			for (int i = 0; i < deviceTags.size(); i++) {
				if (StringUtils.contains(devices.get(position).vboxId, deviceTags.get(i).vboxId)) {
					labelBuilder.append("-" + deviceTags.get(i).nickname);
				}
			}
			holder.nameText.setText(labelBuilder.toString());
		}
		return convertView;
	}

	static class ViewHolder {
		TextView nameText;
		TextView typeText;
		ImageView iconImage;
	}

	/**
	 * Sets the white HL02 icon in every branch, then the HL02 model name.
	 */
	private void bindJblHlo2(String sn) {
		switch (DeviceSkinManager.getInstance().resolveHl02Skin(sn)) {
		case HL02_WRITE:
			holder.iconImage.setImageResource(R.drawable.icon_hl02_write);
			break;
		default:
			holder.iconImage.setImageResource(R.drawable.icon_hl02_write);
			break;
		}
		holder.typeText.setText(context.getString(R.string.jbl_hlo2));
	}

	/**
	 * Maps red, blue and black skins to their icons, and any other skin shows black.
	 */
	private void bindJblDingdong(String sn) {
		switch (DeviceSkinManager.getInstance().resolveHl01Skin(sn)) {
		case HL01_RED:
			holder.iconImage.setImageResource(R.drawable.icon_hl01_red);
			break;
		case HL01_BLUE:
			holder.iconImage.setImageResource(R.drawable.icon_hl01_blue);
			break;
		case HL01_BLACK:
			holder.iconImage.setImageResource(R.drawable.icon_hl01_black);
			break;
		default:
			holder.iconImage.setImageResource(R.drawable.icon_hl01_black);
			break;
		}
		holder.typeText.setText(context.getString(R.string.jbl_dingd));
	}

	/**
	 * Black, red and white skins get matching icons, and unknown skins fall back to black.
	 */
	private void bindSony(String sn) {
		switch (DeviceSkinManager.getInstance().resolveSonySkin(sn)) {
		case SONY_BLACK:
			holder.iconImage.setImageResource(R.drawable.icon_sony_black);
			break;
		case SONY_RED:
			holder.iconImage.setImageResource(R.drawable.icon_sony_red);
			break;
		case SONY_WRITE:
			holder.iconImage.setImageResource(R.drawable.icon_sony_write);
			break;
		default:
			holder.iconImage.setImageResource(R.drawable.icon_sony_black);
			break;
		}
		holder.typeText.setText(context.getString(R.string.sony_name));
	}

	/**
	 * Blue and orange skins get their own icons, and anything else shows blue.
	 */
	private void bindYouthYd(String sn) {
		switch (DeviceSkinManager.getInstance().resolveYouthTfSkin(sn)) {
		case YOUTH_TF_BLUE:
			holder.iconImage.setImageResource(R.drawable.icon_youth_th_blue);
			break;
		case YOUTH_TH_ORANGE:
			holder.iconImage.setImageResource(R.drawable.icon_youth_th_orange);
			break;
		default:
			holder.iconImage.setImageResource(R.drawable.icon_youth_th_blue);
			break;
		}
		holder.typeText.setText(context.getString(R.string.vbox_youth_yd));
	}

	/**
	 * Five named skins get their own icons, and unrecognized skins show the gold one.
	 */
	private void bindYouthQc(String sn) {
		switch (DeviceSkinManager.getInstance().resolveYouthSkin(sn)) {
		case YOUTH_RED:
			holder.iconImage.setImageResource(R.drawable.icon_youth_red);
			break;
		case YOUTH_GOLD:
			holder.iconImage.setImageResource(R.drawable.icon_youth_gold);
			break;
		case YOUTH_BLUE:
			holder.iconImage.setImageResource(R.drawable.icon_youth_blue);
			break;
		case YOUTH_ROSEGOLD:
			holder.iconImage.setImageResource(R.drawable.icon_youth_rosegold);
			break;
		case YOUTH_ORANGE:
			holder.iconImage.setImageResource(R.drawable.icon_youth_orange);
			break;
		default:
			holder.iconImage.setImageResource(R.drawable.icon_youth_gold);
			break;
		}
		holder.typeText.setText(context.getString(R.string.vbox_youth_qc));
	}

	/**
	 * Every branch sets the black OL01 icon, so the skin lookup does not change the image.
	 */
	private void bindOl01(String sn) {
		switch (DeviceSkinManager.getInstance().resolvePhilipsSkin(sn)) {
		case PHILIPS_BLACK:
			holder.iconImage.setImageResource(R.drawable.icon_ol01_blck);
			break;
		default:
			holder.iconImage.setImageResource(R.drawable.icon_ol01_blck);
			break;
		}
		holder.typeText.setText(context.getString(R.string.vbox_ol01));
	}

	/**
	 * Every branch sets the same Edifier icon before the model name is set.
	 */
	private void bindEdifier(String sn) {
		switch (DeviceSkinManager.getInstance().resolveEdifierSkin(sn)) {
		case EDIFIER_WRITE:
			holder.iconImage.setImageResource(R.drawable.edifier_link_one_icon);
			break;
		default:
			holder.iconImage.setImageResource(R.drawable.edifier_link_one_icon);
			break;
		}
		holder.typeText.setText(context.getString(R.string.vbox_edifier));
	}

	/**
	 * Every branch sets the S2000 icon, so only the model name text differs from other bindings.
	 */
	private void bindEdifierS2000(String dSn) {
		switch (DeviceSkinManager.getInstance().resolveEdifierS2000Skin(dSn)) {
		case EDIFIER_S2000_BLACK:
			holder.iconImage.setImageResource(R.drawable.icon_edifier_s2000);
			break;
		default:
			holder.iconImage.setImageResource(R.drawable.icon_edifier_s2000);
			break;
		}
		holder.typeText.setText(context.getString(R.string.edifier_s2000_name));
	}

	/**
	 * Every branch sets the red CL01 icon before the CL01 model name.
	 */
	private void bindCl01(String sn) {
		switch (DeviceSkinManager.getInstance().resolveCl01Skin(sn)) {
		case CL01_RED:
			holder.iconImage.setImageResource(R.drawable.icon_cl01_red);
			break;
		default:
			holder.iconImage.setImageResource(R.drawable.icon_cl01_red);
			break;
		}
		holder.typeText.setText(context.getString(R.string.vbox_cl01));
	}

	/**
	 * Sets the black A100 icon in every branch, then the A100 model name.
	 */
	private void bindA100(String sn) {
		switch (DeviceSkinManager.getInstance().resolveCl01Skin(sn)) {
		case A3_BLACK:
			holder.iconImage.setImageResource(R.drawable.icon_a100_black);
			break;
		default:
			holder.iconImage.setImageResource(R.drawable.icon_a100_black);
			break;
		}
		holder.typeText.setText(context.getString(R.string.a100_name));
	}

	/**
	 * Black, white, red and blue skins get matching icons, and others show black.
	 */
	private void bindBatman(String sn) {
		switch (DeviceSkinManager.getInstance().resolveBatmanSkin(sn)) {
		case BATMAN_BLACK:
			holder.iconImage.setImageResource(R.drawable.icon_batman_black);
			break;
		case BATMAN_WHITE:
			holder.iconImage.setImageResource(R.drawable.icon_batman_white);
			break;
		case BATMAN_RED:
			holder.iconImage.setImageResource(R.drawable.icon_batman_red);
			break;
		case BATMAN_BLUE:
			holder.iconImage.setImageResource(R.drawable.icon_batman_blue);
			break;
		default:
			holder.iconImage.setImageResource(R.drawable.icon_batman_black);
			break;
		}
		holder.typeText.setText(context.getString(R.string.vbox_batman));
	}

	/**
	 * Every branch sets the black icon before the model name.
	 */
	private void bindXincheng(String dSn) {
		switch (DeviceSkinManager.getInstance().resolveXinchengSkin(dSn)) {
		case XINCHENG_BLACK:
			holder.iconImage.setImageResource(R.drawable.icon_xincheng_black);
			break;
		default:
			holder.iconImage.setImageResource(R.drawable.icon_xincheng_black);
			break;
		}
		holder.typeText.setText(context.getString(R.string.xincheng_name));
	}

	/**
	 * The gray skin uses the icon_afanty_write image, which is also the fallback, while blue and
	 * red get their own icons.
	 */
	private void bindAfanty(String dSn) {
		switch (DeviceSkinManager.getInstance().resolveAfantySkin(dSn)) {
		case AFANTY_GRAY:
			holder.iconImage.setImageResource(R.drawable.icon_afanty_write);
			break;
		case AFANTY_BLUE:
			holder.iconImage.setImageResource(R.drawable.icon_afanty_blue);
			break;
		case AFANTY_RED:
			holder.iconImage.setImageResource(R.drawable.icon_afanty_red);
			break;
		default:
			holder.iconImage.setImageResource(R.drawable.icon_afanty_write);
			break;
		}
		holder.typeText.setText(context.getString(R.string.vbox_afanty));
	}

	/**
	 * Also used for devices whose code matches none of the tested codes. White, black, purple and
	 * red skins get their own icons, and unknown ones show black.
	 */
	private void bindDingdong(String dSn) {
		switch (DeviceSkinManager.getInstance().resolveDingdongSkin(dSn)) {
		case DINGDONG_WHITE:
			holder.iconImage.setImageResource(R.drawable.icon_dingdong_write);
			break;
		case DINGDONG_BLACK:
			holder.iconImage.setImageResource(R.drawable.icon_dingdong_black);
			break;
		case DINGDONG_PURPLE:
			holder.iconImage.setImageResource(R.drawable.icon_dingdong_purple);
			break;
		case DINGDONG_RED:
			holder.iconImage.setImageResource(R.drawable.icon_dingdong_red);
			break;
		default:
			holder.iconImage.setImageResource(R.drawable.icon_dingdong_black);
			break;
		}
		holder.typeText.setText(context.getString(R.string.vbox_dingdong));
	}

}
