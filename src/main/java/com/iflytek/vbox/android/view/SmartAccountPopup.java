/*
 * Bottom menu of smart-home account rows over a dimmed backdrop; tapping a row closes the menu and
 * calls the matching SmartAccountListener method. The constructor inflates the menu, then shows or
 * hides rows based on the device model, the cloud connection and the box version read from prefs,
 * and only then binds the click handlers. Visibility is decided once, at construction, so a popup
 * built before the connection comes up keeps the rows it had at that time.
 */
package com.iflytek.vbox.android.view;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.ixrivio.speakerapp.R;

public class SmartAccountPopup implements View.OnClickListener{

    private PopupWindow menuPopup;
    private PopupWindow backdropPopup;
    private Activity activity;

    private View anchorView;
    private View menuView;
    /**
     * Optional; each click branch checks it for null.
     */
    private SmartAccountListener listener;

    private LinearLayout weilianItem;
    private LinearLayout meijuItem;
    private LinearLayout mihomeItem;
    private LinearLayout minibandItem;
    private LinearLayout hueItem;
    private LinearLayout haierItem;
    private LinearLayout boschItem;
    private LinearLayout broadlinkItem;

    public void setListener(SmartAccountListener listener) {
        this.listener = listener;
    }

    /**
     * One callback per menu row, each called after the menu has already been dismissed.
     */
    public interface SmartAccountListener {

        void onWeilianSelected();

        void onMeijuSelected();

        void onMiBandSelected();

        void onMiHomeSelected();

        void onHueSelected();

        void onHaierSelected();

        void onBoschSelected();

        void onBroadLinkSelected();
    }

    /**
     * initMenu must run first, because updateItemVisibility and bindClickListeners both use the
     * row fields it looks up.
     */
    public SmartAccountPopup(Activity act) {
        activity = act;
        initMenu();
        updateItemVisibility();
        bindClickListeners();
    }

    /**
     * This method only turns rows visible, except for two rows it always hides at the end. Rows it
     * does not reach keep the visibility set in the layout, and the mihome row is never touched
     * here.
     */
    private void updateItemVisibility() {

        String vboxVersion = VboxPrefs.getInstance().getVboxVersion();
        if(DeviceSkinManager.getInstance().isDeviceModelC() && CloudCommandManager.getInstance().isConnected() && StringUtils.isNotEmpty(vboxVersion)) {
            // The version checks read the digits of the version string as one number. For example,
            // 229300 passes the first test and shows two rows, 228500 shows only one of them, and
            // any value above 309345 also shows a third row, independently of the first test.
            if(Integer.parseInt(com.iflytek.vbox.android.util.StringUtils.stripNonDigits(vboxVersion)) >= 229246) {
                minibandItem.setVisibility(View.VISIBLE);
                meijuItem.setVisibility(View.VISIBLE);
            } else if(Integer.parseInt(com.iflytek.vbox.android.util.StringUtils.stripNonDigits(vboxVersion)) >= 228000) {
                meijuItem.setVisibility(View.VISIBLE);
            }

            if(Integer.parseInt(com.iflytek.vbox.android.util.StringUtils.stripNonDigits(vboxVersion)) > 309345){
                hueItem.setVisibility(View.VISIBLE);
            }
        }

        // For these three model checks a live cloud connection is enough; no version is read.
        if(DeviceSkinManager.getInstance().isDeviceModelL() && CloudCommandManager.getInstance().isConnected()){
            minibandItem.setVisibility(View.VISIBLE);
            meijuItem.setVisibility(View.VISIBLE);
            hueItem.setVisibility(View.VISIBLE);
        }

        if(DeviceSkinManager.getInstance().isDeviceModelM() && CloudCommandManager.getInstance().isConnected()) {
            minibandItem.setVisibility(View.VISIBLE);
            meijuItem.setVisibility(View.VISIBLE);
            hueItem.setVisibility(View.VISIBLE);
        }

        if(DeviceSkinManager.getInstance().isDeviceModelN() && CloudCommandManager.getInstance().isConnected()) {
            minibandItem.setVisibility(View.VISIBLE);
            meijuItem.setVisibility(View.VISIBLE);
            hueItem.setVisibility(View.VISIBLE);
        }

        // Two rows depend only on the model being one of these five, with no connection or version
        // check.
        if (DeviceSkinManager.getInstance().isDeviceModelM() || DeviceSkinManager.getInstance().isDeviceModelC() || DeviceSkinManager.getInstance().isDeviceModelL() || DeviceSkinManager.getInstance().isDeviceModelI() || DeviceSkinManager.getInstance().isDeviceModelN()) {
            boschItem.setVisibility(View.VISIBLE);
            broadlinkItem.setVisibility(View.VISIBLE);
        }
        // Applied last, so these two rows stay hidden whatever the checks above did.
        weilianItem.setVisibility(View.GONE);
        haierItem.setVisibility(View.GONE);
    }


    /**
     * The backdrop is shown first so the menu lies above it; the anchor only supplies the window
     * to show in.
     */
    public void show(View anchor) {
        anchorView = anchor;
        backdropPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        menuPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    private void initMenu() {
        initBackdropPopup();
        menuView = LayoutInflater.from(activity).inflate(R.layout.pop_smart_account_menu, null);
        weilianItem = (LinearLayout) menuView.findViewById(R.id.ll_weilian);
        meijuItem = (LinearLayout) menuView.findViewById(R.id.ll_meiju);
        mihomeItem = (LinearLayout) menuView.findViewById(R.id.ll_mihome);
        minibandItem = (LinearLayout) menuView.findViewById(R.id.ll_miband);
        hueItem = (LinearLayout) menuView.findViewById(R.id.ll_hue);

        haierItem = (LinearLayout) menuView.findViewById(R.id.ll_haier);
        boschItem = (LinearLayout) menuView.findViewById(R.id.ll_bosch);
        broadlinkItem = (LinearLayout) menuView.findViewById(R.id.ll_broad_link);
        menuPopup = new PopupWindow(menuView);
        menuPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        menuPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopup.setAnimationStyle(R.style.IVBoxAnimationFade);
        // Closing the menu also closes the backdrop, and the isShowing checks keep the two dismiss
        // listeners from looping.
        menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                if (backdropPopup != null && backdropPopup.isShowing()) {
                    backdropPopup.dismiss();
                }
            }
        });
    }

    private void initBackdropPopup() {
        View empty = new View(activity);
        empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backdropPopup.dismiss();
            }
        });
        backdropPopup = new PopupWindow(empty);
        backdropPopup.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        backdropPopup.setHeight(ActionBar.LayoutParams.MATCH_PARENT);
        // Focusable and outside-touchable, so a tap or a back press closes the backdrop and,
        // through its listener, the menu.
        backdropPopup.setFocusable(true);
        backdropPopup.setBackgroundDrawable(new ColorDrawable(Color.argb(0x80, 0, 0, 0)));
        backdropPopup.setOutsideTouchable(true);
        backdropPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                if (menuPopup != null && menuPopup.isShowing()) {
                    menuPopup.dismiss();
                }
            }
        });
    }


    private void bindClickListeners() {
        weilianItem.setOnClickListener(this);
        meijuItem.setOnClickListener(this);
        minibandItem.setOnClickListener(this);
        mihomeItem.setOnClickListener(this);
        hueItem.setOnClickListener(this);
        // The menu's root view also gets this listener, so a tap on its background closes the menu
        // through the first line of onClick.
        menuView.setOnClickListener(this);

        haierItem.setOnClickListener(this);
        boschItem.setOnClickListener(this);
        broadlinkItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dismissing comes first for every click, so each callback runs with the menu gone and the
        // backdrop already closed by the dismiss listener.
        menuPopup.dismiss();
        switch (view.getId()) {
            case R.id.ll_weilian:
                if(listener != null){
                    listener.onWeilianSelected();
                }
                break;
            case R.id.ll_meiju:
                if(listener != null){
                    listener.onMeijuSelected();
                }
                break;
            case R.id.ll_mihome:
                if (listener != null) {
                    listener.onMiHomeSelected();
                }
                break;
            case R.id.ll_miband:
                if (listener != null) {
                    listener.onMiBandSelected();
                }
                break;
            case R.id.ll_hue:
                if (listener != null) {
                    listener.onHueSelected();
                }
                break;
            case R.id.ll_haier:
                if(listener != null){
                    listener.onHaierSelected();
                }
                break;
            case R.id.ll_bosch:
                if(listener != null){
                    listener.onBoschSelected();
                }
                break;
            case R.id.ll_broad_link:
                if(listener !=null){
                    listener.onBroadLinkSelected();
                }
                break;
        }
    }
}
