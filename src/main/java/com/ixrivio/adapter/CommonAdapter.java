/*
 * Abstract adapter for lists that use a single row layout. Subclasses supply only convert. getView
 * gets a CommonViewHolder for layoutId through CommonViewHolder.obtain, passes it with the item at
 * that position to convert, and returns the holder's item view.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * @类描述： 一个配合项目中自定义的CommonViewHolder 使用的ListView适配器
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    //上下文环境
    private Context context;
    //LayoutId 应该由Adpater的目标提供，即ListView中只有一个样式的Item，GridView也只有一个样式的Item
    private int layoutId;
    //信息数据
    private List<T> items;
    //一个用来初始化布局文件的布局构造器
    private LayoutInflater inflater;

    //构造函数
    public CommonAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        inflater = LayoutInflater.from(context);
    }

    //获取数据集合的尺寸 如果是空的话就返回 0
    @Override
    public int getCount() {
        // A null list counts as empty. getItem still indexes items directly, so it relies on being
        // called only for positions below this count.
        return items == null ? 0 : items.size();
    }

    //获取Item数据
    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    //获取Item的Id
    @Override
    public long getItemId(int i) {
        return i;
    }

    //getView中调用 obtainHolder方法获取Holder
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // The holder may wrap a view recycled from another position, so convert must set every
        // view it uses for each item.
        CommonViewHolder holder = obtainHolder(position, convertView, viewGroup);
        convert(holder, getItem(position));
        return holder.getItemView();
    }

    //根据convertView 和 viewGroup 参数为 对应泛型 T 的Item 初始化 ViewHolder
    private CommonViewHolder obtainHolder(int position, View convertView, ViewGroup viewGroup) {
        // Creating or reusing the holder is left to CommonViewHolder.obtain, which receives the
        // context, the recycled view, the parent, the layout id and the position.
        return CommonViewHolder.obtain(context, convertView, viewGroup, layoutId, position);
    }

    /**
     * 抽象方法，将数据绑定到Item布局上去
     * @param holder CommonViewHolder
     * @param item 要绑定的数据
     */
    public abstract void convert(CommonViewHolder holder, T item);
}
