/*
 * Renders one time field of a form described by a ParamInfo, which supplies the title, the initial
 * value and the required flag. The clear icon empties the text, and the time text opens
 * DateTimeSelectDialog. That dialog reports both a timeDB and a timeUI string, but only timeUI is
 * displayed. Because getOpenuserParam and isValid read the displayed text, the UI form of the time
 * is what gets submitted and validated.
 */
package com.iflytek.vbox.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.dialog.DateTimeSelectDialog;
import com.iflytek.vbox.embedded.network.http.entity.request.ParamInfo;
import com.iflytek.vbox.embedded.network.http.entity.request.BizParam;
import com.ixrivio.speakerapp.R;

/**
 * 时间选择
 */
@SuppressLint("NewApi")
public class TitleChooseTimeView extends LinearLayout implements View.OnClickListener {
	private Context context; 
	private TextView titleText;
	private ImageView clearButton;
	private TextView timeText;
	private TextView openButtonText;
	/**
	 * 是否为必选项
	 */
	private boolean required=false;
	private ParamInfo formItem; 
	public TitleChooseTimeView(Context context,ParamInfo formItem) {
		super(context);
		this.formItem=formItem;
		initViews(context);
		 
		bindData(); 
	}
	 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Only a tap on the time text opens the picker; the clear button empties the time and
			// the other registered clicks fall through to default.
			case R.id.edit_clear_time:
				timeText.setText("");
				break;
			case R.id.edit_text_time:
                // 显示时间选择的对话框
                DateTimeSelectDialog dtsd = new DateTimeSelectDialog(context);
                // The listener is attached before show so the chosen time is delivered to
                // timeListener.
                dtsd.setListener(timeListener);
                dtsd.show();
                break;
            default:
                break;
		}
	} 

    /**
     * 当选择好时间之后的相应
     */
    private DateTimeSelectDialog.DateTimeSelectListener timeListener = new DateTimeSelectDialog.DateTimeSelectListener() {

        @Override
        public void onStandOn() {
        }

        @Override
        public void onDateTimePicked(int year, int month, int day, int hour,
                int minute) {

        }

        @Override
        public void onDateTimeStringPicked(String timeDB, String timeUI) {
            timeText.setText(timeUI);
        }

    };

	private void initViews(Context context){
		this.context=context;
		View.inflate(context, R.layout.title_choose_time_item, this);
		
		titleText=(TextView)findViewById(R.id.text_title_time);
		 
		clearButton=(ImageView)findViewById(R.id.edit_clear_time);
		clearButton.setOnClickListener(this);
		
		timeText=(TextView)findViewById(R.id.edit_text_time);
		timeText.setOnClickListener(this);
		openButtonText=(TextView)findViewById(R.id.open_button_tv_time);
		openButtonText.setOnClickListener(this);
	}
	private void bindData() {
		titleText.setText(formItem.desc);  
		timeText.setText(formItem.value); 
		// Only the exact string "1" marks the field required; any other value, including null,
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
		// Name and type come from the form item; the value starts as the original and is replaced
		// by the displayed text whenever getText returns non-null.
		BizParam item=new BizParam();			
		item.name=formItem.name;
		item.other="";
		item.type=formItem.type;
		item.value=formItem.value; 
		
		if (timeText.getText()!=null) {
			item.value=timeText.getText().toString();
		}
		
		return item;
	}
	/**
	 * 当前表单项是否合法，如果有些必选项而值为空的话，为false
	 */
	public boolean isValid()
	{
		// Example: a required field left as "" returns false; an optional field returns true even
		// when empty.
		if (required&&((timeText.getText()==null)||!StringUtils.isNotEmpty(timeText.getText()))) {
			return false;
		}
		return true;
	}
}
