// Stand-in for the drag-sort list library (com.mobeta.android.dslv): a ListView whose rows can
// be dragged to a new place.
package com.mobeta.android.dslv;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A long press picks a row up, a drag moves it (scrolling near the edges at the profile's speed)
 * and the release reports drop(from, to) in adapter positions.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface DragScrollProfile {
        /**
         * Scroll speed in px per ms, for a drag reaching w (0 to 1) into the edge region, t ms
         * after the last step.
         */
        float getSpeed(float w, long t);
    }

    private DropListener dropListener;
    private DragScrollProfile dragScrollProfile;
    private boolean dragEnabled = true;
    private int dragFrom = INVALID_POSITION;
    private View draggedView;
    private long lastMoveTime;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Here a long press on any row starts a drag. The library starts drags through its
        // DragSortController, for example from a drag handle.
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int from = position - getHeaderViewsCount();
                if (!dragEnabled || dropListener == null || from < 0 || from >= rowCount()) {
                    return false;
                }
                dragFrom = from;
                draggedView = view;
                // Unlike the library, no floating copy of the row follows the finger. The row only
                // fades until it is released.
                draggedView.setAlpha(0.5f);
                lastMoveTime = SystemClock.uptimeMillis();
                return true;
            }
        });
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setDragScrollProfile(DragScrollProfile profile) {
        dragScrollProfile = profile;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dragFrom == INVALID_POSITION) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                scrollNearEdge(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                int to = dropPosition(ev.getY());
                int from = dragFrom;
                endDrag(ev);
                if (to != from) {
                    dropListener.drop(from, to);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag(ev);
                break;
            default:
                break;
        }
        return true;
    }

    private void endDrag(MotionEvent ev) {
        dragFrom = INVALID_POSITION;
        draggedView.setAlpha(1f);
        draggedView = null;
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void scrollNearEdge(float y) {
        long now = SystemClock.uptimeMillis();
        long t = now - lastMoveTime;
        lastMoveTime = now;
        float region = getHeight() / 6f;
        float w;
        int sign;
        if (y < region) {
            w = (region - y) / region;
            sign = -1;
        } else if (y > getHeight() - region) {
            w = (y - (getHeight() - region)) / region;
            sign = 1;
        } else {
            return;
        }
        float speed = dragScrollProfile != null ? dragScrollProfile.getSpeed(Math.min(w, 1f), t) : w;
        scrollListBy(sign * (int) (speed * t));
    }

    /** The adapter position under y, or the first or last row when y is beyond them. */
    private int dropPosition(float y) {
        int rows = rowCount();
        int position = pointToPosition(getWidth() / 2, (int) y);
        if (position == INVALID_POSITION) {
            View first = getChildAt(0);
            position = first != null && y < first.getTop() ? getFirstVisiblePosition() : getLastVisiblePosition();
        }
        return Math.max(0, Math.min(rows - 1, position - getHeaderViewsCount()));
    }

    /** Rows of the caller's adapter, without headers and footers. */
    private int rowCount() {
        return getCount() - getHeaderViewsCount() - getFooterViewsCount();
    }
}
