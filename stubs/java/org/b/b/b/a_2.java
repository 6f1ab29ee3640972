// Stand-in for a helper library whose real name the build hides (obfuscated as org.b.*): its
// display size helper.
package org.b.b.b;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import org.b.c_2;

public final class a_2 {

    private a_2() {
    }

    /** dp to px. */
    public static int a(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    /** Screen height in px. */
    public static int b() {
        return metrics().heightPixels;
    }

    private static DisplayMetrics metrics() {
        Resources resources = c_2.a_2.b() != null ? c_2.a_2.b().getResources() : Resources.getSystem();
        return resources.getDisplayMetrics();
    }
}
