/*
 * Shows the books under one follow-along column as a grid, loaded with requestNoeRes from the
 * column number and type passed by PopEnglishFollowMe. The column's tips, when present, appear in
 * a text view. Tapping a book opens either PopEnglishUnitActivity or
 * NewConceptEnglishCalssActivity, chosen by the book's displayType. The tap passes along the
 * book's name, number and type under the same extra keys this screen reads.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.NoeColumn;
import com.iflytek.vbox.embedded.network.http.entity.response.NoeResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.ixrivio.adapter.FollowMeBookAdapter;

import java.util.ArrayList;

public class PopEnglishFollowMeBookActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private ImageView backView;
	private TextView titleView;
	private GridView gridView;
	private VboxApiClient request;
	private ArrayList<NoeColumn> bookList = new ArrayList<NoeColumn>();
	private FollowMeBookAdapter adapter;
	/**
	 * Filled once from the intent extras in initData and used for the title, the request and the
	 * tips view.
	 */
	private String followNo,followType,followName,followTips; //跟练名称，编号
	private TextView leapLevelView; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_english_follow_me_book_layout);
		initViews();
		initData();
	}
	
	private void initViews() {
		backView = (ImageView) findViewById(R.id.base_pop_back);
		backView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.base_pop_title);
		gridView = (GridView) findViewById(R.id.pop_follow_me_book_gridview);
		leapLevelView = (TextView) findViewById(R.id.Leap_level);
	}
	
	private void initData() {
		// The extras bundle is read without a null check, so this screen must be started with the
		// noe_follow_* extras. noe_follow_tips may be absent.
		Bundle b = getIntent().getExtras();
		followName = b.getString("noe_follow_name");
		followNo = b.getString("noe_follow_no");
		followType = b.getString("noe_follow_type");
		followTips = b.getString("noe_follow_tips");
		titleView.setText(followName);
		request = new VboxApiClient();
		adapter = new FollowMeBookAdapter(this, bookList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		request.requestNoeRes(followNo,followType,0,responseListener);
		
	    // An absent or empty tips string hides the view with GONE so it takes no space.
	    if(StringUtils.isNotEmpty(followTips)){
	    	leapLevelView.setVisibility(View.VISIBLE);
	    	leapLevelView.setText(followTips);
	    }else{
	    	leapLevelView.setVisibility(View.GONE);
	    }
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NoeColumn data = bookList.get(position);
		// A book without a displayType opens nothing, since the target screen cannot be chosen.
		if( data == null || data.columnConfig == null || data.columnConfig.displayType == null ){
			return ;
		}
		
		Intent intent ;
		// Only the exact string "1" selects the unit screen. Every other displayType value, for
		// example "2", opens the class screen.
		if( "1".equals(data.columnConfig.displayType) ){
			intent = new Intent(this, PopEnglishUnitActivity.class);
		}else{
			intent = new Intent(this, NewConceptEnglishCalssActivity.class); 
		}
		
		// The same three keys are used so the next screen can read them the same way this one
		// does.
		intent.putExtra("noe_follow_name", data.columnName);
		intent.putExtra("noe_follow_no", data.columnNo);
		intent.putExtra("noe_follow_type", data.columnType);
		startActivity(intent);
	}
	
	VboxApiClient.ResponseCallback<NoeResponse> responseListener = new VboxApiClient.ResponseCallback<NoeResponse>() {

		@Override
		public void onSuccess(ResponseWrapper<NoeResponse> obj) {
			if(obj != null && obj.respParam != null && obj.respParam.noeColumnInfo != null){
				// The list is refilled in place because the adapter keeps a reference to bookList.
				bookList.clear();
				bookList.addAll(obj.respParam.noeColumnInfo);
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
