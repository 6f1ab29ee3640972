/*
 * Lists BizInfo applications in rows that show a logo, a name, an introduction and one of two
 * status labels. Test apps show the offline label in place of the open label. Other apps show the
 * open label only when isUserOpen is "1". Rows are inflated against the parent without attaching
 * and recycled through a static view holder kept in each view's tag.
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
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.embedded.network.http.entity.request.BizInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.LogoInfo;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * 智能应用列表适配器
 * 
 */
public class OpenUseAppAdapter extends BaseAdapter
{
    private List<BizInfo> apps;
    
    private Context context;
    
    public OpenUseAppAdapter(Context context, List<BizInfo> apps)
    {
        this.context = context;
        this.apps = apps;
    }
    
    @Override
    public int getCount()
    {
        // Same result as apps.size(): an empty list gives 0 rows, and the list must not be null.
        return apps.size() > 0 ? apps.size() : 0;
    }
    
    @Override
    public Object getItem(int position)
    {
        // Returns the BizInfo at the position; a position outside the list throws from List.get.
        return apps.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        OpenUseAppViewHolder viewHolder = null;
        if (convertView == null)
        {
            // Passing parent with attachToRoot false applies the parent's layout parameters
            // without adding the row, which the list view adds itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_open_use_app,
                parent,
                false);
            viewHolder = new OpenUseAppViewHolder();
            viewHolder.iconImage = (SimpleDraweeView)convertView.findViewById(R.id.open_biz_img);
            viewHolder.nameText = (TextView)convertView.findViewById(R.id.open_biz_name_text);
            viewHolder.introText = (TextView)convertView
                .findViewById(R.id.open_biz_introduce_text);
            viewHolder.userOpenText = (TextView)convertView
                .findViewById(R.id.open_biz_isuseropen_texts);
            viewHolder.offlineText = (TextView)convertView.findViewById(R.id.tv_not_on_line);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (OpenUseAppViewHolder)convertView.getTag();
        }
        
        BizInfo bizInfo = apps.get(position);
        
        // pics holds logo JSON; the small logo URL is displayed only when parsing yields a
        // LogoInfo, and otherwise the icon is left untouched for this bind.
        LogoInfo info = JsonUtils.fromJson(bizInfo.pics, LogoInfo.class);
        
        if (info != null)
        {
            ImageLoader.display(viewHolder.iconImage, Uri.parse(info.logoIdSmallUrl));
            
        }
        viewHolder.nameText.setText(bizInfo.bizShowName);
        viewHolder.introText.setText(bizInfo.introduce);
        // 1：测试应用
        if ("1".equals(bizInfo.isTest))
        {
            LogUtil.debug("aaaaaaa", "测试应用");
            // A test app hides the open label entirely (GONE) and shows the offline label;
            // literal-first equals treats a null isTest as not a test.
            viewHolder.offlineText.setVisibility(View.VISIBLE);
            viewHolder.userOpenText.setVisibility(View.GONE);
        }
        else
        {
            LogUtil.debug("aaaaaaa", "是否启用");
            viewHolder.offlineText.setVisibility(View.GONE);
            
            // 1：使用
            String isUserOpen = bizInfo.isUserOpen;
            if ("1".equals(isUserOpen))
            {
                viewHolder.userOpenText.setVisibility(View.VISIBLE);
            }
            else
            {
                // INVISIBLE rather than GONE keeps the label's space, so rows line up whether or
                // not the app is open.
                viewHolder.userOpenText.setVisibility(View.INVISIBLE);
            }
        }
        
        return convertView;
    }
    
    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class OpenUseAppViewHolder
    {
        
        SimpleDraweeView iconImage;
        
        TextView nameText;
        
        TextView introText;
        
        TextView userOpenText;
        
        TextView offlineText;
    }
}
