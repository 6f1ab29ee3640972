/*
 * Renders one date field of a form described by a ParamInfo, which supplies the title, the initial
 * value and the required flag. Clicks from the clear icon, the date text and the open button all
 * arrive at onClick. The clear icon empties the text, and the date text opens DateSelectDialog,
 * whose string callback writes the picked date back. The owner later reads the field through
 * getOpenuserParam and checks it with isValid. Both look only at the displayed text, so the string
 * shown is the value submitted.
 */
package com.iflytek.vbox.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.dialog.DateSelectDialog;
import com.iflytek.vbox.embedded.network.http.entity.request.ParamInfo;
import com.iflytek.vbox.embedded.network.http.entity.request.BizParam;
import com.ixrivio.speakerapp.R;

/**
 * 日期选择
 */
@SuppressLint("NewApi")
public class TitleChooseDatetView extends LinearLayout implements
        View.OnClickListener {
    private Context context;
    private TextView titleText;
    private ImageView clearButton;
    private TextView dateText;
    private TextView openButtonText;

    /**
     * 是否为必选项
     */
    private boolean required = false;

    private ParamInfo formItem;

    public TitleChooseDatetView(Context context, ParamInfo formItem) {
        super(context);
        this.formItem = formItem;
        initViews(context);
        bindData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
			case R.id.edit_clear_date:
				dateText.setText("");
				break;
			// Only a tap on the date text opens the picker; the open button click reaches
			// this switch and falls through to default.
			case R.id.edit_text_date:

                // 显示日期选择的对话框
                DateSelectDialog dsd = new DateSelectDialog(context);
                // The listener is attached before show so the picked date is delivered to
                // dateListener.
                dsd.setListener(dateListener);
                dsd.show();
                break;
			default:
				break;
		}
    }

    /**
     * 当选择好日期之后的响应
     */
    private DateSelectDialog.DateSelectListener dateListener = new DateSelectDialog.DateSelectListener() {

        @Override
        public void onStandOn() {
        }

        @Override
        public void onDatePicked(int year, int month, int day) {

        }

        @Override
        public void onDateStringPicked(String date) {
            dateText.setText(date);
        }

    };

    private void initViews(Context context) {
        // This stored context is what onClick later passes to the DateSelectDialog constructor.
        this.context = context;
        View.inflate(context, R.layout.title_choose_date_item, this);

        titleText = (TextView) findViewById(R.id.text_title_date);

        clearButton = (ImageView) findViewById(R.id.edit_clear_date);
        clearButton.setOnClickListener(this);

        dateText = (TextView) findViewById(R.id.edit_text_date);
        dateText.setOnClickListener(this);

        openButtonText = (TextView) findViewById(R.id.open_button_tv_date);
        openButtonText.setOnClickListener(this);
    }

    private void bindData() {
        titleText.setText(formItem.desc);
        dateText.setText(formItem.value);
        // Only the exact string "1" marks the field required; null, "0" or any other value leaves
        // it optional. INVISIBLE still reserves the marker's space in the layout.
        if ("1".equals(formItem.isRequired)) {
            required = true;
            findViewById(R.id.open_weight_required).setVisibility(VISIBLE);
        } else {
            required = false;
            findViewById(R.id.open_weight_required).setVisibility(INVISIBLE);
        }
    }

    /**
     * 获得用户填写好的参数
     */
    public BizParam getOpenuserParam() {
        // Copies name and type from the form item and starts from its original value, which is
        // replaced by the displayed text whenever getText returns non-null.
        BizParam item = new BizParam();
        item.name = formItem.name;
        item.other = "";
        item.type = formItem.type;
        item.value = formItem.value;

        if (dateText.getText() != null) {
            item.value = dateText.getText().toString();
        }

        return item;
    }

    /**
     * 当前表单项是否合法，如果有些必选项而值为空的话，为false
     */
    public boolean isValid() {
        // Example: a required field whose text was cleared to "" fails StringUtils.isNotEmpty, so
        // the method returns false. An optional field returns true whatever its text.
        if (required && ((dateText.getText() == null) || !StringUtils.isNotEmpty(dateText.getText()))) {
            return false;
        }
        return true;
    }
}
