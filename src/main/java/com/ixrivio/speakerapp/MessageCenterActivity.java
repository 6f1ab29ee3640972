/*
 * Lists the user's messages with pull-down refresh and pull-up paging, and offers clear-all,
 * mark-all-read and a notification on/off toggle. onCreate turns on the shared MessageCenter,
 * builds the views, then requests both the notification status and the first page. Each request
 * gets one of the callback fields, and these update the messages list, the adapter and the button
 * states. The messages list is shared by the adapter and every callback, and isRefreshing tells
 * the list callback whether a reply replaces the list or is appended to it. onDestroy turns
 * MessageCenter off again.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.customDialog.BaseCustomDialog;
import com.iflytek.vbox.customDialog.CustomDialog;
import com.iflytek.vbox.customDialog.DialogListener;
import com.iflytek.vbox.customDialog.ViewHolder;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.ixrivio.adapter.MessageCenterAdapter;
import com.ixrivio.speakerapp.message.MessageCenter;
import com.ixrivio.speakerapp.message.MessageInfo;
import com.ixrivio.speakerapp.message.OpenStatus;
import com.ixrivio.speakerapp.message.UserMessageResponse;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends BaseTitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<SwipeMenuListView>, BaseTitleActivity.BackClickListener {
    private MessageCenterAdapter adapter;
    private PullToRefreshListView messageList;
    /**
     * False when the server reports notifications open, true when it reports them closed. onClick
     * uses it to choose between asking before closing them and opening them at once.
     */
    private boolean notiEnabled = false;
    private View rootView;
    private TextView clearAllView;
    private TextView markAllReadView;
    private TextView toggleNotiView;
    private View emptyTipView;
    private VboxApiClient messageApi;
    /**
     * The same instance is handed to the adapter, so callbacks change it in place and then call
     * notifyDataSetChanged instead of replacing it.
     */
    private List<MessageInfo> messages = new ArrayList<>();
    /**
     * True means the next page reply replaces the list; false means it is appended. It starts true
     * so the first load in onCreate replaces the list.
     */
    private boolean isRefreshing = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enabled for the lifetime of this screen and switched off again in onDestroy.
        MessageCenter.getInstance().setEnabled(true);
        if (getIntent() != null && getIntent().getExtras() != null) {
            boolean isNeedEnterMore = getIntent().getExtras().getBoolean("is_need_enter_more", false);
            // When the launching intent asks for it, the message that MessageCenter currently
            // holds is reported as read before the list loads.
            if (isNeedEnterMore) {
                MessageCenter.getInstance().onMessageRead(MessageCenter.getInstance().getMessageInfo());
            }
        }

        // Views must exist before loadData runs, because its callbacks touch the list, the adapter
        // and the buttons.
        initViews();

        loadData();
    }

    private void initViews() {
        rootView = LayoutInflater.from(this).inflate(R.layout.message_center_layout, null);
        addContentViewWithTitle(rootView, true, getString(R.string.my_message));
        setBackListener(this);
        clearAllView = (TextView) rootView.findViewById(R.id.message_center_empty);
        clearAllView.setOnClickListener(this);
        markAllReadView = (TextView) rootView.findViewById(R.id.message_center_all_read);
        markAllReadView.setOnClickListener(this);
        toggleNotiView = (TextView) rootView.findViewById(R.id.message_center_close_msg);
        toggleNotiView.setOnClickListener(this);
        emptyTipView = rootView.findViewById(R.id.msg_empty_tv);
        initList();
    }

    private void initList() {
        // The adapter wraps the shared messages list, which is still empty at this point.
        adapter = new MessageCenterAdapter(this, messages);
        messageList = (PullToRefreshListView) findViewById(R.id.message_center_listview);
        messageList.getRefreshableView().setAdapter(adapter);
        messageList.getRefreshableView().setOnItemClickListener(this);
        messageList.setOnRefreshListener(this);
    }

    private void loadData() {
        // The client is created here, so the click and refresh handlers depend on loadData having
        // run in onCreate first.
        messageApi = new VboxApiClient();
        // Two requests are sent together, but only the message-list callbacks dismiss this dialog.
        showLoadingDialog(0);
        messageApi.requestOpenStatus(notiStatusListener);
        // Requests the first page at offset 0. isRefreshing is still true, so the reply replaces
        // the list.
        messageApi.requestUserMessages("1", "1", 0, messageListListener);
    }

    /**
     * Keeps the empty tip and the two bulk buttons in step with the list. With no messages the tip
     * is shown and both buttons are disabled.
     */
    private void updateEmptyState() {
        if (!messages.isEmpty()) {
            emptyTipView.setVisibility(View.GONE);
            clearAllView.setEnabled(true);
            // Mark-all-read is enabled as soon as one message whose isUnread() returns false is
            // found. It is disabled only after the scan finds none.
            for (int i = 0; i < messages.size(); i++) {
                if (!messages.get(i).isUnread()) {
                    markAllReadView.setEnabled(true);
                    return;
                }
            }

            markAllReadView.setEnabled(false);
        } else {
            emptyTipView.setVisibility(View.VISIBLE);
            clearAllView.setEnabled(false);
            markAllReadView.setEnabled(false);
        }
    }

    /**
     * Sets only the label and the flag. A failed or errored status call leaves the default, with
     * notiEnabled false.
     */
    private VboxApiClient.ResponseCallback<OpenStatus> notiStatusListener = new VboxApiClient.ResponseCallback<OpenStatus>() {

        @Override
        public void onSuccess(ResponseWrapper<OpenStatus> response) {
            if (response != null && response.respParam != null) {
                if (response.respParam.isOpen()) {
                    notiEnabled = false;
                    toggleNotiView.setText(getString(R.string.close_noti));
                } else {
                    notiEnabled = true;
                    toggleNotiView.setText(getString(R.string.open_noti));
                }
            }
        }

        @Override
        public void onError(VolleyError error) {

        }

        @Override
        public void onResult(ResponseWrapper<OpenStatus> response) {

        }

    };

    /**
     * Success means the server accepted the change, so the local flag and label are flipped rather
     * than fetched again.
     */
    private VboxApiClient.ResponseCallback<TypeTokenHolder> toggleNotiListener = new VboxApiClient.ResponseCallback<TypeTokenHolder>() {

        @Override
        public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
            dismissDialog();
            if (response != null && response.isSuccess()) {
                if (notiEnabled) {
                    notiEnabled = false;
                    toggleNotiView.setText(getString(R.string.close_noti));
                } else {
                    notiEnabled = true;
                    toggleNotiView.setText(getString(R.string.open_noti));
                }
            }
        }

        @Override
        public void onError(VolleyError error) {
            dismissDialog();
            ToastUtil.showToast(getString(R.string.request_net_error));
        }

        @Override
        public void onResult(ResponseWrapper<TypeTokenHolder> response) {
            dismissDialog();
            // A non-success server reply shows the server's own message text.
            ToastUtil.showToast(response.respBase.message);
        }

    };

    /**
     * Shared by the first-page load, pull-down refresh, pull-up paging and the reload after an
     * item tap.
     */
    private VboxApiClient.ResponseCallback<UserMessageResponse> messageListListener = new VboxApiClient.ResponseCallback<UserMessageResponse>() {

        @Override
        public void onSuccess(ResponseWrapper<UserMessageResponse> response) {
            dismissDialog();
            if (isRefreshing) {
                // The list is cleared only once the reply arrives, so the old list stays visible
                // while a refresh is in flight.
                messages.clear();
            }
            int pageCount = 0;
            if (response != null && response.respQryBase != null) {
                // totalCount is compared below with the number of messages held, to decide whether
                // more pages exist.
                pageCount = response.respQryBase.totalCount;
            }

            if (response != null && response.respParam != null && response.respParam.userMsgInfos != null) {
                messages.addAll(response.respParam.userMsgInfos);
            }
            messageList.onRefreshComplete();
            adapter.notifyDataSetChanged();

            // Paging stays enabled only while the total is larger than what is held. With a total
            // of 25 and 20 loaded, mode BOTH allows a pull from the end, which asks for offset 20.
            // Once all 25 are held, only pull-down refresh remains.
            if (pageCount > messages.size()) {
                messageList.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                messageList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            updateEmptyState();
        }

        @Override
        public void onResult(ResponseWrapper<UserMessageResponse> response) {
            // A non-success reply keeps the current list but still ends the refresh animation and
            // updates the buttons.
            dismissDialog();
            ToastUtil.showToast(response.respBase.message);
            messageList.onRefreshComplete();
            updateEmptyState();
        }

        @Override
        public void onError(VolleyError error) {
            dismissDialog();
            ToastUtil.showToast(getString(R.string.request_net_error));
            messageList.onRefreshComplete();
            updateEmptyState();
        }

    };

    /**
     * After the server confirms, the whole local list is dropped rather than reloaded.
     */
    private VboxApiClient.ResponseCallback<TypeTokenHolder> clearAllListener = new VboxApiClient.ResponseCallback<TypeTokenHolder>() {

        @Override
        public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
            dismissDialog();
            messages.clear();
            adapter.notifyDataSetChanged();
            updateEmptyState();
        }

        @Override
        public void onError(VolleyError error) {
            dismissDialog();
            ToastUtil.showToast(getString(R.string.request_net_error));
        }

        @Override
        public void onResult(ResponseWrapper<TypeTokenHolder> response) {
            dismissDialog();
            ToastUtil.showToast(response.respBase.message);
        }

    };

    private VboxApiClient.ResponseCallback<TypeTokenHolder> markAllReadListener = new VboxApiClient.ResponseCallback<TypeTokenHolder>() {

        @Override
        public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
            dismissDialog();
            for (MessageInfo messageInfo : messages) {
                // On success every held message gets status "1" locally, with no reload from the
                // server.
                messageInfo.status = "1";
            }
            adapter.notifyDataSetChanged();
            updateEmptyState();
        }

        @Override
        public void onError(VolleyError error) {
            dismissDialog();
            ToastUtil.showToast(getString(R.string.request_net_error));
        }

        @Override
        public void onResult(ResponseWrapper<TypeTokenHolder> response) {
            dismissDialog();
            ToastUtil.showToast(response.respBase.message);
        }

    };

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the setEnabled(true) call in onCreate.
        MessageCenter.getInstance().setEnabled(false);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_center_empty:
                // 清空所有消息
                if (messages != null && !messages.isEmpty()) {
                    // Runs only with a non-empty list. The confirm button shows the loading dialog
                    // and sends status request "1" with an empty second argument, which
                    // clearAllListener handles.
                    CustomDialog.newInstance().setLayoutId(R.layout.dialog_content_with_two_button_layout).setListener(new DialogListener() {

                        @Override
                        public void bind(final ViewHolder holder, final BaseCustomDialog dialog) {
                            holder.setText2(R.id.btn_cancel, getString(R.string.cancel));
                            holder.setTextColor2(R.id.btn_cancel, getResources().getColor(R.color.color_1481fd));
                            holder.setText2(R.id.btn_ok, getResources().getString(R.string.submit));
                            holder.setTextColor2(R.id.btn_ok, getResources().getColor(R.color.color_1481fd));
                            holder.setText2(R.id.tv_content, getResources().getString(R.string.empty_all_msg));

                            holder.setOnClick(R.id.btn_ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                	showLoadingDialog(0);
                                	messageApi.requestMessageStatus("1", "", clearAllListener);
                                    dialog.dismiss();
                                }
                            });

                            holder.setOnClick(R.id.btn_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                        }
                    }).show(this.getSupportFragmentManager());
                }

                break;
            case R.id.message_center_close_msg:
                // 显示是否要关闭消息通知
                if (!notiEnabled) {
                    // With notiEnabled false, closing is confirmed first and sent as type "2".
                    // With it true, the else branch sends type "1" at once. Both replies go to
                    // toggleNotiListener, which flips the flag.
                    CustomDialog.newInstance().setLayoutId(R.layout.dialog_content_with_two_button_layout).setListener(new DialogListener() {

                        @Override
                        public void bind(final ViewHolder holder, final BaseCustomDialog dialog) {
                            holder.setText2(R.id.btn_cancel, getString(R.string.cancel));
                            holder.setTextColor2(R.id.btn_cancel, getResources().getColor(R.color.color_1481fd));
                            holder.setText2(R.id.btn_ok, getResources().getString(R.string.submit));
                            holder.setTextColor2(R.id.btn_ok, getResources().getColor(R.color.color_1481fd));
                            holder.setText2(R.id.tv_content, getResources().getString(R.string.close_noti_tip));

                            holder.setOnClick(R.id.btn_ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                	showLoadingDialog(0);
                                	messageApi.requestMessageType("2", toggleNotiListener);
                                    dialog.dismiss();
                                }
                            });

                            holder.setOnClick(R.id.btn_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                        }
                    }).show(this.getSupportFragmentManager());
                } else {
                	// 直接开启消息通知
                	showLoadingDialog(0);
                	messageApi.requestMessageType("1", toggleNotiListener);
                }
                break;
            case R.id.message_center_all_read:
                // 将所有消息设置成已读
                if (messages != null && !messages.isEmpty()) {
                	showLoadingDialog(0);
                	// Sends status "2" for all messages. On success, markAllReadListener updates
                	// the local list.
                	messageApi.requestMessageStatus("2", "", markAllReadListener);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions are offset by one against the messages list, so the row at position 1 maps
        // to messages.get(0).
        MessageCenter.getInstance().onMessageRead(messages.get(position - 1));
        // 重新加载第一页，需要替换现有列表
        isRefreshing = true;
        // Reloads the first page without a loading dialog. Because isRefreshing is true, the reply
        // replaces the list.
        messageApi.requestUserMessages("1", "1", 0, messageListListener);
    }

	@Override
	public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
		// The current mode tells which edge was pulled. Only the two single-edge modes trigger a
		// request.
		if (messageList.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			// 下拉的时候需要刷新
			isRefreshing = true;
			showLoadingDialog(0);
			messageApi.requestUserMessages("1", "1", 0, messageListListener);
		} else if (messageList.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			isRefreshing = false;
			showLoadingDialog(0);
			// The number of messages held is the offset for the next page. With 20 held, the
			// request starts at 20, and the reply is appended because isRefreshing is false.
			messageApi.requestUserMessages("1", "1", messages.size(), messageListListener);
		}
	}
}
