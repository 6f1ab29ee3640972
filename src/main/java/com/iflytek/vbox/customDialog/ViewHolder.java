/*
 * Wraps an inflated dialog view and caches findViewById lookups by id in a SparseArray. Small
 * helpers for text, text color and click listeners all use that cache.
 */
package com.iflytek.vbox.customDialog;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 *
 * 类似 BaseAdapter里的ViewHolder，目标：用来存放View，优化findViewById
 * 自定义Dialog的ViewHolder
 *
 */
public class ViewHolder {

    private View view;
    private SparseArray<View> views;

    private ViewHolder(View view) {
        this.view = view;
        views = new SparseArray<>();
    }

    public static ViewHolder of(View view) {
        return new ViewHolder(view);
    }

    /**
     * Checks the cache first and stores whatever findViewById returns. A null result is stored
     * too, but since get returns null for it, the id is looked up again next time. The cast is
     * unchecked, so a wrong T fails with a ClassCastException at the caller.
     */
    public <T extends View> T findView(int id) {
        View v = views.get(id);
        if (v == null) {
            v = view.findViewById(id);
            views.put(id, v);
        }
        return (T) (v);
    }

    /**
     * id must name a TextView or a subclass of it.
     */
    public void setText2(int id, String text) {
        TextView textView = findView(id);
        textView.setText(text);
    }

    public void setTextColor2(int id, int color) {
        TextView textView = findView(id);
        textView.setTextColor(color);
    }

    public void setOnClick(int id, View.OnClickListener listener) {
        findView(id).setOnClickListener(listener);
    }
}
