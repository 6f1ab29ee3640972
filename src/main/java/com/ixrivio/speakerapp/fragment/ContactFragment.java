/*
 * Lists the user's contacts in a pull-to-refresh list inside AddressBookActivity, with paging,
 * swipe-to-delete and a header showing the device's bound phone number. Setup waits for
 * onActivityCreated because initList casts the host activity and registers this fragment as its
 * ResultCallback. Tapping a contact opens EditContactActivity with request code 1001, and a
 * returned "result" of true reloads the first page, as does a true value from the activity
 * callback. Paging mirrors the call record screen, where the pull mode switches between BOTH and
 * PULL_FROM_START by comparing the loaded count with totalCount.
 */
package com.ixrivio.speakerapp.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.wheel.DisplayUtils;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.ContactInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.LinkmanResult;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.ixrivio.adapter.ContactAdapter;
import com.ixrivio.speakerapp.BaseFragment;
import com.ixrivio.speakerapp.OtherAccountActivity;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.activity.AddressBookActivity;
import com.ixrivio.speakerapp.activity.EditContactActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 联系人列表
 *
 */
public class ContactFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<SwipeMenuListView>, AddressBookActivity.ResultCallback {


    private View rootView;
    private PullToRefreshListView listView;
    /**
     * Created in initList and shared by the adapter, the load callbacks and deletion, so it stays
     * null until onActivityCreated has run.
     */
    private List<ContactInfo> contacts;
    private ContactAdapter contactAdapter;
    private VboxApiClient contactApi;
    private TextView phoneNumberText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contact, container, false);
        // Only inflates the layout. Views are looked up later in onActivityCreated.
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must come first because initList sets the adapter and listeners on listView.
        initViews();
        initList();
    }


    /**
     * 初始化view
     */
    private void initViews() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        phoneNumberText = (TextView) rootView.findViewById(R.id.tv_vbox_phone_num);
        // Only the change-number button is routed to onClick.
        rootView.findViewById(R.id.tv_change_phone_num).setOnClickListener(this);
    }

    /**
     * 初始化list
     */
    private void initList() {
        // initList assumes the host is AddressBookActivity. Any other host makes the cast at the
        // end throw ClassCastException.
        contacts = new ArrayList<>();
        contactApi = new VboxApiClient();
        // Starts the first page load, with offset 0 clearing any previous contacts.
        loadContacts(0);
        contactAdapter = new ContactAdapter(contacts, getActivity());
        ((SwipeMenuListView) listView.getRefreshableView()).setAdapter(contactAdapter);
        listView.setOnRefreshListener(this);
        // The swipe menu attaches to the same inner list that holds the adapter.
        initSwipeMenu();
        ((AddressBookActivity) getActivity()).setResultCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bound number is read again on every resume, so a number changed in
        // OtherAccountActivity appears when the fragment comes back. It is appended after a
        // localized label.
        String bindPhone = VboxPrefs.getInstance().getVboxBindPhone();
        phoneNumberText.setText(getResources().getString(R.string.dingdong_call_vbox_phone_num) + bindPhone);
    }

    //初始化联系人删除功能
    private void initSwipeMenu() {
        // Each row gets one red delete button, 73dp wide with a white title, so the click handler
        // ignores the index.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0, 0)));
                deleteItem.setWidth(DisplayUtils.dpToPx(getActivity(), 73));
                deleteItem.setTitle(R.string.swipe_menu_list_delete);
                deleteItem.setTitleColor(getResources().getColor(R.color.white));
                deleteItem.setTitleSize(15);
                menu.addMenuItem(deleteItem);
            }
        };
        ((SwipeMenuListView) listView.getRefreshableView()).setMenuCreator(creator);
        ((SwipeMenuListView) listView.getRefreshableView()).setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The swipe position is checked against contacts.size() in deleteContact before
                // use.
                deleteContact(position);
                return false;
            }
        });
    }

    //删除联系人
    private void deleteContact(final int position){
        // The size check ignores a position beyond the current list.
        if (contacts != null && contacts.size() > position) {
            // The ContactInfo is captured now, and its uid identifies the contact to the server.
            final ContactInfo contactInfo = contacts.get(position);
            contactApi.requestDeleteLinkman(contactInfo.uid, new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
                @Override
                public void onError(VolleyError error) {

                }


                @Override
                public void onResult(ResponseWrapper<TypeTokenHolder> wrapper) {

                }

                @Override
                public void onSuccess(ResponseWrapper<TypeTokenHolder> wrapper) {
                    if (wrapper.isSuccess()) {
                        // Removes the contact chosen before the request, wherever it now sits.
                        contacts.remove(contactInfo);
                        contactAdapter.notifyDataSetChanged();
                        // A toast confirms the delete only after a success response. Error and
                        // onResult replies leave the list unchanged.
                        ToastUtil.showToast(R.string.delete_success);
                    }
                }
            });
        }
    }

    /**
     * 加载联系人列表
     */
    private void loadContacts(final int offset) {
        // Requests one page of contacts starting at offset. Offset 0 means a refresh, and any
        // other offset is the count already held.
        contactApi.requestLinkman(offset, "", new VboxApiClient.ResponseCallback<LinkmanResult>() {
            @Override
            public void onError(VolleyError error) {
                listView.onRefreshComplete();
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            @Override
            public void onResult(ResponseWrapper<LinkmanResult> wrapper) {
                // Shows the server's message when one is present, then ends the refresh and
                // disables pull-up.
                if (wrapper != null && wrapper.respBase != null && wrapper.respBase.message != null) {
                    ToastUtil.showToast(wrapper.respBase.message);
                }
                listView.onRefreshComplete();
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            @Override
            public void onSuccess(ResponseWrapper<LinkmanResult> wrapper) {
                // A reply without a linkmanInfos list ends paging. On a refresh this empties the
                // list, and on a later page it keeps what is already loaded.
                if (wrapper == null || wrapper.respParam == null || wrapper.respParam.linkmanInfos == null) {
                    if (offset == 0) {
                        contacts.clear();
                    }
                    listView.onRefreshComplete();
                    contactAdapter.notifyDataSetChanged();
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // total stays 0 when respQryBase is absent, so the compare below then picks
                // PULL_FROM_START.
                int total = 0;
                if (wrapper != null && wrapper.respQryBase != null) {
                    total = wrapper.respQryBase.totalCount;
                }
                // A refresh clears old contacts before the new page is added, which avoids
                // duplicates.
                if (offset == 0) {
                    contacts.clear();
                }
                contacts.addAll(wrapper.respParam.linkmanInfos);
                listView.onRefreshComplete();
                contactAdapter.notifyDataSetChanged();
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                // The mode set by this compare is the one that takes effect. For example, total 30
                // with 20 loaded keeps BOTH, and 30 of 30 switches to PULL_FROM_START.
                if (total > contacts.size()) {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

            }

        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions are one ahead of contacts indices, so position 1 opens contacts.get(0).
        ContactInfo info = contacts.get(position - 1);
        Intent intent = new Intent(getActivity(), EditContactActivity.class);
        intent.putExtra("contactInfo", info);
        // Request code 1001 is matched in onActivityResult to decide whether to reload.
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        // The pulled edge decides the offset. The top reloads from 0, and the bottom continues
        // from contacts.size().
        if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            loadContacts(0);
        } else if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            loadContacts(contacts.size());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_phone_num: {
                Intent intent = new Intent(getActivity(), OtherAccountActivity.class);
                // Opens the account screen with CHANGE_PHONE set to true. The new number is shown
                // by onResume on return.
                intent.putExtra("CHANGE_PHONE", true);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // Reloads only when the editor returns a "result" extra of true. A null intent or a
            // missing extra leaves the list as it is.
            if (data != null && data.getBooleanExtra("result", false)) {
                loadContacts(0);
            }
        }
    }

    @Override
    public void onResult(Boolean result) {
        if (result) {
            loadContacts(0);
        }
    }

}
