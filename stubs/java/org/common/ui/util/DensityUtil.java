// Stand-in for an outside UI helper library's DensityUtil (org.common.ui.util): dp to px with the
// system's display density.
package org.common.ui.util;

import android.content.res.Resources;

public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
