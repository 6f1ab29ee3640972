/*
 * Base DialogFragment that inflates a layout chosen by the subclass, passes it to bindView through
 * a ViewHolder, and sizes and places its window each time it starts. onCreate takes the layout id
 * from getLayoutId and, after recreation, restores the window options that onSaveInstanceState
 * wrote, so both methods must use the same keys. onStart then applies dim, gravity, width, height,
 * animation and cancelability to the dialog window. The setters return this for chaining and take
 * effect at the next onStart. show adds the fragment under a timestamp tag, removing it first if
 * it is already added.
 */
package com.iflytek.vbox.customDialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.vbox.android.view.wheel.DisplayUtils;
import com.ixrivio.speakerapp.R;

/**
 *
 * 自定义DialogFragment
 *
 * 集合DialogFragment和 AlertDialog的优点，利用ViewHolder模式、支持参数灵活配置、使用方便，且继承fragment的属性
 */
public abstract class BaseCustomDialog extends DialogFragment {
    // 是否显示在底部
    private boolean showBottom;
    // 对话框高度
    private int height;
    // 对话框宽度
    private int width;
    // 宽度边距(只在showBottom为true时有效)
    private int margin;
    // 背景灰色深浅
    private float dimAmount = 0.6f;
    // 点击外部是否可以取消
    private boolean cancelOutside = true;
    // 对话框布局文件ID
    protected int layoutId = -1;
    // 显示或隐藏的动画
    private @StyleRes int animStyle;

    /**
     * 获取对话框布局ID
     * @return 返回对话框布局文件ID
     */
    public abstract int getLayoutId();

    /**
     * 执行数据绑定
     * @param holder ViewHolder封装，方便使用
     * @param dialog 自定义Dialog本身
     */
    public abstract void bindView(ViewHolder holder, BaseCustomDialog dialog);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE,R.style.CustomDialog);

        // This runs before the restore step, so after recreation a saved layout id overrides
        // whatever getLayoutId returns.
        layoutId = getLayoutId();

        // 恢复被回收的Dialog
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt("margin");
            width = savedInstanceState.getInt("width");
            height = savedInstanceState.getInt("height");
            dimAmount = savedInstanceState.getFloat("dim_amount");
            showBottom = savedInstanceState.getBoolean("show_bottom");
            cancelOutside = savedInstanceState.getBoolean("out_cancel");
            animStyle = savedInstanceState.getInt("anim_style");
            layoutId = savedInstanceState.getInt("layout_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // -1 is the field's initial value, so reaching this means neither getLayoutId nor the
        // restored state supplied a layout.
        if (layoutId == -1) {
            throw new NullPointerException("You have to override the \"initLayoutId\" method and set the dialog layout");
        }

        View view = inflater.inflate(layoutId, container, false);

        // 初始化
        bindView(ViewHolder.of(view), this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        applyWindowParams();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("margin", margin);
        outState.putInt("width", width);
        outState.putInt("height", height);
        outState.putFloat("dim_amount", dimAmount);
        outState.putBoolean("show_bottom", showBottom);
        outState.putBoolean("out_cancel", cancelOutside);
        outState.putInt("anim_style", animStyle);
        outState.putInt("layout_id",layoutId);
    }

    /**
     * 应用各种属性到Fragment
     */
    private void applyWindowParams() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount; // 背景色深浅

            // A bottom dialog with no animation style falls back to DefaultAnimation; the choice
            // is written back to animStyle, so it is also what gets saved.
            if (showBottom) {
                params.gravity = Gravity.BOTTOM;
                if (animStyle == 0) {
                    animStyle = R.style.DefaultAnimation;
                }
            }
            // A width of 0 means full screen width minus a margin on each side. For a bottom
            // dialog the margin goes through dpToPx; for example, a 1080 px screen with a margin
            // converting to 30 px gives 1080 - 60 = 1020. A non-zero width is likewise passed
            // through dpToPx.
            if (width == 0) {
                if (showBottom) {
                    params.width = DisplayUtils.screenWidth(getActivity()) - DisplayUtils.dpToPx(getActivity(),margin) * 2;
                } else {
                    // This overwrites the margin field with the dialog_margin dimension in pixels,
                    // and onSaveInstanceState saves that value.
                    margin = (int) getResources().getDimension(R.dimen.dialog_margin);
                    params.width = DisplayUtils.screenWidth(getActivity()) - margin * 2;
                }
            } else {
                params.width = DisplayUtils.dpToPx(getActivity(),width);
            }
            // A height of 0 lets the window wrap its content; any other height is converted with
            // dpToPx.
            if (height == 0) {
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                params.height = DisplayUtils.dpToPx(getActivity(),height);
            }
            // Window animations are set only for bottom dialogs.
            if (showBottom) {
                window.setWindowAnimations(animStyle);
            }
            window.setAttributes(params);
        }

        // cancelOutside goes to setCancelable, which is reapplied on every start.
        setCancelable(cancelOutside);// 点击外部是否可以取消
    }

    public BaseCustomDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseCustomDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public BaseCustomDialog setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        return this;
    }

    /**
     * If the fragment is already added, the removal is executed at once before a fresh transaction
     * adds it again, so the same instance is not added twice. commitAllowingStateLoss lets this
     * run after state was saved, and such a transaction may then be lost on restore. The tag is
     * the current time in milliseconds, so each show gets a new tag.
     */
    public BaseCustomDialog show(FragmentManager manager) {
        FragmentTransaction transaction = manager.beginTransaction();
        if (isAdded()) {
            transaction.remove(this).commitAllowingStateLoss();
            manager.executePendingTransactions();
            transaction = manager.beginTransaction();
        }
        transaction.add(this, String.valueOf(System.currentTimeMillis()));
        transaction.commitAllowingStateLoss(); manager.executePendingTransactions();
        return this;
    }
}
