/*
 * Builds a sectioned list of applications from two lists, the user's own apps and recommended
 * apps, each under a header row, plus a banner described by a PicJumpInfo. When the user has apps,
 * the rows run as own-apps header, own apps, recommended header, then recommended apps. Without
 * own apps, the recommended header comes first and carries the banner. getCount, getItem,
 * getItemViewType and getView all derive section boundaries from the two list sizes, so they must
 * change together. Every row type reuses one inflated layout and toggles the visibility of its
 * parts, and banner taps go through openUrl.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.image.ImageLoader;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.embedded.network.http.entity.request.BizInfo;
import com.iflytek.vbox.embedded.network.http.entity.request.PicJumpInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.LogoInfo;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * 智能应用列表适配器（所有）
 * 
 */
public class OpenAppAdapter extends BaseAdapter
{
    private List<BizInfo> myApps; // 我使用的 App
    
    private List<BizInfo> recommendApps; // 推荐的 App
    
    private Context context;
    
    /**
     * Reassigned on every getView call, so it refers only to the row being bound.
     */
    private OpenAppViewHolder holder;
    
    public boolean enabled = true;
    
    private LayoutInflater inflater;
    
    private PicJumpInfo myAppInfo; // 我的APP的 Banner 图片信息
    
    /**
     * Neither list may be null, since getCount calls size() on both; myAppInfo may be null, and
     * then no banner image, texts or click handler are bound.
     */
    public OpenAppAdapter(Context context, PicJumpInfo myAppInfo, List<BizInfo> myApps,
        List<BizInfo> recommendApps)
    {
        this.context = context;
        this.myAppInfo = myAppInfo;
        this.myApps = myApps;
        this.recommendApps = recommendApps;
        inflater = LayoutInflater.from(this.context);
    }
    
    @Override
    public int getCount()
    {
        int count = 0;
        
        // 如果我的应用为 0 则不显示我的应用标题、banner图、按钮
        if (myApps.size() > 0)
        {
            // 存在：我的应用标题(+n) + 推荐应用标题
            count = myApps.size() + 1;
        }
        
        // 如果推荐应用为 0 则不显示推荐应用标题
        if (recommendApps.size() > 0)
        {
            // Example: 2 own apps and 3 recommended give 2 + 1 + 1 + 3 = 7 rows, and 0 own with 3
            // recommended give 1 + 3 = 4. With own apps but no recommended ones, the recommended
            // header is not counted, so position myApps.size() + 1 never appears.
            count = count + 1 + recommendApps.size();
        }
        
        // Both lists empty gives 0 rows.
        return count;
    }
    
    @Override
    public Object getItem(int position)
    {
        // Own apps sit one past their header; header rows return null. With 2 own apps, position 2
        // returns myApps[1] and position 3 (the recommended header) returns null. Position 4
        // returns recommendApps[0], since 4 - (2 + 2) = 0. With no own apps the offset is 1, so
        // position 1 returns recommendApps[0].
        if (position >= 1 && position <= myApps.size())
        {
            return myApps.get(position - 1);
        }
        else if (position > (myApps.isEmpty() ? 0 : myApps.size() + 1))
        {
            return recommendApps.get(position - (myApps.isEmpty() ? 1 : myApps.size() + 2));
        }
        return null;
    }
    
    @Override
    public long getItemId(int position)
    {
        // The row position doubles as the id.
        return position;
    }
    
    @Override
    public int getViewTypeCount()
    {
        // Types are 0 for an own app, 1 for a recommended app, 2 for the recommended header and 3
        // for the own-apps header; getItemViewType must stay within 0 to 3 for view recycling by
        // type.
        return 4;
    }
    
    @Override
    public int getItemViewType(int position)
    {
        // 存在：我的应用标题(+n) + 推荐应用标题
        
        // 如果第一个条目类型 myApps 不为空则认为是我的应用栏目；否则为推荐应用栏目
        if (position == 0)
        {
            // Row 0 is the own-apps header when there are own apps, and otherwise the recommended
            // header.
            if (!myApps.isEmpty())
            {
                return 3;
            }
            else if (!recommendApps.isEmpty())
            {
                return 2;
            }
        }
        else
        {
            // 从第二个条目开始若不为空则认为用户展示我的应用
            if (!myApps.isEmpty())
            {
                // With 2 own apps, positions 1 and 2 give type 0, position 3 gives type 2, and
                // positions 4 and up give type 1.
                if (position < myApps.size() + 1)
                {
                    return 0;
                }
                else if (position == myApps.size() + 1)
                {
                    return 2;
                }
                else
                {
                    return 1;
                }
            }
            else
            {
                // 若 myApps 为空则第一个条目为推荐应用栏目，从第二个条目开始均为推荐应用条目
                return 1;
            }
        }
        // Reached only for position 0 when both lists are empty, a case where getCount is 0.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // One layout holds the parts of all four row types, so each case below sets the visibility
        // of what it shows and hides; otherwise a recycled view would keep the previous row's
        // arrangement.
        if (convertView == null)
        {
            holder = new OpenAppViewHolder();
            convertView = inflater.inflate(R.layout.linearlayout_open_app_item_layout, null);
            holder.galleryImage = (SimpleDraweeView)convertView.findViewById(R.id.gallery_image);
            holder.iconImage = (SimpleDraweeView)convertView.findViewById(R.id.open_biz_img);
            holder.galleryLayout = (RelativeLayout)convertView.findViewById(R.id.gallery_layout);
            holder.nameText = (TextView)convertView.findViewById(R.id.open_biz_name_text);
            holder.introText = (TextView)convertView.findViewById(R.id.open_biz_introduce_text);
            holder.userOpenText = (TextView)convertView.findViewById(R.id.open_biz_isuseropen_texts);
            holder.typeTitleText = (TextView)convertView.findViewById(R.id.type_title);
            holder.tipText = (TextView)convertView.findViewById(R.id.open_tip);
            holder.jumpNameText = (TextView)convertView.findViewById(R.id.open_jump_name);
            holder.typeTitleLayout = (LinearLayout)convertView.findViewById(R.id.type_title_layout);
            holder.smartDeviceLayout = (LinearLayout )convertView.findViewById(R.id.show_smartdevice_layout);
            
            convertView.setTag(holder);
        }
        else
        {
            holder = (OpenAppViewHolder)convertView.getTag();
        }
        
        int type = getItemViewType(position);
        switch (type)
        {
        // 我使用的 app
            case 0:
                // Own-app rows start one past the header, so position 1 reads myApps[0].
                BizInfo info = myApps.get(position - 1);
                holder.galleryLayout.setVisibility(View.GONE);
                holder.galleryImage.setVisibility(View.GONE);
                holder.typeTitleLayout.setVisibility(View.GONE);
                holder.smartDeviceLayout.setVisibility(View.VISIBLE);
                // pics holds JSON parsed into LogoInfo; when parsing yields null, the icon is not
                // set during this bind.
                LogoInfo firstInfo = JsonUtils.fromJson(info.pics, LogoInfo.class);
                if (firstInfo != null)
                {
                    ImageLoader.display(holder.iconImage, Uri.parse(firstInfo.logoIdSmallUrl));
                    
                }
                holder.nameText.setText(info.bizShowName);
                holder.introText.setText(info.introduce);
                
                // 为 1 时显示启用标识
                String isUserOpen = info.isUserOpen;
                // Comparing from the literal side makes a null isUserOpen count as not open;
                // INVISIBLE keeps the label's space so text does not shift between rows.
                if ("1".equals(isUserOpen))
                {
                    holder.userOpenText.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.userOpenText.setVisibility(View.INVISIBLE);
                }
                
                break;
            
            // 推荐应用
            case 1:
                // Without own apps, recommended rows start at position 1, so newIndex = position -
                // 1; otherwise the own apps and two headers come first, so with 2 own apps
                // position 4 maps to index 0.
                int newIndex = 0;
                if (myApps.isEmpty())
                {
                    newIndex = position - myApps.size() - 1;
                }
                else
                {
                    newIndex = position - myApps.size() - 2;
                }
                
                holder.galleryLayout.setVisibility(View.GONE);
                holder.galleryImage.setVisibility(View.GONE);
                holder.typeTitleLayout.setVisibility(View.GONE);
                holder.smartDeviceLayout.setVisibility(View.VISIBLE);
                BizInfo bean = recommendApps.get(newIndex);
                LogoInfo logoInfo2 = JsonUtils.fromJson(bean.pics, LogoInfo.class);
                if (logoInfo2 != null)
                {
                    ImageLoader.display(holder.iconImage, Uri.parse(logoInfo2.logoIdSmallUrl));
                    
                }
                
                holder.nameText.setText(bean.bizShowName);
                holder.introText.setText(bean.introduce);
                
                // 为 1 时显示启用标识
                String isUser = bean.isUserOpen;
                if ("1".equals(isUser))
                {
                    holder.userOpenText.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.userOpenText.setVisibility(View.INVISIBLE);
                }
                break;
            
            // 推荐应用标题
            case 2:
                // Without own apps this header is row 0 and takes over the banner; with own apps
                // the banner belongs to the type 3 row and is hidden here.
                if (myApps.isEmpty())
                {
                    holder.galleryLayout.setVisibility(View.VISIBLE);
                    holder.galleryImage.setVisibility(View.VISIBLE);
                    if (myAppInfo != null)
                    {
                        ImageLoader.display(holder.galleryImage, Uri.parse(myAppInfo.picUrl));
                        holder.tipText.setText(myAppInfo.picDesc);
                        holder.jumpNameText.setText(myAppInfo.jumpTitle);
                        // The listener reads myAppInfo.jumpUrl when tapped, not when bound.
                        holder.galleryLayout.setOnClickListener(new View.OnClickListener()
                        {
                            
                            @Override
                            public void onClick(View v)
                            {
                                openUrl(myAppInfo.jumpUrl);
                            }
                        });
                    }
                }
                else
                {
                    holder.galleryLayout.setVisibility(View.GONE);
                    holder.galleryImage.setVisibility(View.GONE);
                }
                holder.typeTitleLayout.setVisibility(View.VISIBLE);
                holder.smartDeviceLayout.setVisibility(View.GONE);
                holder.typeTitleText.setText(context.getString(R.string.recommd_app));
                break;
            
            // 我的应用标题
            case 3:
                // The own-apps header shows the banner area even when myAppInfo is null and
                // nothing is bound into it.
                holder.galleryLayout.setVisibility(View.VISIBLE);
                holder.galleryImage.setVisibility(View.VISIBLE);
                holder.typeTitleLayout.setVisibility(View.VISIBLE);
                holder.typeTitleText.setText(context.getString(R.string.my_app));
                holder.smartDeviceLayout.setVisibility(View.GONE);
                
                if (myAppInfo != null)
                {
                    ImageLoader.display(holder.galleryImage, Uri.parse(myAppInfo.picUrl));
                    holder.tipText.setText(myAppInfo.picDesc);
                    holder.jumpNameText.setText(myAppInfo.jumpTitle);
                    
                    holder.galleryLayout.setOnClickListener(new View.OnClickListener()
                    {
                        
                        @Override
                        public void onClick(View v)
                        {
                            openUrl(myAppInfo.jumpUrl);
                        }
                    });
                }
                break;
            
        }
        
        return convertView;
    }
    
    /**
     * 打开资源中的 URL
     * 
     * @param url 要打开的地址，缺少协议时补上 http://
     */
    private void openUrl(String url)
    {
        // URLs that StringUtils.isEmpty reports as empty are ignored, so a banner tap with no jump
        // URL starts nothing.
        if (!StringUtils.isEmpty((CharSequence)url))
        {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri;
            if (!url.startsWith("http"))
            {
                url = "http://" + url;
            }
            
            uri = Uri.parse(url);
            intent.setData(uri);
            context.startActivity(intent);
        }
    }
    
    /**
     * Holds the parts of all four row types, looked up once per inflated view.
     */
    class OpenAppViewHolder
    {
        public SimpleDraweeView iconImage;
        
        public SimpleDraweeView galleryImage;
        
        public TextView nameText;
        
        public TextView introText;
        
        public TextView userOpenText;
        
        public TextView typeTitleText;
        
        public LinearLayout typeTitleLayout;
        
        public LinearLayout smartDeviceLayout;
        
        public RelativeLayout galleryLayout;
        
        public TextView tipText;
        
        public TextView jumpNameText;
    }
}
