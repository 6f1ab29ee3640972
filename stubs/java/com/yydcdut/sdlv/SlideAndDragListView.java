// Stand-in for the slide list library (com.yydcdut.sdlv): a ListView whose rows show the Menu's
// buttons when slid left, and report row clicks and button clicks with adapter positions.
package com.yydcdut.sdlv;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * This stub has no dragging of rows to reorder them, which the library's SlideAndDragListView
 * offers alongside sliding.
 */
public class SlideAndDragListView<T> extends ListView {

    public interface OnListItemClickListener {
        void onListItemClick(View v, int position);
    }

    /**
     * In the library some non-zero results also delete the row with an animation. Here every
     * non-zero result only closes the open row's menu.
     */
    public interface OnMenuItemClickListener {
        /** Any result but 0 closes the row's menu. */
        int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction);
    }

    private final int touchSlop;
    private Menu menu;
    private OnMenuItemClickListener menuItemClickListener;
    private OnListItemClickListener listItemClickListener;
    private int openPosition = -1;
    private float downX, downY;
    private boolean sliding;

    public SlideAndDragListView(Context context) {
        this(context, null);
    }

    public SlideAndDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int itemPosition = position - getHeaderViewsCount();
                if (listItemClickListener != null && itemPosition >= 0) {
                    listItemClickListener.onListItemClick(view, itemPosition);
                }
            }
        });
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
        openPosition = -1;
        invalidateViews();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openPosition = -1;
        super.setAdapter(adapter == null ? null : new SlideAdapter(adapter));
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        listItemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!sliding && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    sliding = true;
                    int position = pointToPosition((int) downX, (int) downY) - getHeaderViewsCount();
                    // Only a leftward slide opens a row here, and all the buttons sit on the
                    // right. The library can also open a row slid to the right, where it shows the
                    // items whose direction is left. It also moves the row with the finger, while
                    // this stub only shows or hides the buttons at once.
                    openPosition = dx < 0 && menu != null && !menu.items.isEmpty() && position >= 0 ? position : -1;
                    showOpenRow();
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (sliding) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void showOpenRow() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SlideRow) {
                ((SlideRow) child).setOpen(((SlideRow) child).position == openPosition);
            }
        }
    }

    /** One list row: the adapter's view, then the menu buttons, shown while the row is open. */
    private static class SlideRow extends LinearLayout {
        private final SlideAndDragListView<?> list;
        View content;
        Menu rowMenu;
        int position;
        private final LinearLayout menuView;

        SlideRow(SlideAndDragListView<?> list) {
            super(list.getContext());
            this.list = list;
            setOrientation(HORIZONTAL);
            menuView = new LinearLayout(list.getContext());
            menuView.setOrientation(HORIZONTAL);
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        void bind(View view, int rowPosition) {
            position = rowPosition;
            if (content != view) {
                if (content != null) {
                    removeView(content);
                }
                content = view;
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                ViewGroup.LayoutParams params = view.getLayoutParams();
                int height = params != null ? params.height : LayoutParams.WRAP_CONTENT;
                addView(view, 0, new LayoutParams(0, height, 1f));
            }
            if (rowMenu != list.menu) {
                rowMenu = list.menu;
                buildMenu();
            }
            setOpen(position == list.openPosition);
        }

        void setOpen(boolean open) {
            menuView.setVisibility(open ? VISIBLE : GONE);
        }

        private void buildMenu() {
            menuView.removeAllViews();
            if (rowMenu == null) {
                return;
            }
            for (int i = 0; i < rowMenu.items.size(); i++) {
                final MenuItem item = rowMenu.items.get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.text);
                button.setTextColor(item.textColor);
                if (item.textSize > 0) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
                }
                if (item.background != null) {
                    button.setBackground(item.background.getConstantState() != null
                            ? item.background.getConstantState().newDrawable() : item.background);
                }
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int result = list.menuItemClickListener == null ? 1
                                : list.menuItemClickListener.onMenuItemClick(content, position, index, item.direction);
                        if (result != 0) {
                            list.openPosition = -1;
                            list.showOpenRow();
                        }
                    }
                });
                menuView.addView(button, new LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            }
        }
    }

    /** Puts each row of the caller's adapter into a SlideRow. */
    private class SlideAdapter implements WrapperListAdapter {
        private final ListAdapter wrapped;

        SlideAdapter(ListAdapter wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SlideRow row = convertView instanceof SlideRow ? (SlideRow) convertView : new SlideRow(SlideAndDragListView.this);
            row.bind(wrapped.getView(position, row.content, parent), position);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return wrapped;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return wrapped.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return wrapped.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            wrapped.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            wrapped.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return wrapped.getCount();
        }

        @Override
        public Object getItem(int position) {
            return wrapped.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return wrapped.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return wrapped.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return wrapped.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return wrapped.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return wrapped.isEmpty();
        }
    }
}
