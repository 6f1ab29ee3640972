/*
 * Second enrollment step, which shows registration progress. Register updates arrive in
 * onTaskUpdate, which posts the current step to uiHandler; the handler clamps it to 4 and showStep
 * shows the matching layout and animation. registerState 1 returns to VoicedataActivity, and 2 or
 * 3 opens the failure page with the entity. The back button and the hardware back key open a
 * confirm dialog that cancels registration and finishes, and a lost connection does the same
 * without asking. Both listeners are added in loginWithJd and removed in onDestroy.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.vbox.dialog.ExitDialog2;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.RegisterState;
import com.iflytek.vbox.embedded.cloudcmd.TagGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 声纹录入第二步声纹录入
 * 
 */
public class VoiceprintIntroduceTwoActivity extends BaseLoginActivity implements View.OnClickListener{
	private View contentView;
	private TextView titleView;
	private TextView callOpenView;
	private LinearLayout stepOneLayout;
	private LinearLayout stepTwoLayout;
	private LinearLayout stepThreeLayout;
	private LinearLayout stepFourLayout;
	private ImageView backImage;
	private TagGroup voiceEntity;
	private String voiceType;
	private ImageView animImage;
	private AnimationDrawable stepOneAnim;
	private AnimationDrawable stepTwoAnim;
	private AnimationDrawable stepThreeAnim;
	private AnimationDrawable stepFourAnim;
	private List<TextView> stepViews = new ArrayList<TextView>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = getLayoutInflater().inflate(
				R.layout.voiceprint_two_layout, null);
		addContentView(contentView);
		// initSdks looks up titleView and the step views, so it must run before loginWithJd, which
		// sets the title text.
		initSdks();
		loginWithJd();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		CloudCommandManager.getInstance().removeListener(voiceprintListener);
		CloudCommandManager.getInstance().removeConnectionStateListener(serviceListener);
	}

	private void initSdks() {
		stepViews.clear();
		titleView = (TextView)findViewById(R.id.base_title);
		callOpenView = (TextView)findViewById(R.id.dingdong_call_open);
		backImage = (ImageView)findViewById(R.id.base_back);
		
		backImage.setOnClickListener(this);
		callOpenView.setOnClickListener(this);
		
		stepOneLayout = (LinearLayout)findViewById(R.id.step_one_ll);
		stepTwoLayout = (LinearLayout)findViewById(R.id.step_two_ll);
		stepThreeLayout = (LinearLayout)findViewById(R.id.step_three_ll);
		stepFourLayout = (LinearLayout)findViewById(R.id.step_four_ll);
		animImage = (ImageView)findViewById(R.id.anim_step_one);
	}

	private void loginWithJd() {
		hideThirdPartyLayout();
		CloudCommandManager.getInstance().addListener(voiceprintListener);
		CloudCommandManager.getInstance().addConnectionStateListener(serviceListener);
		voiceEntity = (TagGroup) getIntent().getSerializableExtra("voice_name");
		voiceType = getIntent().getStringExtra("voice_type");
		titleView.setText(getText(R.string.voiceprint_recognition_title));
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// Runs on every focus change, gained or lost, and each time resets the image to
		// voice_anim_one and restarts that animation.
		animImage.setImageResource(R.drawable.voice_anim_one);
        stepOneAnim = (AnimationDrawable) animImage.getDrawable();
        stepOneAnim.start();
        
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.base_back:
			// Back does not finish directly; it asks for confirmation first.
			loginWithWeixin(); 
			break;

		default:
			break;
		}
	}
	
	private void loginWithWeixin() {
		// The arguments are the message, the label for staying and the label for ending; onStandOn
		// does nothing, while onLeaveOut cancels registration on the server side before closing
		// this page.
		ExitDialog2 dialog = new ExitDialog2(this, getString(R.string.voice_quit_tip), getString(R.string.cancel), getString(R.string.termination));
		dialog.setListener(new ExitDialog2.ExitDialogListener() {
			
			@Override
			public void onStandOn() {
			}
			
			@Override
			public void onLeaveOut() {
				CloudCommandManager.getInstance().cancelVoiceprintRegister();
				finish();
			}
		});
		dialog.show();
	}
	
	/**
	 * The Handler is built while the activity is constructed, so it handles messages on that
	 * thread's looper; step display goes through it rather than running inside the listener
	 * callback.
	 */
	Handler uiHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			 switch (msg.what) {
			// 97 is the step-update code sent by onTaskUpdate, and the cast expects msg.obj to be
			// the boxed currentStep.
			case 97:
				int step = (Integer)msg.obj;
				// Steps above 4 show the last stage, so 6 becomes 4; values below 1 reach
				// showStep's default branch and leave all four layouts hidden.
				if (step > 4) {
					step = 4;
				}
				showStep(step);
				break;
			}
			// Returning false passes the message on to Handler.handleMessage, which a plain
			// Handler leaves empty.
			return false;
		}
	});
	
	private CommandListener voiceprintListener = new NoOpCommandListener() {

		@Override
		public void onTaskUpdate(RegisterState record) {
			// The step is posted for every update, whatever registerState says.
			uiHandler.sendMessage(uiHandler.obtainMessage(97, record.currentStep));
			if (record.registerState == 1) {
				Intent intent = new Intent(VoiceprintIntroduceTwoActivity.this, VoicedataActivity.class);
				// setFlags replaces any earlier flags; CLEAR_TOP removes the activities above an
				// existing VoicedataActivity in the task.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			//录入声纹失败
			else if (record.registerState == 2 || record.registerState == 3) {
				Intent intent = new Intent(VoiceprintIntroduceTwoActivity.this, VoiceprintFailActivity.class);
				intent.putExtra("voice_name", voiceEntity);
				startActivity(intent);
				finish();
			}
		}
		
	};
	
	private CloudCommandManager.ConnectionStateListener serviceListener = new CloudCommandManager.ConnectionStateListener() {

		@Override
		public void onConnectStateChanged(boolean connected) {
			// Only a disconnect acts; a reconnect report is ignored.
			if(!connected) {
				// 连接断开时取消注册并退出
				CloudCommandManager.getInstance().cancelVoiceprintRegister();
				finish();
			}
		}

		@Override
		public void onBindSuccess(boolean success) {
		}
	};
	
	private void showStep(int currentStep) {
		// Hides all four step layouts first, so only the current step's layout is visible after
		// the switch.
		initViews();
		switch (currentStep) {
		case 1:
			stepOneLayout.setVisibility(View.VISIBLE);
        	
            // Only step 1 sets the image visible; steps 2 to 4 reuse the same ImageView and assume
            // it is already shown.
            animImage.setVisibility(View.VISIBLE);
            animImage.setImageResource(R.drawable.voice_anim_one);
            stepOneAnim = (AnimationDrawable) animImage.getDrawable();
            stepOneAnim.start();
        	break;
			
		case 2:
			stepTwoLayout.setVisibility(View.VISIBLE);
        	
        	animImage.setImageResource(R.drawable.voice_anim_two);
            stepTwoAnim = (AnimationDrawable) animImage.getDrawable();
            stepTwoAnim.start();
        	break;

		case 3:
			stepThreeLayout.setVisibility(View.VISIBLE);
        	
        	animImage.setImageResource(R.drawable.voice_anim_three);
            stepThreeAnim = (AnimationDrawable) animImage.getDrawable();
            stepThreeAnim.start();
        	break;

		case 4:
			stepFourLayout.setVisibility(View.VISIBLE);
        	
        	animImage.setImageResource(R.drawable.voice_anim_four);
            stepFourAnim = (AnimationDrawable) animImage.getDrawable();
            stepFourAnim.start();
        	break;

		default:
			break;
		}
	}
	
	private void initViews() {
		stepOneLayout.setVisibility(View.GONE);
		stepTwoLayout.setVisibility(View.GONE);
		stepThreeLayout.setVisibility(View.GONE);
		stepFourLayout.setVisibility(View.GONE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//实体键“返回”
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			loginWithWeixin();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
