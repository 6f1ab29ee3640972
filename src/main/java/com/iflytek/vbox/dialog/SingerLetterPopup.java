/*
 * Bottom pop-up grid of singer index cells: A to Z, an "other" cell and a hot cell. The
 * constructor builds everything at once. It sizes a cell from the screen, inflates the layout,
 * binds the 28 cell views to letters by index and configures the window. A tap closes the pop-up
 * and passes the tapped cell's tag string to the listener.
 */
package com.iflytek.vbox.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.utils.phone.PhoneUtils;
import com.ixrivio.speakerapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌手字母选择菜单栏。
 */
public class SingerLetterPopup
        extends PopupWindow implements View.OnClickListener {
    /**
     * Must be an Activity, because initView casts it to read the screen size; any other context
     * fails with a ClassCastException.
     */
    private Context context;
    private LetterSelectListener listener;
    /**
     * The order must match the views added in bindLetters: index i of this array becomes the tag
     * of the i-th view, ending with "other" and the empty string that stands for hot.
     */
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z", "other", ""};
    private List<TextView> letterViews;
    /**
     * Side of one square cell in pixels, computed once in initView before bindLetters uses it.
     */
    private int cellWidth;

    /**
     * 字母选择回调。
     */
    public interface LetterSelectListener {
        /**
         * 选中的字母，"other" 表示其他，空串表示热门。
         *
         * @param letter
         */
        void onLetterSelected(String letter);
    }


    public SingerLetterPopup(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // Takes the first value of getScreenSize, subtracts 7 dp and divides by six. If that value
        // is 1080 px and 7 dp converts to 21 px, a cell is (1080 - 21) / 6 = 176 px after integer
        // division.
        cellWidth = (PhoneUtils.getScreenSize((Activity) context)[0] - PhoneUtils.dipToPx(context, 7f)) / 6;
        View view = LayoutInflater.from(context).inflate(R.layout.singer_letter_layout, null, false);
        bindLetters(view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.IVBoxAnimationFade);
        // A background drawable is set so that, with focus and outside touch enabled, touching
        // outside the pop-up closes it.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        update();
    }

    /**
     * 绑定字母点击事件。
     *
     * @param view 菜单的布局。
     */
    private void bindLetters(View view) {
        // One-dp gap, used as the right margin between cells and also inside the width of the
        // double-size cells.
        int letterMargin = PhoneUtils.dipToPx(context, 1.0f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellWidth, cellWidth);
        // Spans two cells plus one gap; used for the "other" and hot cells.
        LinearLayout.LayoutParams lastItemLp = new LinearLayout.LayoutParams(cellWidth * 2 + letterMargin, cellWidth);
        letterViews = new ArrayList<TextView>(28);
        letterViews.add((TextView) view.findViewById(R.id.singer_letter_a));
        letterViews.add((TextView) view.findViewById(R.id.singer_letter_b));
        letterViews.add((TextView) view.findViewById(R.id.singer_letter_c));
        letterViews.add((TextView) view.findViewById(R.id.singer_letter_d));
        letterViews.add((TextView) view.findViewById(R.id.singer_letter_e));
        letterViews.add((TextView) view.findViewById(R.id.singer_letter_f));
        letterViews.add((TextView) view.findViewById(R.id.singer_letter_g));
        letterViews.add((TextView) view.findViewById(R.id.singer_letter_h));
        letterViews.add((TextView) view.findViewById(R.id.singer_letter_i));
        letterViews.add((TextView) view.findViewById(R.id.singer_letter_j));
        letterViews.add((TextView) view.findViewById(R.id.singer_letter_k));
        letterViews.add((TextView) view.findViewById(R.id.singer_letter_l));
        letterViews.add((TextView) view.findViewById(R.id.singer_letter_m));
        letterViews.add((TextView) view.findViewById(R.id.singer_letter_n));
        letterViews.add((TextView) view.findViewById(R.id.singer_letter_o));
        letterViews.add((TextView) view.findViewById(R.id.singer_letter_p));
        letterViews.add((TextView) view.findViewById(R.id.singer_letter_q));
        letterViews.add((TextView) view.findViewById(R.id.singer_letter_r));
        letterViews.add((TextView) view.findViewById(R.id.singer_letter_s));
        letterViews.add((TextView) view.findViewById(R.id.singer_letter_t));
        letterViews.add((TextView) view.findViewById(R.id.singer_letter_u));
        letterViews.add((TextView) view.findViewById(R.id.singer_letter_v));
        letterViews.add((TextView) view.findViewById(R.id.singer_letter_w));
        letterViews.add((TextView) view.findViewById(R.id.singer_letter_x));
        letterViews.add((TextView) view.findViewById(R.id.singer_letter_y));
        letterViews.add((TextView) view.findViewById(R.id.singer_letter_z));
        letterViews.add((TextView) view.findViewById(R.id.singer_letter_other));
        letterViews.add((TextView) view.findViewById(R.id.singer_letter_hot));
        for (int i = 0, size = letterViews.size(); i < size; i++) {
            TextView textView = letterViews.get(i);
            textView.setOnClickListener(this);
            // The tag carries the letter that onClick reports, so a view's position in the list
            // decides its letter.
            textView.setTag(letters[i]);
            LinearLayout.LayoutParams lp = null;
            // Indices 5, 11, 17 and 23 take this branch; indices 26 and 27 never do, since 27 and
            // 28 are not multiples of six.
            if ((i + 1) % 6 == 0) {
                params.setMargins(0, 0, 0, 0);
                lp = params;
            } else if (i == 26) {
                lastItemLp.setMargins(0, 0, 0, 0);
                lp = lastItemLp;
            } else if (i == 27) {
                lastItemLp.setMargins(0, 0, letterMargin, 0);
                lp = lastItemLp;
            } else {
                params.setMargins(0, 0, letterMargin, 0);
                lp = params;
            }
            textView.setLayoutParams(lp);
        }
    }

    /**
     * 字母点击监听。
     *
     * @param listener
     */
    public void setListener(LetterSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 以菜单方式显示。
     *
     * @param parentView 相对于哪个部件显示。
     */
    public void show(View parentView) {
        // Anchored to the bottom of the parent view's window with no offset.
        showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Closes first, then passes the tag as a string; the hot cell gives an empty string.
        dismiss();
        if (listener != null) {
            listener.onLetterSelected(String.valueOf(v.getTag()));
        }
    }
}
