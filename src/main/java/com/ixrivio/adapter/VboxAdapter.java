/*
 * Lists the user's speaker devices, each with a model-and-colour icon, a nickname and a check mark
 * on the current device. getView picks an icon helper by testing publishVersion against
 * DeviceSkinManager's model matchers in a fixed order. Each helper resolves a skin from vboxName
 * and writes a drawable into the shared holder. Because the helpers read the holder field that
 * getView has just assigned, they must only be called from getView after that assignment.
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
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.entity.response.VboxAccountInfo;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * @类描述： VBox列表
 */
public class VboxAdapter extends BaseAdapter {
    private Context context;
    private List<VboxAccountInfo> vboxes;
    private LayoutInflater inflater;
    /**
     * Holds the row being bound. getView sets it before any icon helper runs, and every helper
     * writes to holder.icon.
     */
    private ViewHolder holder = null;

    public VboxAdapter(Context context, List<VboxAccountInfo> vboxes) {
        this.context = context;
        this.vboxes = vboxes;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return vboxes.size();
    }

    @Override
    public Object getItem(int position) {
        return vboxes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.current_user_vbox_item_layout, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.user_vbox_icon);
            holder.nickname = (TextView) convertView.findViewById(R.id.user_vbox_nickname);
            holder.checked = (ImageView) convertView.findViewById(R.id.user_vbox_checked);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // publishVersion serves as the model code and vboxName as the skin name for the icon
        // lookup below.
        VboxAccountInfo vboxAccountInfo = vboxes.get(position);
        holder.nickname.setText(vboxAccountInfo.nickname);
        String vboxCode = vboxAccountInfo.publishVersion;
        String skinName = vboxAccountInfo.vboxName;
        // 按设备型号选择图标
        if (DeviceSkinManager.getInstance().matchesCodeD(vboxCode)) {
            setYouthIcon(skinName);
        } else if (DeviceSkinManager.getInstance().matchesCodeC(vboxCode)) {
            setYouthThIcon(skinName);
        } else if (DeviceSkinManager.getInstance().matchesCodeE(vboxCode)) {
            setHl01Icon(skinName);
        } else if (DeviceSkinManager.getInstance().matchesCodeF(vboxCode)) {
            setHl02Icon(skinName);
        } else if (DeviceSkinManager.getInstance().matchesCodeG(vboxCode)) {
            setOl01Icon(skinName);
        }
        else if (DeviceSkinManager.getInstance().matchesCodeH(vboxCode)) {
            setEdifierIcon(skinName);
        }
        else if (DeviceSkinManager.getInstance().matchesCodeP(vboxCode)) {
            setEdifierS2000Icon(skinName);
        } else if (DeviceSkinManager.getInstance().matchesCodeJ(vboxCode)) {
            setCl01Icon(skinName);
        } else if (DeviceSkinManager.getInstance().matchesCodeO(vboxCode)) {
            setSonyIcon(skinName);
        } else if (DeviceSkinManager.getInstance().matchesCodeK(vboxCode)) {
            setA100Icon(skinName);
        } else if (DeviceSkinManager.getInstance().matchesCodeL(vboxCode)) {
            setBatmanIcon(skinName);
        } else if (DeviceSkinManager.getInstance().matchesCodeM(vboxCode)) {
            setAfantyIcon(skinName);
        } else {
            setDingdongIcon(skinName);
        }
        // With a non-empty vboxId, selection is decided by comparing it with the current BSSID or
        // SN. Otherwise vboxName is compared with the linked name stored in VboxPrefs.
        if (StringUtils.isNotEmpty((CharSequence) vboxAccountInfo.vboxId)) {
            String currentSN = CloudCommandManager.getInstance().getCurrentBssidOrSn();
            // currentSN is the receiver of equals, so a null result from getCurrentBssidOrSn
            // throws NullPointerException here.
            if (currentSN.equals(vboxAccountInfo.vboxId)) {
                holder.checked.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, unlike GONE, keeps the check mark's space in the row layout.
                holder.checked.setVisibility(View.INVISIBLE);
            }
        } else {
            String currentSkinName = VboxPrefs.getInstance().getLinkVboxName(false);
            if (currentSkinName.equals(vboxAccountInfo.vboxName)) {
                holder.checked.setVisibility(View.VISIBLE);
            } else {
                holder.checked.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * 设置hl-02box图标
     *
     * @param skinVboxName
     */
    private void setHl02Icon(String skinVboxName) {
        DeviceSkinManager.DeviceSkin skin_hl02 = DeviceSkinManager.getInstance().resolveHl02Skin(skinVboxName);
        // Switching on the resolved enum throws NullPointerException if the resolver returns null;
        // the same holds for every icon helper below. Here the HL02_WRITE case and the default
        // both draw icon_hl02_write, so every skin gets that icon.
        switch (skin_hl02) {
            case HL02_WRITE:
                holder.icon.setImageResource(R.drawable.icon_hl02_write);
                break;
            default:
                holder.icon.setImageResource(R.drawable.icon_hl02_write);
                break;
        }
    }

    /**
     * 设置hl-01box图标
     *
     * @param skinVboxName
     */
    private void setHl01Icon(String skinVboxName) {
        // The three named colours each map to their own icon; any other resolved skin falls back
        // to the black icon.
        DeviceSkinManager.DeviceSkin skin_hl01 = DeviceSkinManager.getInstance().resolveHl01Skin(skinVboxName);
        switch (skin_hl01) {
            case HL01_RED:
                holder.icon.setImageResource(R.drawable.icon_hl01_red);
                break;
            case HL01_BLUE:
                holder.icon.setImageResource(R.drawable.icon_hl01_blue);
                break;
            case HL01_BLACK:
                holder.icon.setImageResource(R.drawable.icon_hl01_black);
                break;
            default:
                holder.icon.setImageResource(R.drawable.icon_hl01_black);
                break;

        }
    }

    private void setSonyIcon(String skinVboxName) {
        // BLACK, RED and WRITE each map to their own icon; any other resolved skin uses the black
        // one.
        DeviceSkinManager.DeviceSkin deviceSkinSony = DeviceSkinManager.getInstance().resolveSonySkin(skinVboxName);
        switch (deviceSkinSony) {
            case SONY_BLACK:
                holder.icon.setImageResource(R.drawable.icon_sony_black);
                break;
            case SONY_RED:
                holder.icon.setImageResource(R.drawable.icon_sony_red);
                break;
            case SONY_WRITE:
                holder.icon.setImageResource(R.drawable.icon_sony_write);
                break;
            default:
                holder.icon.setImageResource(R.drawable.icon_sony_black);
                break;
        }
    }

    private void setYouthThIcon(String skinVboxName) {
        // Resolved through resolveYouthTfSkin. YOUTH_TF_BLUE and YOUTH_TH_ORANGE pick their own
        // icons and everything else falls back to the blue icon. The default case has no break,
        // which changes nothing because it is the last case.
        DeviceSkinManager.DeviceSkin skin_youth_th = DeviceSkinManager.getInstance().resolveYouthTfSkin(skinVboxName);
        switch (skin_youth_th) {
            case YOUTH_TF_BLUE:
                holder.icon.setImageResource(R.drawable.icon_youth_th_blue);
                break;
            case YOUTH_TH_ORANGE:
                holder.icon.setImageResource(R.drawable.icon_youth_th_orange);
                break;
            default:
                holder.icon.setImageResource(R.drawable.icon_youth_th_blue);
        }
    }

    private void setCl01Icon(String skinVboxName) {
        // The CL01_RED case and the default both draw icon_cl01_red, so the resolved skin does not
        // change the icon.
        DeviceSkinManager.DeviceSkin skinCl01 = DeviceSkinManager.getInstance().resolveCl01Skin(skinVboxName);
        switch (skinCl01) {
            case CL01_RED:
                holder.icon.setImageResource(R.drawable.icon_cl01_red);
                break;
            default:
                holder.icon.setImageResource(R.drawable.icon_cl01_red);
                break;
        }
    }
    /**
     * 设置a100图标
     * @param skinVboxName
     */
    private void setA100Icon(String skinVboxName) {
        // Resolved through resolveCl01Skin; icon_a100_black is drawn whether or not the result is
        // A3_BLACK.
        DeviceSkinManager.DeviceSkin skinCl01 = DeviceSkinManager.getInstance().resolveCl01Skin(skinVboxName);
        switch (skinCl01) {
            case A3_BLACK:
                holder.icon.setImageResource(R.drawable.icon_a100_black);
                break;
            default:
                holder.icon.setImageResource(R.drawable.icon_a100_black);
                break;
        }
    }

    private void setBatmanIcon(String skinVboxName) {
        // Four colours each have their own icon; any unmatched skin uses the black icon.
        DeviceSkinManager.DeviceSkin skinBatman = DeviceSkinManager.getInstance().resolveBatmanSkin(skinVboxName);
        switch (skinBatman) {
            case BATMAN_BLACK:
                holder.icon.setImageResource(R.drawable.icon_batman_black);
                break;
            case BATMAN_WHITE:
                holder.icon.setImageResource(R.drawable.icon_batman_white);
                break;
            case BATMAN_RED:
                holder.icon.setImageResource(R.drawable.icon_batman_red);
                break;
            case BATMAN_BLUE:
                holder.icon.setImageResource(R.drawable.icon_batman_blue);
                break;
            default:
                holder.icon.setImageResource(R.drawable.icon_batman_black);
                break;
        }
    }

    private void setAfantyIcon(String skinVboxName) {
        // AFANTY_GRAY draws icon_afanty_write, the same drawable the default uses; BLUE and RED
        // have their own icons.
        DeviceSkinManager.DeviceSkin skinAfanty = DeviceSkinManager.getInstance().resolveAfantySkin(skinVboxName);
        switch (skinAfanty) {
            case AFANTY_GRAY:
                holder.icon.setImageResource(R.drawable.icon_afanty_write);
                break;
            case AFANTY_BLUE:
                holder.icon.setImageResource(R.drawable.icon_afanty_blue);
                break;
            case AFANTY_RED:
                holder.icon.setImageResource(R.drawable.icon_afanty_red);
                break;
            default:
                holder.icon.setImageResource(R.drawable.icon_afanty_write);
                break;
        }
    }

    private void setYouthIcon(String skinVboxName) {
        // Five colours map to their own icons; unmatched skins get the gold icon, the same one
        // YOUTH_GOLD uses.
        DeviceSkinManager.DeviceSkin skin_youth_a3 = DeviceSkinManager.getInstance().resolveYouthSkin(skinVboxName);
        switch (skin_youth_a3) {
            case YOUTH_RED:
                holder.icon.setImageResource(R.drawable.icon_youth_red);
                break;
            case YOUTH_GOLD:
                holder.icon.setImageResource(R.drawable.icon_youth_gold);
                break;
            case YOUTH_BLUE:
                holder.icon.setImageResource(R.drawable.icon_youth_blue);
                break;
            case YOUTH_ROSEGOLD:
                holder.icon.setImageResource(R.drawable.icon_youth_rosegold);
                break;
            case YOUTH_ORANGE:
                holder.icon.setImageResource(R.drawable.icon_youth_orange);
                break;
            default:
                holder.icon.setImageResource(R.drawable.icon_youth_gold);
                break;
        }
    }

    private void setOl01Icon(String skinVboxName) {
        // The single named case and the default both draw icon_ol01_blck, so the icon does not
        // depend on the resolved skin.
        DeviceSkinManager.DeviceSkin skinOl01 = DeviceSkinManager.getInstance().resolvePhilipsSkin(skinVboxName);
        switch (skinOl01) {
            case PHILIPS_BLACK:
                holder.icon.setImageResource(R.drawable.icon_ol01_blck);
                break;
            default:
                holder.icon.setImageResource(R.drawable.icon_ol01_blck);
                break;
        }
    }

    private void setEdifierIcon(String skinVboxName) {
        // Both branches draw the same link icon, so the resolved skin never changes the result.
        DeviceSkinManager.DeviceSkin skinEdifiler = DeviceSkinManager.getInstance().resolveEdifierSkin(skinVboxName);
        switch (skinEdifiler) {
            case EDIFIER_WRITE:
                holder.icon.setImageResource(R.drawable.edifier_link_one_icon);
                break;
            default:
                holder.icon.setImageResource(R.drawable.edifier_link_one_icon);
                break;
        }
    }

    private void setEdifierS2000Icon(String skinVboxName) {
        // Both branches draw one shared drawable, so the result does not depend on which skin
        // resolveEdifierSkin returns.
        DeviceSkinManager.DeviceSkin skinEdifilerS2000 = DeviceSkinManager.getInstance().resolveEdifierSkin(skinVboxName);
        switch (skinEdifilerS2000) {
            case EDIFIER_S2000_BLACK:
                holder.icon.setImageResource(R.drawable.edifier_s2000_linknet_one_icon);
                break;
            default:
                holder.icon.setImageResource(R.drawable.edifier_s2000_linknet_one_icon);
                break;
        }
    }

    private void setDingdongIcon(String skinVboxName) {
        // Used for every code that all the matchers in getView reject. WHITE, BLACK, PURPLE and
        // RED map to their own icons, and any other skin uses the black one.
        DeviceSkinManager.DeviceSkin skinDingdong = DeviceSkinManager.getInstance().resolveDingdongSkin(skinVboxName);
        switch (skinDingdong) {
            case DINGDONG_WHITE:
                holder.icon.setImageResource(R.drawable.icon_dingdong_write);
                break;
            case DINGDONG_BLACK:
                holder.icon.setImageResource(R.drawable.icon_dingdong_black);
                break;
            case DINGDONG_PURPLE:
                holder.icon.setImageResource(R.drawable.icon_dingdong_purple);
                break;
            case DINGDONG_RED:
                holder.icon.setImageResource(R.drawable.icon_dingdong_red);
                break;
            default:
                holder.icon.setImageResource(R.drawable.icon_dingdong_black);
                break;
        }
    }

    /**
     * Views of one device row, created once per inflated row and kept in its tag for reuse.
     */
    class ViewHolder {
        ImageView icon;
        TextView nickname;
        ImageView checked;
    }

}
