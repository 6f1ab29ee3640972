/*
 * Renders an address field of a form. Tapping the text opens SelectAddressActivity in CHOOSE mode,
 * and the picked address comes back asynchronously through the PoiManager singleton's listener
 * callback. A static request counter shared by all instances lets only the view that opened the
 * picker most recently accept a selection. The initial value is the JSON of an AddressInfo, and
 * its alias is displayed. Once an address is accepted, getOpenuserParam submits that address
 * serialized to JSON instead. Registration with PoiManager happens in bindData and is undone in
 * onDetachedFromWindow.
 */
package com.iflytek.vbox.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.PoiManager;
import com.iflytek.vbox.embedded.network.http.entity.request.AddressInfo;
import com.iflytek.vbox.embedded.network.http.entity.request.ParamInfo;
import com.iflytek.vbox.embedded.network.http.entity.request.BizParam;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.SelectAddressActivity;

/**
 * 地址选择的编辑框视图
 */
@SuppressLint("NewApi")
public class TitleEditLocappView extends LinearLayout implements
		View.OnClickListener, PoiManager.PoiListener {
	private Context context; 
	private TextView titleText;
	private ImageView clearButton;
	private EditText editText; 
	/** 保存从地图上传回来的地址信息 */ 
	private AddressInfo address=null;	 
	/**
	 * 是否为必选项
	 */
	private boolean required=false;
	private ParamInfo formItem;
	/** 最近一次打开地图选择的请求号 */
	private static int lastPoiRequest=0;
	/** 本视图打开地图时的请求号，0表示没有等待中的选择 */
	private int poiRequest=0;
	
	public TitleEditLocappView(Context context) {
		// This constructor leaves formItem null, so bindData binds nothing.
		super(context);
		initViews(context);
		bindData();
	}
	
	public TitleEditLocappView(Context context,ParamInfo formItem) {
		super(context);
		this.formItem=formItem;
		initViews(context); 
		bindData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.edit_text:
                // 进入到地图界面
                Intent intent = new Intent(context, SelectAddressActivity.class);
                intent.putExtra("address_type", PoiManager.PoiCategory.CHOOSE);
                // Example: view A is tapped and gets 1, then view B is tapped and gets 2. When a
                // selection arrives, A's 1 differs from lastPoiRequest 2 and is ignored, while B
                // applies it.
                poiRequest=++lastPoiRequest;
                context.startActivity(intent);
                break;
			case R.id.edit_clear:
				editText.setText("");
				break;
			default:
				break;
		}
	}
	 

	private void initViews(Context context) {
		this.context = context;
		View.inflate(context, R.layout.title_edit_locapp_item, this);

		titleText = (TextView) findViewById(R.id.text_title);

		clearButton = (ImageView) findViewById(R.id.edit_clear);
		clearButton.setOnClickListener(this);

		editText = (EditText) findViewById(R.id.edit_text);
		editText.setOnClickListener(this);

	}

	private void bindData() {
		// Registers with the PoiManager singleton and unregisters when the view leaves its window
		// (OpenPlatformActivity builds a new one on each refresh).
		PoiManager.getInstance().addListener(this); 
		if (formItem == null) {
			return;
		}
		titleText.setText(formItem.desc); 
		// Parsed only for display; the raw JSON string stays the submitted value unless the user
		// picks a new address.
		AddressInfo data=JsonUtils.fromJson(formItem.value, AddressInfo.class);
		if (data!=null) {
			editText.setText(data.alias);
		} 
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
		BizParam item=new BizParam();			
		item.name=formItem.name;
		item.other="";
		item.type=formItem.type;
		item.value=formItem.value;
		
		//地图选择的地址的形式
		if (address!=null) {
			item.value=JsonUtils.toJson(address);
		}
		return item; 
	}
	
	/**
	 * 当前表单项是否合法，如果有些必选项而值为空的话，为false
	 */
	public boolean isValid()
	{
		// Validity is judged on the displayed text, not on address, so an alias shown from the
		// initial formItem.value counts as filled.
		if (!required||((editText.getText()!=null)&&StringUtils.isNotEmpty(editText.getText()))) {
			return true;
		}
		return false;
	}

	/**
	 * 显示选择的地址名称，没有名称时显示详细地址
	 * 
	 * @param address
	 *            地址信息
	 */
	private void setHomeAdd (AddressInfo address ){ 
               // Falls back to the full address when the alias is empty, so a picked location
               // never leaves the field blank.
               if(StringUtils.isNotEmpty((CharSequence) address.alias)){
            	   editText.setText(address.alias);
               }else{
            	   editText.setText(address.address);
               }
    }

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pairs with the addListener call in bindData, so a detached view stops receiving
		// selections.
		PoiManager.getInstance().removeListener(this);
	}

	@Override
	public void onPoiSelected(PoiManager.PoiCategory category, AddressInfo address ) {
		switch (category) {
            case CHOOSE:
                // Accepts the address only if this view has a pending request and it is the newest
                // one. Resetting poiRequest to 0 makes later selections ignored until this view
                // opens the map again.
                if (poiRequest!=0&&poiRequest==lastPoiRequest) {
                    setHomeAdd(address);
                    this.address=address;
                    poiRequest=0;
                }
                break;
            default:
                break;
		}
	}
}
