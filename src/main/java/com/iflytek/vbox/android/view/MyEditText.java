/*
 * Text field that shows a right-side clear icon while it holds text and empties itself when that
 * icon area is tapped. The setCompoundDrawables override captures the icon, a text watcher toggles
 * it on each change, and the touch handler checks where a finger lifts.
 */
package com.iflytek.vbox.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class MyEditText extends EditText {
    
    public MyEditText(Context context) {
        super(context);
        setup();
    }
    
    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }
    
    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }
    
    private final String logTag = "MyEditText";
    /**
     * Last non-null right drawable passed to setCompoundDrawables; it is kept even while the field
     * is empty and the drawables are cleared.
     */
    private Drawable clearIcon;
    private Rect bounds;
    
    private void setup() {
        //设置删除图标
        updateClearIcon();
        //增加TextWatcher，文本变化时判断是否需要显示删除图标
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updateClearIcon() {
        // Empty text removes all compound drawables; otherwise only the stored clear icon is
        // placed, on the right, so any left, top or bottom drawable is dropped.
        if (getText().toString().length() == 0) {
            setCompoundDrawables(null, null, null, null);
        } else {
            setCompoundDrawables(null, null, clearIcon, null);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        clearIcon = null;
        bounds = null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /*拦截ACTION_UP事件，判断是否点击删除图标*/
        if (clearIcon != null && getText().length() > 0 && event.getAction() == MotionEvent.ACTION_UP) {
            bounds = clearIcon.getBounds();
            int tX = (int) event.getX();
            // A release within three icon widths of the right edge counts as a clear tap; e.g. a
            // view 600 wide with a 40-wide icon clears on any x above 480.
            if (tX > getWidth() - bounds.width()*3) {
                setText("");
                // Turning the release into a cancel keeps the base class from treating it as a
                // normal click or cursor placement.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(event);
    }
    
    /*重写setCompoundDrawables，设置删除图标*/
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (right != null) {
            clearIcon = right;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }
}
