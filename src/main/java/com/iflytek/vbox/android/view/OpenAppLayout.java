/*
 * Shows one section of open apps as a title line and a vertical list of app rows.
 * setOpenAppResInfo picks the title from the section's display type and hands the apps to
 * renderAppList. That method reuses existing row views, trims surplus ones and inflates missing
 * ones before filling each row. Each row's index is stored in a view tag and reported through
 * OnAppClickListener when the row is tapped.
 */
package com.iflytek.vbox.android.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.image.ImageLoader;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.vbox.embedded.network.http.entity.request.BizInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.LogoInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.OpenBizSection;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * <dl>
 * <dt><b>Title: 开放应用列表界面的嵌套布局</b></dt>
 * </dl>
 */
public class OpenAppLayout extends LinearLayout {
    private Context context;

    private TextView tipText;

    private LinearLayout deviceList;

    private OnAppClickListener listener = null;

    public OpenAppLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OpenAppLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.open_app_show_list_layout, this);
        this.context = context;
        tipText = (TextView) findViewById(R.id.show_device_type_tip_text);
        deviceList = (LinearLayout) findViewById(R.id.show_device_list);
    }

    /**
     * Recycles rows by position; e.g. five existing rows and three apps remove the last two, while
     * two rows and four apps reuse two and inflate two more.
     */
    private void renderAppList(List<BizInfo> deviceList, Context context) {
        int rtSize = deviceList.size();
        int localSize = this.deviceList.getChildCount();
        if (rtSize > 0 && localSize > rtSize) {
            this.deviceList.removeViews(rtSize, localSize - rtSize);
            // localSize is re-read after trimming so the loop knows how many rows are left to
            // reuse.
            localSize = this.deviceList.getChildCount();
        }

        View deviceItem;
        DeviceViewHolder deviceHolder;
        for (int i = 0; i < rtSize; i++) {
            BizInfo jsBizInfo = deviceList.get(i);
            if (i < localSize) {
                deviceItem = this.deviceList.getChildAt(i);
                // Reused rows carry the DeviceViewHolder set in the default tag when they were
                // inflated.
                deviceHolder = (DeviceViewHolder) deviceItem.getTag();
            } else {
                deviceHolder = new DeviceViewHolder();
                deviceItem = LayoutInflater.from(context).inflate(R.layout.linearlayout_open_app_item_layout, null);
                deviceHolder.icon = (SimpleDraweeView) deviceItem.findViewById(R.id.open_biz_img);
                deviceHolder.nameText = (TextView) deviceItem.findViewById(R.id.open_biz_name_text);
                deviceHolder.introText = (TextView) deviceItem.findViewById(R.id.open_biz_introduce_text);
                deviceHolder.openStateText = (TextView) deviceItem.findViewById(R.id.open_biz_isuseropen_texts);
                deviceItem.setTag(deviceHolder);
                this.deviceList.addView(deviceItem);
            }

            // pics holds JSON decoded into a LogoInfo; when decoding yields null the icon is left
            // unchanged, which on a reused row means the previous app's image.
            LogoInfo logoInfo = JsonUtils.fromJson(jsBizInfo.pics, LogoInfo.class);
            if (null != logoInfo) {
                ImageLoader.display(deviceHolder.icon, Uri.parse(logoInfo.logoIdUrl));
            }
            deviceHolder.nameText.setText(jsBizInfo.bizShowName);
            deviceHolder.introText.setText(jsBizInfo.introduce);
            // Only the value "1" shows the open-state label; any other value makes it INVISIBLE,
            // which keeps its space in the row.
            if ("1".equals(jsBizInfo.isUserOpen)) {
                deviceHolder.openStateText.setVisibility(View.VISIBLE);
            } else {
                deviceHolder.openStateText.setVisibility(View.INVISIBLE);
            }

            // The index goes under a keyed tag so it sits beside the holder in the default tag;
            // the click handler reads it back.
            deviceItem.setTag(R.id.recommend_index, i);
            deviceItem.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAppClick((int) v.getTag(R.id.recommend_index));
                    }
                }
            });
        }
    }

    public void setOpenAppResInfo(OpenBizSection deviceResInfo, Context context) {
        // Null or empty data returns before any view changes, so the previous title and rows stay
        // on screen.
        if (deviceResInfo == null || deviceResInfo.userOpenBizs == null || deviceResInfo.userOpenBizs.size() <= 0) {
            return;
        }

        String displayType = deviceResInfo.displayType;
        // 设置标题信息
        tipText.setVisibility(View.VISIBLE);
        // Display type 1, 2 or 3 selects the title; any other value leaves the old tip text,
        // though it is still made visible.
        if ("1".equals(displayType)) {
            tipText.setText(this.context.getString(R.string.my_app));
        } else if ("2".equals(displayType)) {
            tipText.setText(this.context.getString(R.string.recommd_app));
        } else if ("3".equals(displayType)) {
            tipText.setText(this.context.getString(R.string.test_app));
        }
        renderAppList(deviceResInfo.userOpenBizs, context);
    }

    private class DeviceViewHolder {
        public SimpleDraweeView icon;

        public TextView nameText;

        public TextView introText;

        public TextView openStateText;
    }

    public interface OnAppClickListener {

        void onAppClick(int clickIndex);
    }
}
