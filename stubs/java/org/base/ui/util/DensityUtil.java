// Stand-in for an outside UI helper library's DensityUtil (org.base.ui.util): dp to px with the
// system's display density.
package org.base.ui.util;

import android.content.res.Resources;

public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dipToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
