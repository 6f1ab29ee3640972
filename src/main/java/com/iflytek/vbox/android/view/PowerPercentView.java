/*
 * Draws a level gauge: a stroked circle outline with a filled segment inside that rises from the
 * bottom as percent grows, coloured by a low/high threshold. XML attributes or setters set size
 * and colours. setPercent stores the value and requests a redraw, and each onDraw rebuilds the
 * paint, draws the outline, then draws the segment.
 */
package com.iflytek.vbox.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.vbox.android.util.LogUtil;
import com.ixrivio.speakerapp.StyleableRes;

public class PowerPercentView extends View {
	/** 要渲染的圓圈占空比 */
	private int percent = 0;
	/** 圓圈的半徑 */
	private int radius = 100;
	/** 圓圈自身的邊界寬度 */
	private int borderSize = 10;
	/** 圓圈的邊界颜色 */
	private int borderColor = Color.rgb(223, 222, 220);
	/** 要渲染的占空比的閾值，如果當前要渲染的值不高於這個值，則采用低占空比色繪制圓圈，否則采用高占空比色繪制 */
	private int lowPercent = 20;
	/** 低占空比色 */
	private int lowPowerColor = Color.RED;
	/** 高占空比色 */
	private int highPowerColor = Color.rgb(0, 228, 102);

	private Paint paint;
	private int centerX;
	private int centerY;
	
	/* 同下面的int borderInset = borderSize / 2;对应 */
	private float scale = (float) 1.0; 

	/**
	 * Computed once from the initial borderSize, so it stays 5 even if borderSize changes later;
	 * it insets the segment's bounds so the fill sits inside the outline.
	 */
	int borderInset = this.borderSize / 2;

	public PowerPercentView(Context context) {
		super(context);
		initPaint();
	}

	public PowerPercentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray array = context.obtainStyledAttributes(attrs, StyleableRes.Styleable.PowerPercentView, defStyle, 0);
		applyAttributes(array);
		initPaint();
	}

	public PowerPercentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, StyleableRes.Styleable.PowerPercentView);
		applyAttributes(array);
		initPaint();
	}

	private void applyAttributes(TypedArray array) {
		int count = array.getIndexCount();
		for (int i = 0; i < count; ++i) {
			int index = array.getIndex(i);
			// Index 0 only logs the current radius; indices 1 to 5 set the border size, border
			// colour, threshold and the two fill colours, each with its own default.
			switch (index) {

			case 0:
				// 半徑
				LogUtil.debug("ftshen","radius : " + radius);
				break;
			case 1:
				this.borderSize = array.getInteger(index, 3);
				break;
			case 2:
				this.borderColor = array.getColor(index, Color.BLACK);
				break;
			case 3:
				this.lowPercent = array.getInteger(index, 30);
				break;
			case 4:
				this.lowPowerColor = array.getColor(index, Color.RED);
				break;
			case 5:
				this.highPowerColor = array.getColor(index, Color.GREEN);
				break;

			}
		}

		array.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// getWidth and getHeight can still be 0 here before the first layout, which onDraw checks
		// for.
		centerX = getWidth() / 2;
		centerY = getHeight() / 2;
	}

	private void initPaint() {
		paint = new Paint();
		paint.setColor(this.borderColor);
		paint.setStrokeWidth(this.borderSize);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The paint is rebuilt on each pass because the previous pass reset it for the fill
		// colour.
		initPaint();
		// While the centre is unknown, this pass only calls measure and draws nothing.
		if (centerX == 0) {
			measure(0, 0);
		} else {
			canvas.drawCircle(centerX, centerY, this.radius, paint);
			// reset returns the style to fill, so the arc path below is drawn as a filled segment
			// closed by its chord.
			paint.reset();
			paint.setAntiAlias(true);
			if (this.percent > this.lowPercent) {
				paint.setColor(this.highPowerColor);
			} else {
				paint.setColor(this.lowPowerColor);
			}
			Rect rect = new Rect(centerX - this.radius + this.borderInset, centerY
					- this.radius + this.borderInset, centerX + this.radius
					- this.borderInset, centerY + this.radius - this.borderInset);
			RectF rectF = new RectF(rect);
			Path path = new Path();
			//绘制拱形
			float startAngle = (float) (57.29577951308232 * Math.asin((this.radius - 2.0f / scale * this.percent) / this.radius));
			float sweepAngle = (90.0f - startAngle) * 2;
			path.addArc(rectF, startAngle, sweepAngle);
			canvas.drawPath(path, paint);
		}
	}

	/**
	 * 設置占空比
	 */
	public void setPercent(int percent) {
		this.percent = percent;
		this.postInvalidate();
	}

	/**
	 * Divides the default radius and border by the scale; e.g. 2 gives radius 50 and border 5, and
	 * the 2/scale factor in onDraw still lets percent 100 reach the top at that radius.
	 */
	public void setScaleSize(float size) {
		scale = size;
		radius = (int) (100.0f / scale);
		borderSize = (int) (10.0f / scale);
	}
	
	/**
	 * This and the setters below only store the value without redrawing; it is used on the next
	 * draw, where border changes go through initPaint.
	 */
	public void setRadius(int radius) {
		this.radius = radius;
	}

	public void setBorderSize(int borderSize) {
		this.borderSize = borderSize;
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	public void setLowPercent(int lowPercent) {
		this.lowPercent = lowPercent;
	}

	public void setLowPowerColor(int lowPowerColor) {
		this.lowPowerColor = lowPowerColor;
	}

	public void setHighPowerColor(int highPowerColor) {
		this.highPowerColor = highPowerColor;
	}

}
