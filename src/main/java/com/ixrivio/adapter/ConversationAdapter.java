/*
 * Shows each VoiceprintSubmit as one row with two texts: the listeners in its vpData joined into a
 * single line, and the text of its first answer. getView rebuilds both texts on every bind, so a
 * recycled row never keeps text from an earlier item.
 */
package com.ixrivio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.embedded.network.http.entity.request.AnswerItem;
import com.iflytek.vbox.embedded.network.http.entity.request.VoiceprintData;
import com.iflytek.vbox.embedded.network.http.entity.request.VoiceprintSubmit;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * 对话adapter
 */
public class ConversationAdapter extends BaseAdapter {
    /**
     * Set once in the constructor from the device model check; getView does not read it.
     */
    private boolean hasPermission;
    private List<VoiceprintSubmit> conversations;
    /**
     * Overwritten with the current item's vpData on every getView call, so it carries no state
     * between binds.
     */
    private List<VoiceprintData> speakingObjects;

    public ConversationAdapter(List<VoiceprintSubmit> conversations) {
        this.conversations = conversations;
        hasPermission = DeviceSkinManager.getInstance().isDeviceModelM();
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversion_layout, parent, false);
            holder.objectLayout = (LinearLayout) convertView.findViewById(R.id.ll_speaking_object);
            holder.objectName = (TextView) convertView.findViewById(R.id.tv_speaking_object);
            holder.content = (TextView) convertView.findViewById(R.id.et_speaking_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VoiceprintSubmit conversion = conversations.get(position);
        List<AnswerItem> answer = conversion.answers;
        speakingObjects = conversion.vpData;
        // For example, vpData entries named "A", then id "STRANGER", then "B" become "A、陌生人、B",
        // with a separator after every entry except the last. "ALL" appends its text with no
        // separator, so [ALL, A] yields "所有人A".
        StringBuffer object = new StringBuffer();
        // A null or empty vpData leaves the builder empty, which clears the name text.
        if (null != speakingObjects && speakingObjects.size() > 0) {
            for (int i = 0; i < speakingObjects.size(); i++) {
                VoiceprintData voiceprintData = speakingObjects.get(i);
                if ("ALL".equals(voiceprintData.vpId)) {
                    object.append("所有人");
                } else if ("STRANGER".equals(voiceprintData.vpId)) {
                    if (i == speakingObjects.size() - 1) {
                        object.append("陌生人");
                    } else {
                        object.append("陌生人").append("、");
                    }
                } else {
                    if (i == speakingObjects.size() - 1) {
                        object.append(voiceprintData.name);
                    } else {
                        object.append(voiceprintData.name).append("、");
                    }
                }
            }
        }
        holder.objectName.setText(object.toString());
        // Only the first answer is shown; with no answers the content text is cleared.
        if (answer != null && answer.size() > 0) {
            AnswerItem answerItem = answer.get(0);
            holder.content.setText(answerItem.answer);
        } else {
            holder.content.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        LinearLayout objectLayout;
        TextView objectName;
        TextView content;
    }
}
