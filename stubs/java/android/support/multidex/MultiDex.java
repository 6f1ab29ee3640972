// Stand-in for the support MultiDex installer (android.support.multidex). The host here loads all
// classes from one class path, so there are no secondary dex files to install.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    /** Nothing to install: every class is already on the class path. */
    public static void install(Context context) {
    }
}
