/*
 * Shows a list of feedback answers parsed from a JSON string passed in the launching intent's
 * extras. onCreate inflates the content view, hands it to the titled base layout, registers this
 * activity as the back listener and then fills the list. A back click only finishes the activity.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.pojo.MessageItem;
import com.ixrivio.adapter.FeedbackAnswerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FeedBackAnswerActivity extends BaseTitleActivity implements BaseTitleActivity.BackClickListener {
    private View contentView;
    private ListView answerList;
    private FeedbackAnswerAdapter answerAdapter;
    private List<MessageItem> answers = new ArrayList<MessageItem>();


    private String pushContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before addContentViewWithTitle, which receives the contentView inflated here.
        initViews();
        addContentViewWithTitle(contentView,true,getString(R.string.feedback_answer));
        setBackListener(this);
        loadAnswers();
    }

    private void initViews() {
        contentView = LayoutInflater.from(this).inflate(R.layout.feedback_answer_layout,null);
        answerList = (ListView) contentView.findViewById(R.id.feedback_answer_listview);
    }
    
    private void loadAnswers() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Read only when both the intent and its extras exist; otherwise pushContent keeps its
            // empty default.
            pushContent = getIntent().getExtras().getString("push_content");
        }
        if (StringUtils.isNotEmpty(pushContent)) {
            List<MessageItem> list = JsonUtils.fromJson(pushContent, MessageItem.messageListType());
            // A null parse result is skipped, and the adapter below is still attached, so the list
            // simply shows no rows.
            if (list != null) {
                answers.addAll(list);
            }
        }

        answerAdapter = new FeedbackAnswerAdapter(this,answers);
        answerList.setAdapter(answerAdapter);
    }


    @Override
    public void onBackClick() {
        finish();
    }
}
