/*
 * Requests a member activation for the logged-in user once the agree checkbox is ticked. It sends
 * a freshly generated 16-character key and keeps it in prefs, and the reply either carries a code,
 * which opens one key page, or a Base64 key encrypted with the saved key, which is decrypted and
 * opens another. The buy entry opens a web page built from the stored login info, and returning
 * from it goes to the main screen.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.Base64Codec;
import com.iflytek.vbox.embedded.network.http.CloudPacket;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.request.UserInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.KeyCode;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;

import java.util.UUID;

public class XwActivationActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{

	private ImageView backButton;
	private UserInfo loginInfo;
	private VboxApiClient httpClient;
	private CheckBox agreeCheckBox;
	private LinearLayout goActionLayout;
	private boolean agreed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xw_activation_layout);
		backButton = (ImageView)findViewById(R.id.base_back);
		agreeCheckBox = (CheckBox)findViewById(R.id.xw_checkBox);
		agreeCheckBox.setOnCheckedChangeListener(this);
		findViewById(R.id.xw_buy_dh).setOnClickListener(this);
		backButton.setOnClickListener(this);
		goActionLayout=(LinearLayout)findViewById(R.id.xw_go_action);
		goActionLayout.setOnClickListener(this);
		initData();
	}
	
	/**
	 * loginInfo comes from stored JSON and its fields are read by the buy entry, so the stored
	 * info must parse to a non-null object.
	 */
	private void initData(){
		httpClient = new VboxApiClient();
		loginInfo = JsonUtils.fromJson(VboxPrefs.getInstance().getQqInfo(), UserInfo.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back://返回
			finish();
			break;
		case R.id.xw_go_action:
			if(agreed){
				showLoadingDialog(0);
				// A UUID string is 8-4-4-4-12 hex groups, so the first 16 characters look like
				// "123e4567-e89b-12"; the key is saved before the request because onSuccess reads
				// it back to decrypt the reply.
				UUID uuid = UUID.randomUUID();
				String token = uuid.toString();
				String key = token.substring(0, 16);
				VboxPrefs.getInstance().setXwSecretkey(key);
				//加密要用的key（应用端自行生成，随机生成）
				httpClient.requestMemberKey("1", "3", "", "", key,activationCallback);
			}else{
				ToastUtil.showToast(getString(R.string.xw_private_tip));
			}
			
			break;
		case R.id.xw_buy_dh://购买入口
			// Each user field is passed through Uri.encode so that spaces or '&' in a nickname
			// cannot break the query string.
			String url="https://xiaowei.qq.com/xiaowei-musicpay-thirdparty/index.html?"
					+"partner=dingdong"
					+"&nickname="+Uri.encode(loginInfo.nickname)
					+"&face="+Uri.encode(loginInfo.imgUrl)
					+"&openid="+Uri.encode(loginInfo.openId)
					+"&appid=YOUR_QQ_APP_ID"
					+"&openkey="+Uri.encode(loginInfo.token)
					+"&login_type=1"
					+"&pid=YOUR_XIAOWEI_PID";
			LogUtil.debug("xiaowei", "open buy page");
			Intent intent = new Intent(this,XwBackPasswordActivity.class);
			intent.putExtra("html_url", url);
			intent.putExtra("html_end", true);
			// Request code 0 is matched in onActivityResult whatever the result code.
			startActivityForResult(intent, 0);
			break;
		}
		
	}
	
	
	VboxApiClient.ResponseCallback<KeyCode> activationCallback=new VboxApiClient.ResponseCallback<KeyCode>() {

		@Override
		public void onSuccess(ResponseWrapper<KeyCode> response) {
			dismissDialog();
			if(response!=null&&response.respParam!=null){
				VboxPrefs.getInstance().setCdCode(response.respParam.code);
				try{
					// A stored non-empty code wins; only without it is the Base64 key decoded,
					// decrypted with the saved key and read as UTF-8. If both are empty nothing
					// happens, and any exception is only logged while the screen stays open.
					if(StringUtils.isNotEmpty(VboxPrefs.getInstance().getCdCode())){
						Intent intent=new Intent(XwActivationActivity.this, XwcdkeyOneActivity.class);
						XwActivationActivity.this.startActivity(intent);
						XwActivationActivity.this.finish();
					}else{
				 if(StringUtils.isNotEmpty(response.respParam.key)){
					LogUtil.debug("xiaowei", "onResult 2 ，key="+response.respParam.key);
					String decrystr = new String( CloudPacket.decrypt(Base64Codec.decode(response.respParam.key),VboxPrefs.getInstance().getXwSecretkey()),"utf-8");
					LogUtil.debug("xiaowei", "pkey = "+response.respParam.key);
					VboxPrefs.getInstance().setCdKey(decrystr);
					Intent intent=new Intent(XwActivationActivity.this,XwcdkeyActivity.class);
					XwActivationActivity.this.startActivity(intent);
					XwActivationActivity.this.finish();
				 }
				 }
				} catch (Exception e) {
					LogUtil.debug("xiaowei", "Exception = "+e.getMessage());
					e.printStackTrace();
				}
				
			}
		}

		@Override
		public void onResult(ResponseWrapper<KeyCode> response) {
			dismissDialog();
			// Shows the server's message only when the whole chain down to message is present;
			// otherwise the dialog just closes.
			if(response!=null&&response.respBase!=null&&response.respBase.message!=null)
			ToastUtil.showToast(response.respBase.message);
		}

		@Override
		public void onError(VolleyError error) {
			dismissDialog();
			ToastUtil.showToast("网络原因失败");
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result, including a cancelled purchase page, sends the user to the main screen and
		// closes this one.
		if(requestCode == 0){
			//购买返回
			Intent intent=new Intent(this,VBOXMainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Mirrors the checkbox, so the activation request is sent only while it is ticked.
		agreed=isChecked;
	}
}
