/*
 * Lays out label views in wrapping rows with an 18-pixel margin and gap. onMeasure walks the
 * children to sum the row heights, and onLayout places them left to right, moving to a new row
 * when one would pass the right margin. addLabel inflates each label, tags it with its text, and
 * routes clicks on its text to the OnLabelClickListener set by setMyLayoutOnclickListener.
 */
package com.iflytek.vbox.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrivio.speakerapp.R;

public class UnequalLabelLayout extends ViewGroup{
	
	/**
	 * Children are placed only in mode 0, the initial value, which nothing here changes.
	 */
	private int	layoutMode = 0;
	private LayoutInflater inflater;
	
	
	public UnequalLabelLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflater = LayoutInflater.from(context);	
	}
	
	public UnequalLabelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);	
	}

	public UnequalLabelLayout(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);	
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int count = getChildCount();
		int	width = MeasureSpec.getSize(widthMeasureSpec);
		int addWidth = 18;
		int addHeight = 18;
		boolean side = false;
		for (int i = 0; i < count; i++){
			View child = getChildAt(i);
			
			// Each child may take at most half the width left after three 18-pixel gaps, and at
			// most 100 pixels of height; with width 1000 that is 473.
			child.measure(MeasureSpec.makeMeasureSpec((width - 3 * 18) / 2, MeasureSpec.AT_MOST),
							MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST));
			
			addWidth += child.getMeasuredWidth();
						
			// The first child opens the first row and adds its height; later children either add a
			// gap on the same row or start a new row, adding 18 plus their own height. Example at
			// width 1000 with three 300-wide, 60-tall labels: addWidth goes 318, 636, 954, all
			// under 964, so the height stays 18 + 60 = 78.
			if(!side) {
				addHeight += child.getMeasuredHeight();
				side = true;
			}else if(addWidth < width - 2 * 18){
				addWidth += 18;
			}else{
				addHeight += 18;
				addHeight += child.getMeasuredHeight();

				addWidth = 0;
				addWidth += 18;
				addWidth += child.getMeasuredWidth();
			}
		}
		
		// The width is the full available width and the height is the summed rows, each passed
		// through resolveSize against the parent's spec.
		int widthSize = resolveSize(width, widthMeasureSpec);
		int heightSize = resolveSize(addHeight, heightMeasureSpec);
		setMeasuredDimension(widthSize, heightSize);
	}
	
	protected void	onLayout(boolean changed, int l, int t, int r, int b){
		int	count = getChildCount();
		int	layoutWidth = getWidth();
		int	left = 18;
		int	top = 18;		
		
		for(int i = 0;i < count; i++){
			View child = getChildAt(i);
			int	childWidth = left + child.getMeasuredWidth();
			int childHeight = top + child.getMeasuredHeight();
			
			if(0==layoutMode){	
				// A child stays on the row if its right edge is within 18 of the layout width; the
				// three 300-wide labels above land at left edges 18, 336 and 654.
				if(childWidth<=layoutWidth-18){
					child.layout(left, top, childWidth, childHeight);
					left = childWidth + 18;
				}else{
					// The new row starts 18 below this child's own bottom on the old row, and the
					// child goes back to the left margin.
					top = childHeight + 18;
					childHeight = top + child.getMeasuredHeight();
					childWidth =  18 + child.getMeasuredWidth();
					child.layout(18, top, childWidth, childHeight);
					left = childWidth + 18;
				}
			}
		}
	}
	
	private OnLabelClickListener labelClickListener;
	
	/***
	 * 每一个Label的点击事件
	 *
	 */
	public interface OnLabelClickListener{
		
		/***
		 * 实现Label点击
		 * @param v
		 */
		public void onLabelClick(View v);
	}
	
	/***
	 * 设置Label点击监听
	 * @param labelClickListener
	 */
	public void setMyLayoutOnclickListener(OnLabelClickListener labelClickListener){
		this.labelClickListener = labelClickListener;
	}
	
	
	public void addLabel(String label,String num) {
		
		
		// Inflated with no parent, so addView gives it default layout parameters; the tag on this
		// item holds the label text.
		View view = inflater.inflate(R.layout.label_item, null);
		view.setTag(label);
		
		TextView textView = (TextView) view.findViewById(R.id.txt_info);
		// The text view's tag points at its item, so the listener receives the whole item view and
		// can read the label from that item's tag.
		textView.setTag(view);
		
		textView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// labelClickListener is read at click time, so a listener set after labels are
				// added still applies.
				if(labelClickListener != null){
					labelClickListener.onLabelClick((View)v.getTag());
				}
			}
		});
		textView.setText(label);
		addView(view);
		
	}
}
