/*
 * Lists the units of one book, loaded with requestNoeRes from the number and type passed in the
 * intent, and starts learning a unit on the device when it is tapped. A tap first marks the unit
 * in the adapter. It then checks the phone network, the device connection, playing mode and device
 * state in turn, stopping with a toast at the first failed check. Only when all checks pass does
 * it copy the unit's book, level, source and unit into a new NoeBookInfo and hand it to
 * CloudCommandManager.startLearning.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.NoeBookInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.NoeColumn;
import com.iflytek.vbox.embedded.network.http.entity.response.NoeResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.ixrivio.adapter.UnitAdapter;

import java.util.ArrayList;
import java.util.List;

public class PopEnglishUnitActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private ImageView backView;
	private TextView titleView;
	private ListView listView;
	private VboxApiClient request;
	/**
	 * The adapter keeps a reference to this list, so responses refill it in place.
	 */
	private List<NoeColumn> unitList = new ArrayList<NoeColumn>();
	private UnitAdapter adapter;
	private String followNo, followType, followName; // 跟练名称，编号
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_english_unit_layout);
		initViews();
		initData();
	}
	
	private void initViews() {
		backView = (ImageView) findViewById(R.id.base_pop_back);
		backView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.base_pop_title);
		listView = (ListView) findViewById(R.id.pop_unit_listview);
	}
	
	private void initData() {
		// Expects an extras bundle with noe_follow_name, noe_follow_no and noe_follow_type, as
		// sent by PopEnglishFollowMeBookActivity.
		Bundle b = getIntent().getExtras();
		followName = b.getString("noe_follow_name");
		followNo = b.getString("noe_follow_no");
		followType = b.getString("noe_follow_type");
		titleView.setText(followName);
		request = new VboxApiClient();
		adapter = new UnitAdapter(this, unitList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		request.requestNoeRes(followNo, followType, 0, responseListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_pop_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		/********** 让选中单元高亮 *********/
    	adapter.setSelectedPosition(position);	
		// The highlight is applied before any checks, so a unit stays marked even when a later
		// check stops the tap.
		adapter.notifyDataSetChanged();
		
    	// The checks run from the phone outward: first the phone's own network, then whether the
    	// device is connected, then its playing mode, then its state.
    	if( !NetworkMonitor.getInstance().isNetworkConnected() ){
    		ToastUtil.showToast(getString(R.string.phone_net_unlinked));    		
    		return ;
    	}
    	
    	if( !CloudCommandManager.getInstance().isConnected() ){
    		ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
    		return ;
    	}
    	
    	if( CloudCommandManager.getInstance().isPlayingMode ){
    		ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
    		return ;
    	}
    	
    	// States 8 and 9 are both refused with the vbox_is_learning_forbiden message. Any other
    	// state passes.
    	if( CloudCommandManager.getInstance().vboxState == 8 || CloudCommandManager.getInstance().vboxState == 9 ){
    		ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
    		return ;
    	}
    	
    	ToastUtil.showToast(getString(R.string.vbox_will_learning));
    	
    	// Each unit row is expected to carry a noeBookInfo, since its fields are read directly.
    	NoeBookInfo bookInfo = unitList.get(position).noeBookInfo;
    	// Only book, level, source and unit are copied. Every other field of the new object keeps
    	// its default, so startLearning receives just these four values.
    	NoeBookInfo learningBook = new NoeBookInfo();
    	learningBook.book = bookInfo.book;
    	learningBook.level = bookInfo.level;
    	learningBook.source = bookInfo.source;
    	learningBook.unit = bookInfo.unit;
    	CloudCommandManager.getInstance().startLearning(learningBook);
	}
	
	VboxApiClient.ResponseCallback<NoeResponse> responseListener = new VboxApiClient.ResponseCallback<NoeResponse>() {

		@Override
		public void onSuccess(ResponseWrapper<NoeResponse> obj) {
			if(obj != null && obj.respParam != null && obj.respParam.noeColumnInfo != null){
				unitList.clear();
				unitList.addAll(obj.respParam.noeColumnInfo);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onResult(ResponseWrapper<NoeResponse> obj) {
			ToastUtil.showToast(obj.respBase.message);
		}

		@Override
		public void onError(VolleyError error) {
			ToastUtil.showToast(getString(R.string.request_net_error));
		}

	};
}
