/*
 * Lists ContactInfo names, one item_contact row each, and reuses rows through a static ViewHolder
 * kept in the view tag.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.vbox.embedded.network.http.entity.response.ContactInfo;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * @类描述： 通讯录列表
 */
public class ContactAdapter extends BaseAdapter {

    private List<ContactInfo> contacts;
    private Context context;

    public ContactAdapter(List<ContactInfo> contactInfos, Context context) {
        this.contacts = contactInfos;
        this.context = context;
    }

    @Override
    public int getCount() {
        // For any list this equals contacts.size(), since a size is never negative. A null list
        // throws here.
        return contacts.size() > 0 ? contacts.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return contacts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (null == view) {
            // Inflating against viewGroup with attachToRoot false lets the row take its layout
            // parameters from the parent without being added to it.
            view = LayoutInflater.from(context).inflate(R.layout.item_contact, viewGroup, false);
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ContactInfo contactInfo = contacts.get(i);
        holder.name.setText(contactInfo.name);

        return view;
    }

    /**
     * Being a static nested class, the holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        TextView name;
    }

}
