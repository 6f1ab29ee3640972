/*
 * A screen where the user types Chinese text, gets an English translation and has the device play
 * it, with a list of suggested items below. The input box and the English result sit in a header
 * view added to the ListView, so list positions are one higher than answerList indexes. The
 * translate button is enabled only while the input holds non-blank text, and requests are
 * throttled to one per second. A successful reply fills the English text and goes through
 * playAnswer, which checks network and device state before calling playTranslation. Tapping a
 * suggested item fills both text views and plays it the same way.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.MyScrollEditText;
import com.iflytek.vbox.android.view.MyScrollTextView;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.NoeTrans;
import com.iflytek.vbox.embedded.network.http.entity.response.NoeTransList;
import com.iflytek.vbox.embedded.network.http.entity.response.NoeTransResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.ixrivio.adapter.PopAskAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 答疑翻译界面
 */
public class PopAskActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * 返回按钮
     */
    private ImageView backButton;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 翻译列表
     */
    private ListView resultList;
    /**
     * 翻译列表adapter
     */
    private PopAskAdapter answerAdapter;
    /**
     * 中文输入框
     */
    private MyScrollEditText inputEdit;
    /**
     * 翻译按钮
     */
    private TextView translateButton;
    /**
     * 英文内容
     */
    private MyScrollTextView englishText;
    /**
     * 请求记录时间
     */
    private long lastClickTime = 0;
    /**
     * 翻译列表头布局
     */
    private View headerView;
    /**
     * 推荐题库
     */
    private List<NoeTrans> answerList = new ArrayList<NoeTrans>();
    /**
     * 请求客户端
     */
    private VboxApiClient requestClient;
    /**
     * 输入框监听器
     */
    TextWatcher inputWatcher = new TextWatcher() {

        // Holds the text read in onTextChanged so that afterTextChanged can put the cursor after
        // its last character.
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            temp = inputEdit.getText().toString();
            // isNotBlank treats whitespace-only text as empty, so such text leaves the button
            // disabled and greyed.
            if (StringUtils.isNotBlank(temp)) {
                translateButton.setBackgroundResource(R.drawable.pop_trans_start_click);
                translateButton.setTextColor(getResources().getColor(R.color.white));
                translateButton.setEnabled(true);
            } else {
                translateButton
                        .setBackgroundResource(R.drawable.btn_enable);
                translateButton.setTextColor(getResources().getColor(
                        R.color.btn_enable));
                translateButton.setEnabled(false);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The platform calls afterTextChanged after onTextChanged for the same edit, so temp
            // already holds the new text.
            inputEdit.setSelection(temp.length());
        }
    };
    /**
     * 推荐题目回调
     */
    VboxApiClient.ResponseCallback<NoeTransList> answerListCallback = new VboxApiClient.ResponseCallback<NoeTransList>() {
        @Override
        public void onSuccess(ResponseWrapper<NoeTransList> response) {
            // The list is refilled in place so the adapter sees the new items; a reply with any
            // null part keeps the old items.
            if (null != response && null != response.respParam
                    && null != response.respParam.noeTransInfos) {
                answerList.clear();
                answerList.addAll(response.respParam.noeTransInfos);
                answerAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(VolleyError error) {
            ToastUtil.showToast(getString(R.string.request_net_error));
        }

        @Override
        public void onResult(ResponseWrapper<NoeTransList> result) {
            ToastUtil.showToast(result.respBase.message);
        }
    };
    /**
     * 翻译文本回调
     */
    VboxApiClient.ResponseCallback<NoeTransResponse> translateCallback = new VboxApiClient.ResponseCallback<NoeTransResponse>() {
        @Override
        public void onSuccess(ResponseWrapper<NoeTransResponse> response) {
            if (null != response && null != response.respParam
                    && null != response.respParam.noeTransInfo) {
                NoeTrans translateItem = response.respParam.noeTransInfo;
                // The English text is set before playAnswer, so it stays visible even when
                // playAnswer refuses to play.
                englishText.setText(translateItem.englishContent);
                playAnswer(translateItem);
            }
        }

        @Override
        public void onError(VolleyError error) {
            ToastUtil.showToast(getString(R.string.request_net_error));
        }

        @Override
        public void onResult(ResponseWrapper<NoeTransResponse> result) {
            ToastUtil.showToast(result.respBase.message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_ask_layout);
        // initViews must run first, because initData uses titleView and resultList.
        initViews();
        initData();
    }

    /**
     * 初始化views
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.base_pop_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.base_pop_title);
        resultList = (ListView) findViewById(R.id.pop_ask_listview);
        // The header is inflated without a parent and added before initData sets the adapter; on
        // older platform versions ListView requires addHeaderView to come before setAdapter.
        headerView = LayoutInflater.from(this).inflate(
                R.layout.pop_ask_head_layout, null);
        // 添加头部
        resultList.addHeaderView(headerView);
        inputEdit = (MyScrollEditText) headerView
                .findViewById(R.id.pop_ask_head_chinese_edittext);
        inputEdit.setListView(resultList);
        translateButton = (TextView) headerView
                .findViewById(R.id.pop_ask_trans_start);
        englishText = (MyScrollTextView) headerView
                .findViewById(R.id.pop_ask_head_english_text);
        englishText.setListView(resultList);
        translateButton.setOnClickListener(this);
        // With the watcher attached while the input is still empty, nothing runs until the first
        // edit, so the button keeps whatever state the layout gives it until then.
        inputEdit.addTextChangedListener(inputWatcher);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        titleView.setText(getString(R.string.question_answer));
        requestClient = new VboxApiClient();
        answerAdapter = new PopAskAdapter(this, answerList);
        resultList.setAdapter(answerAdapter);
        resultList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_pop_back:
                finish();
                break;
            case R.id.pop_ask_trans_start:
                // Clicks within 1000 ms of the last accepted one are ignored, and lastClickTime
                // moves only on accepted clicks. Example: clicks at 0, 600 and 1200 ms after a
                // first accepted click send requests only at 0 and 1200.
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    lastClickTime = System.currentTimeMillis();
                    String inputString = inputEdit.getText().toString();
                    // This check uses isNotEmpty rather than isNotBlank, but whitespace-only text
                    // never reaches it through the button, since the watcher disables the button
                    // for such text.
                    if (StringUtils.isNotEmpty(inputString)) {
                        requestClient.requestNoeTrans(inputString, translateCallback);
                    } else {
                        ToastUtil.showToast(R.string.translate_content_empty);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 播放翻译内容
     */
    private void playAnswer(NoeTrans voice) {
        // Checks run in order, and only the first failure shows a toast. A vboxState of 10 or 9 is
        // refused with the learning message; otherwise a toast is shown and then playTranslation
        // is called.
        if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            // 无网络
            ToastUtil.showToast(getString(R.string.phone_net_unlinked));
        } else if (!CloudCommandManager.getInstance().isConnected()) {
            // 离线
            ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
        } else if (CloudCommandManager.getInstance().isPlayingMode) {
            // 离线休眠
            ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
        } else if (CloudCommandManager.getInstance().vboxState == 10
                || CloudCommandManager.getInstance().vboxState == 9) {
            ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
        } else {
            // 播放
            ToastUtil.showToast(getString(R.string.vbox_will_learning));
            CloudCommandManager.getInstance().playTranslation(voice);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 is the header and is ignored. Position p maps to answerList index p - 1; for
        // example, tapping position 3 plays answerList.get(2). The list scrolls back to the header
        // so the filled text is visible.
        if (position != 0) {
            resultList.smoothScrollToPosition(0);
            NoeTrans translateItem = answerList.get(position - 1);
            inputEdit.setText(translateItem.chineseContent);
            englishText.setText(translateItem.englishContent);
            playAnswer(translateItem);
        }
    }
}
