/*
 * Shows a titled grid of recommended devices and opens a product screen for the tapped one.
 * setHotSmartResInfo sets the title, keeps the device list and builds a new CategoryListAdapter
 * over it. onItemClick looks the tapped position up in that same kept list, so grid positions and
 * list indexes match.
 */
package com.iflytek.vbox.android.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.vbox.embedded.network.http.entity.request.ProcessInfo;
import com.ixrivio.adapter.CategoryListAdapter;
import com.ixrivio.speakerapp.ProductForSaleActivity;
import com.ixrivio.speakerapp.R;

import java.util.List;

public class SmartHotDeviceLayout extends LinearLayout implements AdapterView.OnItemClickListener {
    private Context context;
    private TextView hotTipText;
    private com.iflytek.vbox.android.view.MyGridView deviceGrid;
    private CategoryListAdapter adapter;
    private List<ProcessInfo> devices = null;

    public SmartHotDeviceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SmartHotDeviceLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.smart_hot_device_show_list_layout, this);
        this.context = context;
        hotTipText = (TextView) findViewById(R.id.show_hot_device_type_tip_text);
        deviceGrid = (MyGridView) findViewById(R.id.show_hot_device_list);
        deviceGrid.setOnItemClickListener(this);
    }

    /**
     * Creates a new adapter on each call instead of updating the old one.
     */
    private void bindAdapter(List<ProcessInfo> devices) {
        adapter = new CategoryListAdapter(context, devices);
        deviceGrid.setAdapter(adapter);
    }

    public void setHotSmartResInfo(List<ProcessInfo> devices) {
        hotTipText.setText(context.getResources().getString(R.string.rec_smart_device));
        this.devices = devices;
        bindAdapter(devices);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        // The position indexes the list stored by setHotSmartResInfo, so items can only be clicked
        // after that call has bound an adapter.
        ProcessInfo processInfo = devices.get(position);
        Intent intent = new Intent(context, ProductForSaleActivity.class);
        intent.putExtra("product_name", processInfo.procName);
        intent.putExtra("product_id", processInfo.procId);
        context.startActivity(intent);
    }
}
