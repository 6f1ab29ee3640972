/*
 * Keeps the logical state in toggleOn and a separate visual knobPosition from 0 to 1, which a
 * ValueAnimator moves. onDraw derives both the track color and the knob's x position from
 * knobPosition, so frames in the middle of an animation show blended colors. Every state change
 * goes through setState, which cancels any running animation before starting a new one. Clicks
 * reach toggle through the listener installed in the constructor.
 */
package com.iflytek.vbox.android.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：圆角底条加圆形滑块，开时底条为 onColor、滑块在右。
 * 点击时切换并通知 OnToggleChangedListener；调用方另设 OnClickListener 时由调用方自己决定状态。
 * setToggleOn/setToggleOff 只改状态，不通知监听器。
 */
public class ToggleButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int onColor = Color.rgb(76, 217, 100);
    private int offColor = Color.rgb(221, 221, 221);
    private boolean toggleOn;
    /** 滑块位置，0 在左（关），1 在右（开） */
    private float knobPosition;
    /**
     * Only the latest animator is kept, so that setState can cancel it.
     */
    private ValueAnimator animator;
    private OnToggleChangedListener listener;

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnToggleChanged(OnToggleChangedListener listener) {
        this.listener = listener;
    }

    public void setOnColor(int onColor) {
        this.onColor = onColor;
        invalidate();
    }

    /**
     * 切换状态（带动画）并通知监听器。
     */
    public void toggle() {
        // The state changes before the listener is called, so the listener receives the new value.
        setState(!toggleOn, true);
        if (listener != null) {
            listener.onToggleChanged(toggleOn);
        }
    }

    public void setToggleOn() {
        // This variant animates.
        setToggleOn(true);
    }

    public void setToggleOff() {
        setToggleOff(true);
    }

    public void setToggleOn(boolean animate) {
        setState(true, animate);
    }

    public void setToggleOff(boolean animate) {
        setState(false, animate);
    }

    private void setState(boolean on, boolean animate) {
        // toggleOn is updated at once, before the animation runs, so a listener already sees the
        // final state while the knob is still moving.
        toggleOn = on;
        float target = on ? 1f : 0f;
        if (animator != null) {
            // Cancelling first stops an older animator's update listener from pulling knobPosition
            // back toward the previous target.
            animator.cancel();
        }
        // No animator is built when the knob is already at the target. For example, setToggleOn on
        // a switch that is already on just redraws.
        if (animate && knobPosition != target) {
            // Starts from the current knob position, so reversing mid-animation continues from
            // wherever the knob is.
            animator = ValueAnimator.ofFloat(knobPosition, target);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    knobPosition = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            knobPosition = target;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float width = getWidth();
        float radius = height / 2;
        rect.set(0, 0, width, height);
        // The track color follows the knob position. For example, 0.5 puts each channel halfway
        // between offColor and onColor.
        paint.setColor(blend(offColor, onColor, knobPosition));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The knob is inset by one sixteenth of the height, so a rim of track shows around it.
        float inset = height / 16;
        // The knob center travels from radius to width - radius. For width 100, height 40 and
        // position 1, it sits at 20 + 60 = 80.
        float cx = radius + (width - height) * knobPosition;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, radius - inset, paint);
    }

    private static int blend(int from, int to, float fraction) {
        // Interpolates each channel linearly. The alpha of either color is ignored, and the result
        // is opaque.
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.rgb(r, g, b);
    }

    public interface OnToggleChangedListener {
        void onToggleChanged(boolean on);
    }
}
