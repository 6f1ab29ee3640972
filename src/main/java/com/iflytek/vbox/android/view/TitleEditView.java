/*
 * A directly editable text row of a form. It is filled from a ParamInfo with a title, an initial
 * value and a required marker. The owner collects the typed text through getOpenuserParam and
 * checks it with isValid. The clear icon empties the text, and other registered clicks fall
 * through to default.
 */
package com.iflytek.vbox.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.embedded.network.http.entity.request.ParamInfo;
import com.iflytek.vbox.embedded.network.http.entity.request.BizParam;
import com.ixrivio.speakerapp.R;

/**
 * 编辑框的视图，可直接进行编辑
 */
@SuppressLint("NewApi")
public class TitleEditView extends LinearLayout implements
		View.OnClickListener {
	private Context context; 
	private TextView titleText;
	private ImageView clearButton;
	private EditText editText;
	/**
	 * 是否为必选项
	 */
	private boolean required=false;
	private ParamInfo formItem;
	 
	public TitleEditView(Context context) {
		// This constructor leaves formItem null, so bindData binds nothing.
		super(context);
		initViews(context);
		bindData();
	}
	
	public TitleEditView(Context context,ParamInfo formItem) {
		super(context);
		this.formItem=formItem;
		initViews(context); 
		bindData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.edit_clear:
				editText.setText("");
				break;
			default:
				break;
		}
	}
	 

	private void initViews(Context context) {
		this.context = context;
		View.inflate(context, R.layout.title_edit_item, this);

		titleText = (TextView) findViewById(R.id.text_title);

		clearButton = (ImageView) findViewById(R.id.edit_clear);
		clearButton.setOnClickListener(this);

		editText = (EditText) findViewById(R.id.edit_text);
		editText.setOnClickListener(this); 
	}

	private void bindData() {
		if (formItem == null) {
			return;
		}
		titleText.setText(formItem.desc);  
		editText.setText(formItem.value);
		
		// Only the exact string "1" makes the field required; any other value, null included,
		// leaves it optional, and INVISIBLE keeps the marker's space.
		if ("1".equals(formItem.isRequired)) {
			required=true;
			findViewById(R.id.open_weight_required).setVisibility(VISIBLE); 
		}
		else
		{
			required=false;
			findViewById(R.id.open_weight_required).setVisibility(INVISIBLE);
		}
	}
	 
	/**
	 * 获得用户填写好的参数
	 */
	public BizParam getOpenuserParam()
	{
		// formItem is dereferenced here, so the view must come from the two-argument constructor.
		// The typed text replaces the original value whenever getText returns non-null.
		BizParam item=new BizParam();			
		item.name=formItem.name;
		item.other="";
		item.type=formItem.type;
		item.value=formItem.value; 
		
		if (editText.getText()!=null) {
			item.value=editText.getText().toString();
		}
		
		return item;
	}
	/**
	 * 当前表单项是否合法，如果有些必选项而值为空的话，为false
	 */
	public boolean isValid()
	{
		// Example: a required field cleared to "" returns false; an optional field returns true
		// whatever it holds.
		if (required&&((editText.getText()==null)||!StringUtils.isNotEmpty(editText.getText()))) {
			return false;
		}
		return true;
	}
}
