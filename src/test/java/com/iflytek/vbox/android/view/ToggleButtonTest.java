/*
 * Drives a ToggleButton under Robolectric through performClick and its setters, recording every
 * state its change listener is handed. setUp gives each test a fresh button, starting off, with
 * the listener already attached. The recorded list therefore starts empty, and each assertion sees
 * only that test's reports.
 */
package com.iflytek.vbox.android.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The switch rows (alarms, developer options, dormancy): a tap flips the switch and reports the new
 * state; state set by code is silent; a screen's own click listener takes the tap over.
 */
@RunWith(RobolectricTestRunner.class)
public class ToggleButtonTest {
    private ToggleButton toggle;
    /**
     * JUnit builds a new instance for each test, so this list never carries reports over.
     */
    private final List<Boolean> reported = new ArrayList<Boolean>();

    @Before
    public void setUp() {
        toggle = new ToggleButton(RuntimeEnvironment.getApplication(), null);
        toggle.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggleChanged(boolean on) {
                reported.add(on);
            }
        });
    }

    @Test
    public void tapsFlipTheStateAndReportIt() {
        toggle.performClick();
        toggle.performClick();
        // Starting off, the first tap reports true and the second false.
        assertEquals(List.of(true, false), reported);
    }

    @Test
    public void stateSetByCodeIsSilentAndTheNextTapStartsFromIt() {
        toggle.setToggleOn();
        // Neither the no-argument setter nor those given false report anything; the last call
        // leaves the switch on, so the next tap reports off.
        toggle.setToggleOff(false);
        toggle.setToggleOn(false);
        assertEquals(0, reported.size());
        toggle.performClick();
        assertEquals(List.of(false), reported);
    }

    @Test
    public void aScreensOwnClickListenerTakesTheTapOver() {
        final List<String> clicks = new ArrayList<String>();
        // Setting a plain click listener replaces the button's own tap handling, so the state
        // listener hears nothing.
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add("clicked");
            }
        });
        toggle.performClick();
        assertEquals(1, clicks.size());
        assertEquals(0, reported.size());
    }
}
