/*
 * Shows a list of ProcessInfo entries, one row per entry, with its procName as the text and an
 * image loaded from its imgUrl into a square view. Rows are recycled through a view holder kept in
 * each row's tag. The image size is worked out once in the constructor, and every bind then reuses
 * it.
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
import com.iflytek.utils.phone.PhoneUtils;
import com.iflytek.vbox.embedded.network.http.entity.request.ProcessInfo;
import com.ixrivio.speakerapp.R;

import java.util.List;

public class CategoryListAdapter extends BaseAdapter {

    private Context context = null;
    private List<ProcessInfo> categories = null;
    /**
     * Holds the holder of the row being bound. getView overwrites it on each call before using it,
     * so it carries nothing from one row to the next.
     */
    private CategoryViewHolder holder = null;
    private LayoutInflater inflater = null;
    private int imageSize = 0;
    
    public CategoryListAdapter(Context context,List<ProcessInfo> categories){
        this.context = context;
        this.categories = categories;
        this.inflater = LayoutInflater.from(this.context);
        // Converted once here from 60 dp to pixels by PhoneUtils.dipToPx, so getView can give
        // every row the same square size without converting again.
        this.imageSize = PhoneUtils.dipToPx(this.context, 60.0F);
    }
    
    @Override
    public int getCount() {
        // The count reads the list passed to the constructor, so the list must not be null and its
        // current size decides the row count.
        return this.categories.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its two child views are looked up once. A recycled row gets
        // them back from its tag, which skips findViewById on later binds.
        if(convertView == null){
            this.holder = new CategoryViewHolder();
            convertView = this.inflater.inflate(R.layout.categroy_list_item_layout, null);
            this.holder.image = (SimpleDraweeView) convertView.findViewById(R.id.radio_more_item_img);
            this.holder.text = (TextView) convertView.findViewById(R.id.radio_more_item_text);
            convertView.setTag(this.holder);
        }else{
            this.holder = (CategoryViewHolder) convertView.getTag();
        }
        
        // Width and height are set on every bind, recycled rows included, so each image keeps the
        // computed square size whatever the layout file gives it.
        this.holder.image.getLayoutParams().width = this.imageSize;
        this.holder.image.getLayoutParams().height = this.imageSize;
        
        ProcessInfo category = this.categories.get(position);
        
        this.holder.text.setText(category.procName);
        
        ImageLoader.display(this.holder.image, Uri.parse(category.imgUrl));
        
        return convertView;
    }
    
    class CategoryViewHolder{
        SimpleDraweeView image;
        TextView text;
    }

}
