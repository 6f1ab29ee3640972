/*
 * Builds two WheelViews on NumericWheelAdapters: hours 0..23, not cyclic, and minutes 0..59,
 * cyclic. Each is laid out at 200 by 250 px with five visible rows and driven with setCurrentItem
 * and synthetic touch drags. A scroll listener on each wheel appends "start" and "end <item>" to
 * one shared list. A test can therefore check both the picked index and that a drag was reported.
 */
package com.iflytek.vbox.android.view.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sleep-timer picker (VboxTimingActivity): an hour wheel 0..23 that stops at its ends and a
 * minute wheel 0..59 that wraps; the picked index is the value sent to the speaker.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeWheelTest {
    private WheelView hourWheel;
    private WheelView minuteWheel;
    /**
     * Shared by both wheels; only the two-row drag test reads it.
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        hourWheel = wheel(new NumericWheelAdapter(0, 23), false);
        minuteWheel = wheel(new NumericWheelAdapter(0, 59), true);
    }

    private WheelView wheel(NumericWheelAdapter adapter, boolean cyclic) {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication(), null);
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(wheel);
        wheel.setVisibleItems(5);
        wheel.setCyclic(cyclic);
        wheel.setAdapter(adapter);
        // five rows of 50 px
        wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY));
        // The wheel is 250 px tall with five visible rows, so each row is 50 px and a 100 px drag
        // moves two items.
        wheel.layout(0, 0, 200, 250);
        wheel.addScrollListener(new OnWheelScrollListener() {
            @Override
            public void onScrollStart(WheelView w) {
                events.add("start");
            }

            @Override
            public void onScrollEnd(WheelView w) {
                events.add("end " + w.getCurrentItem());
            }
        });
        return wheel;
    }

    /** Drags slowly (no fling) from fromY to toY in 10 px steps. */
    private void drag(WheelView wheel, float fromY, float toY) {
        // Each event comes 1000 ms after the last, so a 10 px step is slow enough that no fling
        // follows the release.
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        float step = toY > fromY ? 10 : -10;
        float y = fromY;
        // fromY and toY must differ by a multiple of 10, or y never equals toY and the loop does
        // not end.
        while (y != toY) {
            y += step;
            t += 1000;
            wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        t += 1000;
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void adaptersCoverTheDayAndTheHour() {
        NumericWheelAdapter hours = new NumericWheelAdapter(0, 23);
        NumericWheelAdapter minutes = new NumericWheelAdapter(0, 59);
        assertEquals(24, hours.getItemsCount());
        assertEquals(60, minutes.getItemsCount());
        // Items are two digits with a leading zero; an index past the end gives null.
        assertEquals("00", hours.getItem(0));
        assertEquals("23", hours.getItem(23));
        assertEquals("05", minutes.getItem(5));
        assertNull(minutes.getItem(60));
    }

    @Test
    public void setCurrentItemClampsHoursAndWrapsMinutes() {
        // The non-cyclic wheel clamps to 0..23 (30 becomes 23, -1 becomes 0); the cyclic one wraps
        // modulo 60 (61 becomes 1, -1 becomes 59).
        hourWheel.setCurrentItem(30);
        assertEquals(23, hourWheel.getCurrentItem());
        hourWheel.setCurrentItem(-1);
        assertEquals(0, hourWheel.getCurrentItem());
        minuteWheel.setCurrentItem(61);
        assertEquals(1, minuteWheel.getCurrentItem());
        minuteWheel.setCurrentItem(-1);
        assertEquals(59, minuteWheel.getCurrentItem());
    }

    @Test
    public void draggingUpTwoRowsPicksTheValueTwoFurtherAndReportsTheEnd() {
        minuteWheel.setCurrentItem(30);
        // Moving the finger up 100 px, two rows, takes the wheel from item 30 to 32.
        drag(minuteWheel, 200, 100);
        assertEquals(32, minuteWheel.getCurrentItem());
        assertEquals("start", events.get(0));
        assertEquals("end 32", events.get(events.size() - 1));
    }

    @Test
    public void theMinuteWheelWrapsWhileTheHourWheelStopsAtItsEnds() {
        minuteWheel.setCurrentItem(1);
        // Dragging down two rows from minute 1 wraps back past 0 to 59.
        drag(minuteWheel, 50, 150);
        assertEquals(59, minuteWheel.getCurrentItem());

        hourWheel.setCurrentItem(1);
        // From hour 1, a 150 px downward drag (three rows) would pass 0, so the wheel stops there;
        // from 22, upward, it stops at 23.
        drag(hourWheel, 50, 200);
        assertEquals(0, hourWheel.getCurrentItem());
        hourWheel.setCurrentItem(22);
        drag(hourWheel, 200, 50);
        assertEquals(23, hourWheel.getCurrentItem());
    }
}
