// Stand-in for the swipe-menu list library (com.baoyz.swipemenulistview): a ListView whose rows
// open their created menu buttons when swiped left.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * Button clicks are reported with the row's adapter position and the button's index. The list can
 * also hold a header that stretches when the list is pulled down at its top.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** Returns true to keep the menu open after the click. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private static final int NONE = 0, SWIPE = 1, STRETCH = 2;

    private final int touchSlop;
    private SwipeMenuCreator creator;
    private OnMenuItemClickListener menuItemClickListener;
    private final SparseArray<SwipeMenu> menus = new SparseArray<SwipeMenu>();
    private ListAdapter adapter;
    private int openPosition = -1;
    private float downX, downY;
    private int gesture = NONE;
    private View overScrollHeader;
    private int headerHeight;
    private boolean overScrollOpen;
    private int maxOverHeight;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
        menus.clear();
        openPosition = -1;
        invalidateViews();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        openPosition = -1;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** Opens the menu of the row at this adapter position (and closes any other). */
    public void smoothOpenMenu(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()
                || menuFor(adapter.getItemViewType(position)).items.isEmpty()) {
            return;
        }
        openPosition = position;
        showOpenRow();
    }

    private void closeMenu() {
        openPosition = -1;
        showOpenRow();
    }

    /** Adds a header of this layout and size, which stretches when the list is pulled down. */
    public void setOverScrollHeaderView(int layoutId, int width, int height) {
        overScrollHeader = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        overScrollHeader.setLayoutParams(new AbsListView.LayoutParams(width, height));
        headerHeight = height;
        addHeaderView(overScrollHeader);
    }

    public void setIsOpenOverScroll(boolean open) {
        overScrollOpen = open;
    }

    /** The most that the header may stretch, in px. */
    public void setContentMaxOverHeight(int height) {
        maxOverHeight = height;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                gesture = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // A left move past the touch slop shows the whole menu at once, with no sliding,
                // and a right move hides it, where the library slides the row with the finger and
                // animates it open or shut.
                if (gesture == NONE && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    gesture = SWIPE;
                    if (dx < 0) {
                        smoothOpenMenu(pointToPosition((int) downX, (int) downY) - getHeaderViewsCount());
                    } else {
                        closeMenu();
                    }
                    cancelTouch(ev);
                } else if (gesture == NONE && dy > touchSlop && canStretch()) {
                    gesture = STRETCH;
                    cancelTouch(ev);
                }
                if (gesture == STRETCH) {
                    setHeaderHeight(headerHeight + Math.min((int) (dy - touchSlop) / 2, maxOverHeight));
                }
                if (gesture != NONE) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (gesture != NONE) {
                    if (gesture == STRETCH) {
                        setHeaderHeight(headerHeight);
                    }
                    gesture = NONE;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void cancelTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private boolean canStretch() {
        View first = getChildAt(0);
        return overScrollOpen && overScrollHeader != null && first != null
                && getFirstVisiblePosition() == 0 && first.getTop() >= 0;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = overScrollHeader.getLayoutParams();
        params.height = height;
        overScrollHeader.setLayoutParams(params);
    }

    /**
     * Each view type gets one menu, made once and kept until the creator changes, so its rows
     * share it; the library makes a new menu and calls the creator for each new row view.
     */
    private SwipeMenu menuFor(int viewType) {
        SwipeMenu menu = menus.get(viewType);
        if (menu == null) {
            menu = new SwipeMenu(viewType);
            if (creator != null) {
                creator.create(menu);
            }
            menus.put(viewType, menu);
        }
        return menu;
    }

    private void showOpenRow() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeRow) {
                ((SwipeRow) child).setOpen(((SwipeRow) child).position == openPosition);
            }
        }
    }

    /** One list row: the adapter's view, then the menu buttons, shown while the row is open. */
    private class SwipeRow extends LinearLayout {
        View content;
        SwipeMenu menu;
        int position;
        private final LinearLayout menuView;

        SwipeRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            menuView = new LinearLayout(context);
            menuView.setOrientation(HORIZONTAL);
            menuView.setVisibility(GONE);
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        void bind(View view, SwipeMenu rowMenu, int rowPosition) {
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
            if (menu != rowMenu) {
                menu = rowMenu;
                buildMenu();
            }
            setOpen(position == openPosition);
        }

        void setOpen(boolean open) {
            menuView.setVisibility(open ? VISIBLE : GONE);
        }

        private void buildMenu() {
            menuView.removeAllViews();
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                if (item.titleRes != 0) {
                    button.setText(item.titleRes);
                }
                button.setTextColor(item.titleColor);
                if (item.titleSize > 0) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                }
                if (item.background != null) {
                    button.setBackground(item.background.getConstantState() != null
                            ? item.background.getConstantState().newDrawable() : item.background);
                }
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean keepOpen = menuItemClickListener != null
                                && menuItemClickListener.onMenuItemClick(position, menu, index);
                        if (!keepOpen) {
                            closeMenu();
                        }
                    }
                });
                menuView.addView(button, new LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            }
        }
    }

    /** Puts each row of the caller's adapter into a SwipeRow with the menu of its view type. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter wrapped;

        MenuAdapter(ListAdapter wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : new SwipeRow(getContext());
            View content = wrapped.getView(position, row.content, parent);
            row.bind(content, menuFor(wrapped.getItemViewType(position)), position);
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
