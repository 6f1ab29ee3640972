/*
 * Edits or creates a session made of one spoken prompt (dingdongContent) and a list of answers,
 * each a VoiceprintSubmit pairing answer text with the voiceprint groups it applies to. A session
 * passed in as the "conversion" extra is edited, with its JSON content parsed into answers; with
 * no extra a new session is built. The prompt is edited in SayToDingdongActivity (request 1002)
 * and each answer in AddConversionActivity (request 1001), and onActivityResult folds their
 * results into answers and, when editing, back into conversion. save() serializes answers and
 * sends an edit or add request, and responseCallback returns the result and closes the page.
 */
package com.ixrivio.speakerapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.TagGroup;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.request.AnswerItem;
import com.iflytek.vbox.embedded.network.http.entity.request.VoiceprintData;
import com.iflytek.vbox.embedded.network.http.entity.request.VoiceprintSubmit;
import com.iflytek.vbox.embedded.network.http.entity.response.CutsSessionItem;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.ixrivio.adapter.ConversationAdapter;
import com.ixrivio.speakerapp.BaseActivity;
import com.ixrivio.speakerapp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑设置会话的页面
 */
public class EditConversionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView titleText;
    private TextView operaText;
    private TextView sayText;
    private TextView dingdongText;
    private TextView countText;
    private PullToRefreshListView listView;
    private View headerView;
    private View footerView;

    /**
     * Prompt text, sent as the session title; the save button turns white only when this is set
     * and at least one answer exists.
     */
    private String dingdongContent;
    /**
     * Backing list of ConversationAdapter, serialized to JSON as the session content.
     */
    private List<VoiceprintSubmit> answers;
    private ConversationAdapter answerAdapter;
    /**
     * Index into answers of the row being edited, set by onItemClick and read when request 1001
     * returns, including for deletes.
     */
    private int selectedIndex;
    /**
     * True when the next 1001 result should append a new answer, false when it updates
     * answers.get(selectedIndex).
     */
    private boolean isAdding;
    /**
     * JSON of answers taken in save(); the success callback writes it into conversion.content.
     */
    private String answersJson;
    /**
     * Groups from the most recent 1001 result that carried "conversionData"; a new answer returned
     * without groups reuses this list.
     */
    private List<VoiceprintData> voiceprints;

    private VboxApiClient api;
    /**
     * Session being edited, or null when adding; its title and content are kept in step with the
     * edits as results come back.
     */
    private CutsSessionItem conversion;
    /**
     * Copy of conversion taken at load, compared with it in save() to decide whether any request
     * is needed.
     */
    private CutsSessionItem editedConversion;

    /**
     * Shared by the edit and add requests; each callback dismisses the loading dialog shown by
     * save().
     */
    private VboxApiClient.ResponseCallback<TypeTokenHolder> responseCallback = new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
        @Override
        public void onSuccess(ResponseWrapper<TypeTokenHolder> responseBody) {
            dismissDialog();
            // An edited session is returned as the "conversion" extra with the saved title and
            // content; a new session returns RESULT_OK with no data.
            if (responseBody.isSuccess()) {
                Intent returnIntent = null;
                if(conversion !=null) {
                    conversion.title = dingdongContent;
                    conversion.content = answersJson;
                    returnIntent = new Intent();
                    returnIntent.putExtra("conversion", conversion);
                    setResult(Activity.RESULT_OK, returnIntent);
                } else {
                    setResult(Activity.RESULT_OK);
                }
                finish();

            }
        }

        @Override
        public void onResult(ResponseWrapper<TypeTokenHolder> responseBody) {
            dismissDialog();
            // Shows the response's message when it has one; the page stays open.
            if (responseBody.hasReturnDesc()) {
                ToastUtil.showToast(responseBody.respBase.message);
            }
        }

        @Override
        public void onError(VolleyError error) {
            dismissDialog();
            // A network failure leaves the page open so the user can press save again.
            ToastUtil.showToast(getString(R.string.net_error));

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_conversion);
        initViews();
        initData();
    }

    private void initViews() {
        findViewById(R.id.base_back).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.base_title);
        operaText = (TextView) findViewById(R.id.base_title_opera);
        // Inflated with no parent; both views are attached to the list in initData.
        headerView = LayoutInflater.from(this).inflate(R.layout.edit_conversion_head, null);
        footerView = LayoutInflater.from(this).inflate(R.layout.edit_conversion_footer, null);
        sayText = (TextView) headerView.findViewById(R.id.tv_say);
        footerView.findViewById(R.id.ll_add).setOnClickListener(this);

        dingdongText = (TextView) headerView.findViewById(R.id.tv_to_dingdong);
        dingdongText.setOnClickListener(this);

        countText = (TextView) headerView.findViewById(R.id.tv_count);
        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        listView.getRefreshableView().setOnItemClickListener(this);
        // Pull-to-refresh is off, so the widget acts as a plain list.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    private void initData() {
        titleText.setText(R.string.edit_dialog);
        operaText.setVisibility(View.VISIBLE);
        operaText.setText(R.string.save_keep);

        voiceprints = new ArrayList<VoiceprintData>();
        answers = new ArrayList<VoiceprintSubmit>();
        answerAdapter = new ConversationAdapter(answers);
        listView.getRefreshableView().setAdapter(answerAdapter);
        // Header and footer are added as non-selectable rows, so the ListView reports no item
        // clicks for them.
        listView.getRefreshableView().addHeaderView(headerView, null, false);
        listView.getRefreshableView().addFooterView(footerView, null, false);
        api = new VboxApiClient();
        conversion     = (CutsSessionItem) getIntent().getSerializableExtra("conversion");
        // With no incoming session this stays null.
        editedConversion =conversion;
        if (conversion != null) {
            // Built as a separate object from the same fields, so later writes to conversion leave
            // this snapshot unchanged.
            editedConversion = new CutsSessionItem(conversion.tid,conversion.title,conversion.content,
                                                   conversion.flag, conversion.type);
            dingdongContent = conversion.title;
            //解析出一问多答的数据
            List<VoiceprintSubmit> mAllAnswerVoiceprint = JsonUtils.fromJson(conversion.content,
                    new TypeToken<List<VoiceprintSubmit>>() {
                    });
            LogUtil.debug("gys", "mAllAnswerVoiceprint  size = " + answers.size());
            dingdongText.setText(conversion.title);
            // The parsed list goes into answers, which the adapter already holds, so
            // notifyDataSetChanged shows it.
            answers.addAll(mAllAnswerVoiceprint);
            answerAdapter.notifyDataSetChanged();
            sayText.setVisibility(View.VISIBLE);
            // Save is clickable from the start only for an existing session; for a new one
            // onActivityResult attaches the listener once a prompt and an answer exist.
            operaText.setOnClickListener(this);
        }

        //内容或回答为空时保存按钮置灰
        if (TextUtils.isEmpty(dingdongContent) || answers.size() == 0) {
            // Greying changes only the text color; a listener attached above for an existing
            // session stays in place.
            operaText.setTextColor(getResources().getColor(R.color.color_A7E6F9));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_back:
                finish();
                break;

            case R.id.base_title_opera:
                save();
                break;

            case R.id.ll_add:
                // Marks the coming 1001 result as a new answer rather than an edit.
                isAdding = true;
                addAnswer();
                break;

            case R.id.tv_to_dingdong:
                Intent intent = new Intent(this, SayToDingdongActivity.class);
                // The current prompt is passed in so the editor opens with it; the new text comes
                // back under the same key.
                intent.putExtra("sayToDingdongContent", dingdongContent);
                startActivityForResult(intent, 1002);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(this);
    }

    private void save() {
        answersJson = JsonUtils.toJson(answers);
        if(conversion !=null) {
            // Equal means nothing differs from the loaded snapshot, so the page closes with
            // RESULT_CANCELED and sends no request.
            if (editedConversion.equals(conversion)) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            } else {
                showLoadingDialog(0);
                // The edit keeps the session's tid; the loading dialog stays until
                // responseCallback runs.
                api.requestCutsSessionEdit(conversion.tid, dingdongContent, "1", answersJson, responseCallback);
                LogUtil.debug("gys", "编辑修改");
            }
        }else{

                showLoadingDialog(0);
                // A new session sends the prompt as title and the answers JSON as content; the
                // page closes only if the response reports success.
                api.requestCutsSessionAdd(dingdongContent, "", "1", "1",answersJson, responseCallback);
                LogUtil.debug("gys", "添加");
        }
    }

    private void addAnswer() {
        // Adding stops at ten answers: with 10 in the list a toast appears and no editor opens.
        // Editing existing rows is not limited.
        if (answers.size() >= 10) {
            ToastUtil.showToast(getString(R.string.too_much_answer));
        } else {
            startActivityForResult(new Intent(this, AddConversionActivity.class), 1001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result changes nothing, including the save button.
        if (Activity.RESULT_OK == resultCode) {
            if (1002 == requestCode) {
                // A RESULT_OK for 1002 must carry data holding the new prompt under
                // "sayToDingdongContent".
                dingdongContent = data.getStringExtra("sayToDingdongContent");
                dingdongText.setText(dingdongContent);
                if (null != conversion) {
                    // Keeping conversion's title in step lets save() detect the change through its
                    // equals check.
                    conversion.title = dingdongContent;
                }
            } else if (1001 == requestCode) {
                boolean isDelete = data.getBooleanExtra("deleteAnswer", false);
                boolean isNonVoiceprint = data.getBooleanExtra("Non-voiceprint", false);
                // A delete always removes the row last opened through onItemClick.
                if (isDelete) {
                    answers.remove(selectedIndex);
                    // With no answers left the prompt line hides and save is greyed and detached;
                    // with answers and a prompt it is re-enabled.
                    if (answers.size() == 0) {
                        sayText.setVisibility(View.GONE);
                        operaText.setTextColor(getResources().getColor(R.color.color_A7E6F9));
                        operaText.setOnClickListener(null);
                    } else if (!TextUtils.isEmpty(dingdongContent)) {
                        operaText.setTextColor(getResources().getColor(R.color.WHITE_color));
                        operaText.setOnClickListener(this);
                    }
                    answerAdapter.notifyDataSetChanged();
                    // When the last answer is removed, conversion.content keeps its previous JSON.
                    if (answers.size() > 0 && null != conversion) {
                        conversion.content = JsonUtils.toJson(answers);
                    }
                    // Returns before the shared button check at the end, which the branch above
                    // already covered.
                    return;
                }
                // Voiceprint groups picked in AddConversionActivity. When this extra is absent,
                // an edited answer keeps its own vpData.
                List<TagGroup> groups = (List<TagGroup>) data.getSerializableExtra("conversionData");
                String answerContent = data.getStringExtra("conversionContent");
                if (null != groups) {
                    sayText.setVisibility(View.VISIBLE);
                    voiceprints = new ArrayList<VoiceprintData>();
                    for (int i = 0; i < groups.size(); i++) {
                        TagGroup tagGroup = groups.get(i);
                        VoiceprintData voiceprintData;
                        // Group id -1 is sent as "STRANGER" and -100 as "ALL"; any other id is
                        // sent as its decimal string, e.g. id 7 becomes "7".
                        if (tagGroup.id == -1) {
                            voiceprintData = new VoiceprintData("STRANGER", tagGroup.name, tagGroup.getTags());
                        } else if (tagGroup.id == -100) {
                            voiceprintData = new VoiceprintData("ALL", tagGroup.name, tagGroup.getTags());
                        } else {
                            voiceprintData = new VoiceprintData(String.valueOf(tagGroup.id), tagGroup.name, tagGroup.getTags());
                        }
                        voiceprints.add(voiceprintData);
                    }
                }

                CutsSessionItem item;
                if (isAdding) {
                    item = new CutsSessionItem();
                    // Each new answer holds a single AnswerItem built from the returned text.
                    AnswerItem answerItem = new AnswerItem("1", answerContent);
                    List<AnswerItem> answerItems = new ArrayList<>();
                    answerItems.add(answerItem);
                    // A non-voiceprint answer replaces the field with one "ALL" entry, so that
                    // entry also becomes the default for a later answer returned without groups.
                    if (isNonVoiceprint) {
                        voiceprints = new ArrayList<VoiceprintData>();
                        sayText.setVisibility(View.VISIBLE);
                        voiceprints.add(new VoiceprintData("ALL"));
                    }
                    VoiceprintSubmit voiceprintSubmit = new VoiceprintSubmit(answerItems, voiceprints);
                    answers.add(voiceprintSubmit);
                } else {
                    // For an existing session, item is conversion itself, so the JSON written
                    // below lands on it directly.
                    if (conversion == null) {
                        item = new CutsSessionItem();
                    } else {
                        item = conversion;
                    }
                    VoiceprintSubmit voiceprintSubmit = answers.get(selectedIndex);
                    // Only the first AnswerItem is edited; an empty returned text keeps the old
                    // answer.
                    AnswerItem answerItem = voiceprintSubmit.answers.get(0);
                    if (!TextUtils.isEmpty(answerContent)) {
                        answerItem.answer = answerContent;
                    }
                    // Groups replace vpData only when the result carried them and at least one was
                    // built; otherwise the answer keeps its own.
                    if (null != groups && voiceprints.size() > 0) {
                        voiceprintSubmit.vpData = voiceprints;
                    }

                }
                // Re-serializing after every change keeps conversion.content matching the list, so
                // the equals check in save() sees the edit.
                item.content = JsonUtils.toJson(answers);
                if (null != conversion) {
                    conversion.content = item.content;
                }
                answerAdapter.notifyDataSetChanged();
                LogUtil.debug("gys", "size = " + answers.size());
            }
            // Runs after either request code: save turns white and clickable once there is a
            // prompt and at least one answer.
            if (answers.size() > 0 && !TextUtils.isEmpty(dingdongContent)) {
                operaText.setOnClickListener(this);
                operaText.setTextColor(getResources().getColor(R.color.WHITE_color));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        isAdding = false;
        // The list position is 2 higher than the answers index; e.g. a tap at position 3 opens
        // answers.get(1).
        selectedIndex = position - 2;
        VoiceprintSubmit voiceprintSubmit = answers.get(selectedIndex);
        List<AnswerItem> answerItems = voiceprintSubmit.answers;
        List<VoiceprintData> vp = voiceprintSubmit.vpData;
        String answerContent = answerItems.get(0).answer;
        Intent intent = new Intent(this, AddConversionActivity.class);
        intent.putExtra("answerContent", answerContent);
        // vpData is passed cast to Serializable; the editor sends groups back under
        // "conversionData".
        intent.putExtra("voiceprintData", (Serializable) vp);
        startActivityForResult(intent, 1001);
    }

}
