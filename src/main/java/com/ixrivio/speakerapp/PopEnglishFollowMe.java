/*
 * Shows a list of follow-along columns fetched with requestNoeRes, and switches the device's
 * evaluation mode on or off through CloudCommandManager. The list is first filled from a file
 * cache, then replaced by the server response, which is written back under the same cache key.
 * Tapping a row opens PopEnglishFollowMeBookActivity with that column's name, number, type and
 * optional tips. isEvaluating is changed only by evaluationListener while the screen is resumed,
 * and the toggle's click reads it to choose between turning evaluation off after a confirmation or
 * turning it on at once.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.vbox.android.cache.ObjectFileCache;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.dialog.ResetDialog;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.NoeColumn;
import com.iflytek.vbox.embedded.network.http.entity.response.NoeResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.ixrivio.adapter.FollowMeItemAdapter;

import java.util.ArrayList;

public class PopEnglishFollowMe extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private ImageView backView;
	private TextView titleView;
	private ListView listView;
	private VboxApiClient request;
	private FollowMeItemAdapter adapter;
	/**
	 * The adapter holds this exact list object, so later updates must change its contents in place
	 * rather than assign a new list.
	 */
	private ArrayList<NoeColumn> dataList = new ArrayList<NoeColumn>();
	private TextView operaView;
	/**
	 * Starts true, so until a flag arrives, a tap on the toggle asks to turn evaluation off.
	 */
	private boolean isEvaluating = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_english_follow_me_layout);
		initViews();
		initData();
	}
	
	private void initViews() {
		backView = (ImageView) findViewById(R.id.base_pop_back);
		backView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.base_pop_title);
		listView = (ListView) findViewById(R.id.pop_fllowme_listview);
		operaView = (TextView) findViewById(R.id.base_pop_opera);
		operaView.setOnClickListener(this);
		// INVISIBLE rather than GONE keeps the button's space in the layout while it is hidden.
		operaView.setVisibility(View.INVISIBLE);
		// 仅当 VBox 版本号（去掉非数字后）不低于 214121 时显示评测开关
	    String version = VboxPrefs.getInstance().getVboxVersion();
	    if( com.iflytek.utils.string.StringUtils.isNotEmpty(version) && Integer.parseInt(StringUtils.stripNonDigits(version)) >= 214121 )
	    	operaView.setVisibility(View.VISIBLE);
	}
	
	private void initData() {
		// Must run before the adapter is built. loadCachedList may replace dataList with a new
		// list, and the adapter must be given that final object or it would never show the cached
		// rows.
		loadCachedList();
		
		titleView.setText(getString(R.string.follow_me));
		adapter = new FollowMeItemAdapter(this, dataList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		request = new VboxApiClient();
		// The cached rows stay on screen until this response arrives. On an error they are left as
		// they are.
		request.requestNoeRes("N1000001","1",0,responseListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_pop_back:
			finish();
			break;
		case R.id.base_pop_opera: // 评测开关
			// Both directions are blocked with a toast when CloudCommandManager reports no
			// connection.
			if(!CloudCommandManager.getInstance().isConnected()){
				ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
			}else{
				if(isEvaluating){
					// Turning evaluation off goes through a ResetDialog and sends 0 only on the
					// positive answer. Neither branch changes isEvaluating here; the new state
					// arrives through evaluationListener.
					ResetDialog dialog = new ResetDialog(this , getString(R.string.close_evaluating_tip));
					dialog.setListener(new ResetDialog.ResetListener(){
						@Override
						public void onPositive() {
							CloudCommandManager.getInstance().setEvaluationOnOff(0);		
						}
						@Override
						public void onNegative() {
							
						}
					});
					dialog.show();
				}else{
					CloudCommandManager.getInstance().setEvaluationOnOff(1);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NoeColumn noeColumn = dataList.get(position);
		Intent intent ;
		intent = new Intent(this, PopEnglishFollowMeBookActivity.class);
		intent.putExtra("noe_follow_name", noeColumn.columnName);
		intent.putExtra("noe_follow_no", noeColumn.columnNo);
		intent.putExtra("noe_follow_type", noeColumn.columnType);
		// The tips extra is added only when columnConfig exists. Otherwise the book screen reads
		// null and hides its tips view.
		if( noeColumn.columnConfig != null )
			intent.putExtra("noe_follow_tips", noeColumn.columnConfig.bottomTips);
		startActivity(intent);
	}
	
	VboxApiClient.ResponseCallback<NoeResponse> responseListener = new VboxApiClient.ResponseCallback<NoeResponse>() {

		@Override
		public void onSuccess(ResponseWrapper<NoeResponse> obj) {
			if(obj != null && obj.respParam != null && obj.respParam.noeColumnInfo != null){
				// Clears and refills the same list the adapter holds, then saves it so the next
				// visit starts from these rows.
				dataList.clear();
				dataList.addAll(obj.respParam.noeColumnInfo);
				adapter.notifyDataSetChanged();
				
				ObjectFileCache.save("POPENGLISH_FOLLOWME", dataList);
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
	
	@SuppressWarnings("unchecked")
	private void loadCachedList(){
		ArrayList<NoeColumn> columns = (ArrayList<NoeColumn>) ObjectFileCache.load("POPENGLISH_FOLLOWME");
		// A null load, when nothing is cached yet, keeps the empty list created with the field.
		if( columns != null )
			dataList = columns;
	}
	
	CommandListener evaluationListener = new NoOpCommandListener(){
		@Override
		public void onFlagChanged(boolean flag) {
			super.onFlagChanged(flag);
			isEvaluating = flag;
			Drawable drawable;
			if( isEvaluating ){
				drawable = getResources().getDrawable(R.drawable.evaluation);
			}else{
				drawable = getResources().getDrawable(R.drawable.un_evaluation);
			}
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// minimum size first. Without this the icon would have empty bounds and not show.
			drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
			operaView.setCompoundDrawables(drawable, null, null, null);
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// The listener is added before setEvaluationOnOff(-1) so that it is in place for any flag
		// change that follows. onPause removes it, so the icon and isEvaluating change only while
		// this screen is in front.
		CloudCommandManager.getInstance().addCommandListener(evaluationListener);
		CloudCommandManager.getInstance().setEvaluationOnOff(-1);
	}
	
	@Override
	protected void onPause() {
		CloudCommandManager.getInstance().removeCommandListener(evaluationListener);
		super.onPause();
	}
	
}
