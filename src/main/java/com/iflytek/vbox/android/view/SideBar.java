/*
 * Draws a vertical strip of index letters and reports which letter is under the finger while it
 * moves. dispatchTouchEvent maps the touch height to an index in LETTERS and stores it as
 * selectedIndex. Only when that index changes does it notify the listener, update the optional
 * hint TextView and ask for a redraw. onDraw paints every letter in an equal slot and highlights
 * selectedIndex. Lifting the finger clears the selection and hides the hint.
 */
package com.iflytek.vbox.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SideBar extends View {
    // 触摸事件
    private OnLetterChangedListener listener;
    // 26个字母
    public static String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
    /**
     * -1 means no letter is selected; any other stored value lies between 0 and LETTERS.length -
     * 1.
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    private boolean touching = false;
    private TextView hintTextView;

    /**
     * 为SideBar设置显示字母的TextView
     */
    public void setTextView(TextView textView) {
        hintTextView = textView;
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SideBar(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();// 获取对应高度
        int width = getWidth(); // 获取对应宽度
        // Integer division: with a height of 540 each slot is 20 px, and letter i sits on baseline
        // singleHeight * (i + 1), so "C" (i = 2) is drawn at y = 60.
        int singleHeight = height / LETTERS.length;// 获取每一个字母的高度

        for (int i = 0; i < LETTERS.length; i++) {

            if (touching) {
                paint.setColor(Color.BLACK);
            } else {
                paint.setColor(Color.GRAY);
            }
            paint.setTypeface(Typeface.DEFAULT_BOLD);

            // 抗锯齿
            paint.setAntiAlias(true);
            paint.setTextSize(20);
            // 选中的状态
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#ffffff"));
                paint.setFakeBoldText(true);
            }
            // x坐标等于中间-字符串宽度的一半.
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            // The paint is reset after every letter, which is why color, typeface, anti-aliasing
            // and size are all set again at the top of the loop.
            paint.reset();// 重置画笔
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();// 点击y坐标
        final int oldSelected = selectedIndex;
        final OnLetterChangedListener listener = this.listener;
        // Truncates the touch's share of the height to a slot index. With height 540 and y = 100,
        // 100 / 540 * 27 = 5.0 gives "F"; touches below the strip give 27 or more and are ignored
        // by the range check below.
        final int c = (int) (y / getHeight() * LETTERS.length);// 点击y坐标所占总高度的比例*them数组的长度就等于点击的条目

        switch (action) {
        case MotionEvent.ACTION_UP:
            setBackgroundDrawable(new ColorDrawable(0x00000000));
            touching = false;
            selectedIndex = -1;
            invalidate();
            if (hintTextView != null) {
                hintTextView.setVisibility(View.INVISIBLE);
            }
            break;
        default:
            touching = true;
            // The listener and hint fire only when the slot changes, so moving within one letter
            // reports it once.
            if (oldSelected != c) {
                if (c >= 0 && c < LETTERS.length) {
                    if (listener != null) {
                        listener.onLetterChanged(LETTERS[c]);
                    }
                    if (hintTextView != null) {
                        hintTextView.setText(LETTERS[c]);
                        hintTextView.setVisibility(View.VISIBLE);
                    }

                    selectedIndex = c;
                    invalidate();
                }
            }
            break;
        }
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String s);
    }

}
