/*
 * Shows a list of parameter rows under a title and refreshes a row when a place is chosen. The
 * constructor stores the items, inflates the layout, then adds one TitleSysparamView per item. It
 * also registers with PoiManager, so onPoiSelected can push each new AddressInfo to every row
 * whose POI name equals the address name. The POI button opens ServiceHelpActivity.
 */
package com.iflytek.vbox.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.vbox.android.util.PoiManager;
import com.iflytek.vbox.embedded.network.http.entity.request.AddressInfo;
import com.iflytek.vbox.embedded.network.http.entity.request.NameValuePair;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.ServiceHelpActivity;

import java.util.List;

@SuppressLint("NewApi")
public class SysParamTitleView extends LinearLayout implements OnClickListener, PoiManager.PoiListener {
    private Context context;
    private LinearLayout container;
    private TextView titleText;
    private TextView poiButton;
    private EditText clearEdit;
    List<NameValuePair> items;
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.edit_clear:
            clearEdit.setText("");
            break;
        case R.id.sysparam_edit_poi:
            Intent intent = new Intent(context, ServiceHelpActivity.class);
            context.startActivity(intent);
            break;
        default:
            break;
        }
    }
    
    /**
     * The order matters: populateItems fills the container that initView looks up, and items must
     * be a non-null list.
     */
    public SysParamTitleView(Context context, List<NameValuePair> items) {
        super(context);
        this.items = items;
        initView(context);
        populateItems();
    }
    
    private void initView(Context context) {
        this.context = context;
        View.inflate(context, R.layout.sysparam_title_item, this);
        container = (LinearLayout) findViewById(R.id.sysparam_ll);
        
        titleText = (TextView) findViewById(R.id.text_title_gray);
        
        poiButton = (TextView) findViewById(R.id.sysparam_edit_poi);
        poiButton.setOnClickListener(this);
    }
    
    private void populateItems() {
        // Registers with the PoiManager singleton on construction and unregisters when the view
        // leaves its window (OpenPlatformActivity builds a new one on each refresh).
        PoiManager.getInstance().addListener(this);
        // Empties the container first, so the rows always match the current items one for one, in
        // list order.
        container.removeAllViews();
        // 标题的text
        for (int i = 0; i < items.size(); i++) {
            TitleSysparamView view = new TitleSysparamView(context, items.get(i));
            container.addView(view);
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PoiManager.getInstance().removeListener(this);
    }

    @Override
    public void onPoiSelected(PoiManager.PoiCategory category, AddressInfo newPoi) {
        updatePoi(newPoi);
    }
    
    private void updatePoi(AddressInfo address) {
        // Scans all rows and updates each one whose POI name matches, so rows with the same name
        // all receive the same address; children that are not rows are skipped.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof TitleSysparamView) {
                if (((TitleSysparamView) child).getPoiName().equals(address.name)) {
                    ((TitleSysparamView) child).setSysparamInfo(address);
                }
            }
        }
    }
    
}
