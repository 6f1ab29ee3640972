/*
 * Shows up to five column pictures in fixed slots: one tall slot and four short ones whose heights
 * come from the screen width. initView sizes, hides and tags the five views. setRadioCompResInfo
 * then reveals one slot per list item, in order, and loads its picture. A click on a slot reports
 * the slot's tag, which equals the item's list index, to the ItemClickListener.
 */
package com.iflytek.vbox.android.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.image.ImageLoader;
import com.iflytek.utils.phone.PhoneUtils;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo2;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo4;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * @类描述：最多展示五张图片的网格控件
 */
@SuppressLint("NewApi")
public class HimaGridLayout extends LinearLayout implements View.OnClickListener {

	// 布局中的控件
	private SimpleDraweeView imageOne;
	private SimpleDraweeView imageTwo;
	private SimpleDraweeView imageThree;
	private SimpleDraweeView imageFour;
	private SimpleDraweeView imageFive;

	// 通用图片的宽高
	private int imageSmallHeight;
	/**
	 * Pixel heights computed once in initView; the large one goes to the first slot, the small one
	 * to the other four.
	 */
	private int imageLargeHeight;

	public HimaGridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public HimaGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HimaGridLayout(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		// 大图高度为屏幕宽度减10dp后的一半，小图高度为大图高度减5dp后的一半
		imageLargeHeight = (PhoneUtils.getScreenSize((Activity) context)[0] - PhoneUtils.dipToPx(
				context, 10.0F)) / 2;
		// context must be an Activity because of the cast above. Example with a 1080 px wide
		// screen where 10 dp is 30 px and 5 dp is 15 px: large = (1080 - 30) / 2 = 525, small =
		// (525 - 15) / 2 = 255, using integer division.
		imageSmallHeight = (imageLargeHeight - PhoneUtils.dipToPx(context, 5.0F)) / 2;
		// Inflation must come before the lookups below, which search the inflated children.
		View.inflate(context, R.layout.himalaya_all_grid_itm_layout, this);
		imageOne = (SimpleDraweeView) this
				.findViewById(R.id.himalaya_grid_imageone);
		imageTwo = (SimpleDraweeView) this
				.findViewById(R.id.himalaya_grid_imagetwo);
		imageThree = (SimpleDraweeView) this
				.findViewById(R.id.himalaya_grid_imagethree);
		imageFour = (SimpleDraweeView) this
				.findViewById(R.id.himalaya_grid_imagefour);
		imageFive = (SimpleDraweeView) this
				.findViewById(R.id.himalaya_grid_imagefive);

		// 设置高宽
		imageOne.getLayoutParams().height = imageLargeHeight;
		// Only heights are set here; widths come from the inflated layout.
		imageTwo.getLayoutParams().height = imageSmallHeight;
		imageThree.getLayoutParams().height = imageSmallHeight;
		imageFour.getLayoutParams().height = imageSmallHeight;
		imageFive.getLayoutParams().height = imageSmallHeight;

		// 设置点击事件
		imageOne.setOnClickListener(this);
		imageTwo.setOnClickListener(this);
		imageThree.setOnClickListener(this);
		imageFour.setOnClickListener(this);
		imageFive.setOnClickListener(this);

		// 默认隐藏
		imageOne.setVisibility(View.INVISIBLE);
		imageTwo.setVisibility(View.INVISIBLE);
		imageThree.setVisibility(View.INVISIBLE);
		imageFour.setVisibility(View.INVISIBLE);
		imageFive.setVisibility(View.INVISIBLE);

		// 用于点击事件
		imageOne.setTag(Integer.valueOf(0));
		// Tags 0 to 4 match list indexes, so onClick can report which item was tapped.
		imageTwo.setTag(Integer.valueOf(1));
		imageThree.setTag(Integer.valueOf(2));
		imageFour.setTag(Integer.valueOf(3));
		imageFive.setTag(Integer.valueOf(4));
	}

	/**
	 * 绑定数据
	 * 
	 * @param info
	 * @param context
	 */
	public void setRadioCompResInfo(final ColumnInfo2 info, Context context) {
		// When the data is missing, the slots keep whatever they showed before.
		if (null == info || null == info.columnInfoList || null == info.columnInfoList.items) {
			return;
		}

		List<ColumnInfo4> list = info.columnInfoList.items;
		int list_size = 0;
		ColumnInfo4 info3;
		list_size = list.size();
		// Hiding every slot first clears pictures left from a longer earlier list; INVISIBLE
		// rather than GONE keeps each slot's space in the layout.
		imageOne.setVisibility(View.INVISIBLE);
		imageTwo.setVisibility(View.INVISIBLE);
		imageThree.setVisibility(View.INVISIBLE);
		imageFour.setVisibility(View.INVISIBLE);
		imageFive.setVisibility(View.INVISIBLE);
		// Items past the fifth are ignored: a list of 3 shows slots one to three and leaves four
		// and five hidden, while a list of 8 shows all five.
		for (int i = 0; i < list_size && i <= 4; i++) {
			info3 = list.get(i);
			switch (i) {
			case 0:
				imageOne.setVisibility(View.VISIBLE);
				// The column name becomes the slot's accessibility description.
				imageOne.setContentDescription(info3.columnName);
				ImageLoader.display(imageOne, Uri.parse(info3.getPicUrl()));
				break;
			case 1:
				imageTwo.setVisibility(View.VISIBLE);
				imageTwo.setContentDescription(info3.columnName);
				ImageLoader.display(imageTwo, Uri.parse(info3.getPicUrl()));
				break;
			case 2:
				imageThree.setVisibility(View.VISIBLE);
				imageThree.setContentDescription(info3.columnName);
				ImageLoader.display(imageThree, Uri.parse(info3.getPicUrl()));
				break;
			case 3:
				imageFour.setVisibility(View.VISIBLE);
				imageFour.setContentDescription(info3.columnName);
				ImageLoader.display(imageFour, Uri.parse(info3.getPicUrl()));
				break;
			case 4:
				imageFive.setVisibility(View.VISIBLE);
				imageFive.setContentDescription(info3.columnName);
				ImageLoader.display(imageFive, Uri.parse(info3.getPicUrl()));
				break;
			// Not reached, because the loop stops at index 4.
			default:
				break;
			}
		}
	}

	/**
	 * Optional; onClick does nothing while it is null.
	 */
	private ItemClickListener listener = null;

	public void setItemClickListener(ItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 
	 * 图片点击监听
	 */
	public interface ItemClickListener {
		public void onItemClick(int index);
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			return;
		}
		// The tag is an Integer, so its string form parses back to the slot index 0 to 4.
		listener.onItemClick(Integer.parseInt(v.getTag().toString()));
	}
}
