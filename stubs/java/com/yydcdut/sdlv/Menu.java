// Stand-in for the slide list library (com.yydcdut.sdlv): the buttons that every row shows when
// slid open.
package com.yydcdut.sdlv;

import java.util.ArrayList;
import java.util.List;

public class Menu {
    final List<MenuItem> items = new ArrayList<MenuItem>();

    /** The callers always pass two false display options; this stand-in has no such options. */
    public Menu(boolean first, boolean second) {
    }

    /** Adds a button. */
    public void addItem(MenuItem item) {
        items.add(item);
    }
}
