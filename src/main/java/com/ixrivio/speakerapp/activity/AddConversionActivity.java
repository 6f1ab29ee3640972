/*
 * Edits one line the speaker will say and who it is said to, then returns the edit to the caller
 * as the activity result. Input arrives as the intent extras answerContent and voiceprintData; a
 * non-empty voiceprint list puts the screen in edit mode and shows the delete row. On model-M
 * devices with a high enough version, tapping the speaking-object row opens a selector whose
 * result rebuilds the displayed names and the id array. The save button is white and clickable
 * only under the conditions set in initData, the text watcher and onActivityResult; saving or
 * deleting finishes with RESULT_OK.
 */
package com.ixrivio.speakerapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.TagGroup;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.entity.request.VoiceprintData;
import com.ixrivio.speakerapp.BaseActivity;
import com.ixrivio.speakerapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 小叮铛说话内容编辑页
 *
 */
public class AddConversionActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * true完全添加，false编辑添加
	 */
	private boolean isAddMode = true;

	/**
	 * 头部标题
	 */
	private TextView titleView;

	/**
	 * 头部保存按钮
	 */
	private TextView saveButton;

	/**
	 * 说话对象
	 */
	private LinearLayout speakingObjectLayout;

	/**
	 * 箭头图标
	 */
	private TextView arrowView;

	/**
	 * 说话对象
	 */
	private TextView speakingObjectText;

	/**
	 * 说话内容
	 */
	private EditText contentEdit;

	/**
	 * 删除按钮
	 */
	private LinearLayout deleteLayout;

	/**
	 * 设备是否是M版
	 */
	private boolean hasVoiceprint;

	/**
	 * Voiceprint entries passed in the voiceprintData extra; when null or empty the screen stays
	 * in add mode with no delete row.
	 */
	private List<VoiceprintData> voiceprints;

	/**
	 * VBox版本号
	 */
	private String userId;

	/**
	 * 说话内容
	 */
	private String answerContent;

	/** 说话对象（id值） */
	private String[] speakingObjectNames;
	/** 说话对象(页面显示的名字) */
	private ArrayList<TagGroup> speakingObjects;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_conversion);
		bindViews();
		initData();
	}

	/**
	 * 绑定视图
	 */
	private void bindViews() {
		findViewById(R.id.base_back).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.base_title);

		// 头部保存按钮
		saveButton = (TextView) findViewById(R.id.base_title_opera);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setText(R.string.save_keep);
		saveButton.setTextColor(getResources().getColor(R.color.color_A7E6F9));

		// 说话对象
		speakingObjectLayout = (LinearLayout) findViewById(R.id.ll_speaking_object);
		speakingObjectLayout.setOnClickListener(this);
		arrowView = (TextView) findViewById(R.id.tv_arrow_tight);
		speakingObjectText = (TextView) findViewById(R.id.tv_speaking_object);
		// 说话内容
		contentEdit = (EditText) findViewById(R.id.et_speaking_content);
		// 删除
		deleteLayout = (LinearLayout) findViewById(R.id.ll_delete);
		deleteLayout.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// hasVoiceprint gates both the arrow icon and whether the speaking-object selector can
		// open.
		hasVoiceprint = DeviceSkinManager.getInstance().isDeviceModelM();
		// userId receives the VBox version string, not a user id; openSpeakingObjectSelector
		// parses it for the version gate.
		userId = VboxPrefs.getInstance().getVboxVersion();

		// 每次说的内容
		answerContent = getIntent().getStringExtra("answerContent");
		//声纹数据
		voiceprints = (List<VoiceprintData>) getIntent().getSerializableExtra("voiceprintData");

		/** 非M版不可选择说话对象 */
		if (!hasVoiceprint) {
			arrowView.setVisibility(View.GONE);
			speakingObjectLayout.setBackgroundColor(getResources().getColor(R.color.white));
		}
		/** 声纹对象 */
		if (voiceprints != null && voiceprints.size() > 0) {
			// Joins display names with 、 and stores each vpId in speakingObjectNames at the same
			// index. ALL is matched ignoring case and adds 所有人 with no separator; STRANGER is
			// matched exactly and shows 陌生人. Example: entries (vpId 7, name Mom) and (vpId
			// STRANGER) give Mom、陌生人 and names [7, STRANGER].
			StringBuffer sb = new StringBuffer();
			speakingObjectNames = new String[voiceprints.size()];
			for (int i = 0; i < voiceprints.size(); i++) {
				VoiceprintData voiceprintData=voiceprints.get(i);
				if("ALL".equalsIgnoreCase(voiceprintData.vpId)){
					sb.append("所有人");
				}else if("STRANGER".equals(voiceprintData.vpId)){
					if (i==voiceprints.size()-1) {
						sb.append("陌生人");
					}else {
						sb.append("陌生人").append("、");
					}
				}else {
					if (i==voiceprints.size()-1) {
						sb.append(voiceprintData.name);
					}else {
						sb.append(voiceprintData.name).append("、");
					}
				}
				speakingObjectNames[i] = voiceprints.get(i).vpId;
			}
			speakingObjectText.setText(sb.toString());
			speakingObjectText.setTextColor(getResources().getColor(R.color.BLACK_color));

			// Prior speaking objects mean an existing entry is being edited, so the selector is
			// told it is not an add and delete is offered.
			isAddMode = false;
			deleteLayout.setVisibility(View.VISIBLE);
		}

		/** 说话内容 */
		if (!TextUtils.isEmpty(answerContent) && voiceprints != null && voiceprints.size() > 0) {
			saveButton.setTextColor(getResources().getColor(R.color.WHITE_color));
			saveButton.setOnClickListener(this);
		}

		// 标题
		titleView.setText(R.string.dingdong_will_say);
		// The watcher is attached after this prefill, so this setText does not run the filter
		// below.
		if (!TextUtils.isEmpty(answerContent)) {
			contentEdit.setText(answerContent);
			contentEdit.setSelection(answerContent.length());
		}

		contentEdit.addTextChangedListener(new TextWatcher() {

			private CharSequence lastText;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Spaces are removed and the rest passed through keepChineseAndPunctuation; if the
				// result differs it is written back with the cursor at the end. That setText
				// re-enters this method with the filtered text as input.
				String text = contentEdit.getText().toString();

				String prompt = text.replace(" ", "");
				lastText = StringUtils.keepChineseAndPunctuation(prompt);

				if (!text.equals(lastText)) {
					contentEdit.setText(lastText);
					contentEdit.setSelection(lastText.length());
				}
				// Save is enabled from the edited text alone, whether or not a speaking object is
				// set.
				if (!TextUtils.isEmpty(lastText)) {
					saveButton.setTextColor(getResources().getColor(R.color.WHITE_color));
					saveButton.setOnClickListener(AddConversionActivity.this);
				} else {
					saveButton.setTextColor(getResources().getColor(R.color.color_A7E6F9));
					saveButton.setOnClickListener(null);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.base_back: {
				finish();
				break;
			}
			case R.id.base_title_opera: {
				saveResult();
				break;
			}
			case R.id.ll_speaking_object: {
				openSpeakingObjectSelector();
				break;
			}
			// Delete returns RESULT_OK carrying only the deleteAnswer flag, with no content or
			// speaking objects.
			case R.id.ll_delete: {
				Intent intent = new Intent();
				intent.putExtra("deleteAnswer",true);
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the page to FlowerCollector, paired with the matching call in onPause.
		FlowerCollector.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(this);
	}

	/**
	 * 完成编辑
	 */
	private void saveResult() {

		// Content is trimmed on save. speakingObjects is set only by onActivityResult, so an edit
		// that never reopens the selector returns null conversionData and Non-voiceprint true.
		answerContent = contentEdit.getText().toString().trim();

		Intent intent = new Intent();
		intent.putExtra("conversionData", speakingObjects);
		intent.putExtra("conversionContent", answerContent);
		// Non-voiceprint is false only when objects were selected and the device is model M.
		if (speakingObjects == null || speakingObjects.size() == 0) {
			/** 对象为空 */
			intent.putExtra("Non-voiceprint", true);
		}else{
			intent.putExtra("Non-voiceprint",(hasVoiceprint)?false:true);
		}
		setResult(RESULT_OK,intent);

		finish();
	}

	/**
	 * 说话对象,只有M版有
	 */
	private void openSpeakingObjectSelector() {
		// The selector opens only on model-M devices with a non-empty version string. The result
		// of StringUtils.stripNonDigits is parsed and compared with 312167; an empty result counts
		// as 0, which shows the low-version toast.
		if (hasVoiceprint && !TextUtils.isEmpty(userId)) {
			/** 版本低于312167时提示版本过低 **/
			String id = StringUtils.stripNonDigits(userId);
			int currentVersion = Integer.parseInt(TextUtils.isEmpty(id)?"0":id);
			if (currentVersion < 312167) {
				ToastUtil.showToast(getString(R.string.vbox_version_low));
			} else {
				Intent intent = new Intent(this, SelectSpeakingObjectActivity.class);
				// 为添加页面 或为修改页面 boolean
				intent.putExtra("isAdd", isAddMode);
				// 选中的说话对象数组的IDs
				if (speakingObjectNames != null && speakingObjectNames.length > 0) {
					intent.putExtra("speakingObject", speakingObjectNames);
				}
				startActivityForResult(intent, 1000);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; voiceprintSize defaults to 0 when the extra is absent and is
		// compared with the number of chosen objects.
		if (resultCode == RESULT_OK) {
			speakingObjects = (ArrayList<TagGroup>) data.getSerializableExtra("speakingObject");
			int voiceprintSize = data.getIntExtra("voiceprintSize", 0);
			if (speakingObjects != null && speakingObjects.size() > 0) {
				StringBuffer sb = new StringBuffer();
				// When the counts match, the list collapses to one TagGroup with id -100 named 所有人
				// and speakingObjectNames keeps its previous value. Otherwise names are joined
				// with 、 and ids become strings with -1 mapped to STRANGER; ids 3 and -1 give [3,
				// STRANGER].
				if (voiceprintSize == speakingObjects.size()) { // 当全部被选中时
					sb.append("所有人");
					speakingObjects = new ArrayList<TagGroup>();
					speakingObjects.add(new TagGroup(-100, "所有人"));
				} else {
					speakingObjectNames = new String[speakingObjects.size()];
					for (int i = 0; i < speakingObjects.size(); i++) {
						TagGroup data2 = speakingObjects.get(i);
						if (i==speakingObjects.size()-1) {
							sb.append(data2.name);
						}else {
							sb.append(data2.name).append("、");
						}
						int id = data2.id;
						if (-1 == id) {
							speakingObjectNames[i] = "STRANGER";
						}else {
							speakingObjectNames[i] =String.valueOf(id);
						}
					}
				}
				speakingObjectText.setText(sb.toString());
				speakingObjectText.setTextColor(getResources().getColor(R.color.BLACK_color));
				isAddMode = false;

				// answerContent is still the intent extra here, since only saveResult reassigns
				// it, so a selection enables save only if content arrived with the intent.
				if(!TextUtils.isEmpty(answerContent)){
						saveButton.setTextColor(getResources().getColor(R.color.WHITE_color));
						saveButton.setOnClickListener(this);
					}
				}
			}
	}

}
