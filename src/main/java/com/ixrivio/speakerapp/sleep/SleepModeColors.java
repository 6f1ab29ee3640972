/*
 * Turns a sleep-mode name, a Kelvin flag and a progress value into an opaque colour by moving each
 * RGB channel in a straight line from a start value. The one static method keeps no state and
 * needs no call order. Each known mode has two sets of start values and slopes, and isKelvinMax
 * picks between them. Any other mode name falls back to a grey.
 */
package com.ixrivio.speakerapp.sleep;

import android.graphics.Color;

public class SleepModeColors {


    // Each channel moves linearly from its start value as progress goes from 0 to cycleValue.
    public static int modeColor(int progress, float cycleValue, boolean isKelvinMax, String sleepMode) {
        int red = 0, green = 0, blue = 0;

        switch (sleepMode) {
            case "normal_nightlight":
                if (isKelvinMax) {
                    // Example with isKelvinMax true, cycleValue 100 and progress 50: red = 243 -
                    // 0.25*50 = 230.5, cast to 230; green = 109 - 0.8*50 = 69; blue = 192 -
                    // 0.09*50 = 187.5, cast to 187. The int cast truncates toward zero.
                    red = (int) (243.0f - (25.0f / cycleValue) * progress);
                    green = (int) (109.0f - (80.0f / cycleValue) * progress);
                    blue = (int) (192.0f - (9.0f / cycleValue) * progress);
                } else {
                    red = (int) (184.0f - (69.0f / cycleValue) * progress);
                    green = (int) (38.0f - (30.0f / cycleValue) * progress);
                    blue = (int) (167.0f - (65.0f / cycleValue) * progress);
                }
                break;

            case "light_sensor_nightlight":

                if (isKelvinMax) {
                    red = (int) (135.0f - (32.0f / cycleValue) * progress);
                    green = (int) (136.0f - (77.0f / cycleValue) * progress);
                    blue = (int) (238.0f - (13.0f / cycleValue) * progress);
                } else {
                    red = (int) (96.0f - (42.0f / cycleValue) * progress);
                    green = (int) (97.0f - (69.0f / cycleValue) * progress);
                    blue = (int) (231.0f - (103.0f / cycleValue) * progress);
                }
                break;

            case "infrared_nightlight":

                if (isKelvinMax) {
                    red = (int) (102.0f - (88.0f / cycleValue) * progress);
                    green = (int) (215.0f - (80.0f / cycleValue) * progress);
                    blue = (int) (255.0f - (68.0f / cycleValue) * progress);
                } else {
                    // Here red rises instead of falling, and only by one unit over the whole
                    // cycle, from 41 toward 42.
                    red = (int) (41.0f + (1.0f / cycleValue) * progress);
                    green = (int) (150.0f - (65.0f / cycleValue) * progress);
                    blue = (int) (194.0f - (91.0f / cycleValue) * progress);
                }
                break;

            case "home_mode":
                if (isKelvinMax) {
                    red = (int) (111.0f - (102.0f / cycleValue) * progress);
                    green = (int) (251.0f - (97.0f / cycleValue) * progress);
                    blue = (int) (158.0f - (53.0f / cycleValue) * progress);
                } else {
                    red = (int) (80.0f - (70.0f / cycleValue) * progress);
                    green = (int) (215.0f - (103.0f / cycleValue) * progress);
                    blue = (int) (125.0f - (48.0f / cycleValue) * progress);
                }
                break;

            case "outside_mode":

                if (isKelvinMax) {
                    red = (int) (250.0f - (8.0f / cycleValue) * progress);
                    green = (int) (217.0f - (50.0f / cycleValue) * progress);
                    blue = (int) (97.0f - (55.0f / cycleValue) * progress);
                } else {
                    // In this branch red rises from 165 to 175 while green and blue fall.
                    red = (int) (165.0f + (10.0f / cycleValue) * progress);
                    green = (int) (129.0f - (38.0f / cycleValue) * progress);
                    blue = (int) (20.0f - (12.0f / cycleValue) * progress);
                }
                break;

            default:
                // All three channels share one formula, so the colour stays grey as it fades from
                // 241 to 183.
                red = (int) (241.0f - (58.0f / cycleValue) * progress);
                green = (int) (241.0f - (58.0f / cycleValue) * progress);
                blue = (int) (241.0f - (58.0f / cycleValue) * progress);
                break;
        }

        // Color.rgb sets alpha to 255. Nothing here clamps the channels, so each stays within
        // 0..255 only while progress stays within 0..cycleValue.
        return Color.rgb(red, green, blue);
    }



}
