package com.ixrivio.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.image.ImageLoader;

/**
 * CommonViewHolder通用的ViewHolder
 *
 */
public class CommonViewHolder {

	  private final SparseArray<View> views;
      private View itemView;//item的View
    private Context context;
      /**
       * 构造方法
       *
       * @param context  adapter的上下文
       * @param parent    父容器ViewGroup
       * @param layoutId item布局资源
       * @param position adapter中的位置
       */
      private CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.context=context;
        this.views = new SparseArray<>();
        // Passing parent with attachToRoot false applies the parent's layout params without adding
        // the view to it.
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        itemView.setTag(this);
      }
      /**
       * 取出ViewHolder对象
       *
       * @param context     adapter的上下文
       * @param convertView 缓存的View
       * @param parent      父容器ViewGroup
       * @param layoutId    item布局资源
       * @param position    adapter中的位置
       */
      public static CommonViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
            if (convertView == null) {
              return new CommonViewHolder(context, parent, layoutId, position);
            } else {
              return (CommonViewHolder) convertView.getTag();
            }
      }

      /**
       * 查找View
       *
       * @param viewId view 的id
       * @return 缓存的或新查找到的view
       */
      public <T extends View> T findViewById(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
              view = itemView.findViewById(viewId);
              views.put(viewId, view);
            }
            // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
            // caller's assignment, not here.
            return (T) view;
      }

      /**
       * 获取ItemView
       */
      public View getItemView() {
            return itemView;
      }

      /**
       * 给TextView设置数值
       *
       * @param textId TextView的id
       * @param text   TextView的文本值
       * @return 返回自身方便链式调用
       */
      public CommonViewHolder setText3(int textId, String text) {
    	  TextView textView=findViewById(textId);
    	  textView.setText(text);
            return this;
      }
      /**
       * 给ImageView设置资源
       *
       * @param viewId     viewId
       * @param resourceId 图片资源id
       * @return 返回自身方便链式调用
       */
      public CommonViewHolder setImageResource2(int viewId, int resourceId) {
        ImageView view = findViewById(viewId);
        view.setImageResource(resourceId);
            return this;
      }
      
      /**
       * 给SimpleDraweeView设置图片地址
       *
       * @param viewId viewId
       * @param uri    图片地址
       * @return 返回自身方便链式调用
       */
      public CommonViewHolder setImageUri(int viewId, Uri uri) {
        SimpleDraweeView view = findViewById(viewId);
        ImageLoader.display(view, uri);
            return this;
      }

      /**
       * 设置ViewVisible
       *
       * @param viewId view id
       * @return 返回自身方便链式调用
       */
      public CommonViewHolder setVisible(int viewId) {
            findViewById(viewId).setVisibility(View.VISIBLE);
            return this;
      }

      /**
       * 设置ViewInvisible
       *
       * @param viewId view id
       * @return 返回自身方便链式调用
       */
      public CommonViewHolder setInvisible(int viewId) {
            findViewById(viewId).setVisibility(View.INVISIBLE);
            return this;
      }
	

}
