/*
 * Shows a place name and its address in two text lines inflated from a layout. They are filled
 * from a NameValuePair at construction or later from an AddressInfo through setSysparamInfo.
 */
package com.iflytek.vbox.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.vbox.embedded.network.http.entity.request.AddressInfo;
import com.iflytek.vbox.embedded.network.http.entity.request.NameValuePair;
import com.ixrivio.speakerapp.R;

/**
 * @description: 比如界面显示的 家 ＋ 地址  类
 */
@SuppressLint("NewApi")
public class TitleSysparamView extends LinearLayout {
    private TextView       nameView;     //poi(家或者公司) 的名字
    private TextView       valueView;    //poi地址
    private Context        context;
    private NameValuePair  sysparam;     //系统参数

    public TitleSysparamView(Context context, NameValuePair sysparam) {
        super(context);
        this.sysparam = sysparam;
        initView(context);
        bindData();
    }

    public TitleSysparamView(Context context) {
        super(context);
        initView(context);
        bindData();
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.sysparam_item, this); //找到布局 显示到主界面上

        nameView = (TextView) findViewById(R.id.sysparam_poi_name);
        valueView = (TextView) findViewById(R.id.sysparam_poi_value);
    }

    private void bindData() {
        // With the one-argument constructor sysparam stays null and the inflated text is left as
        // it is.
        if (sysparam != null) {
            nameView.setText(sysparam.name);
            valueView.setText(sysparam.value);
        }
    }

    /**
     * Returns the name held in sysparam, not the text on screen, so it does not follow
     * setSysparamInfo.
     */
    public String getPoiName() {
        return sysparam.name;
    }

    public void setSysparamInfo(AddressInfo sysparamInfo) {
        // A null AddressInfo leaves the current text unchanged.
        if (sysparamInfo != null) {
            nameView.setText(sysparamInfo.name);
            valueView.setText(sysparamInfo.address);
        }
    }


}
