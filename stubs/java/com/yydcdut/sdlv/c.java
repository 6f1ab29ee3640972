// Stand-in for the slide list library (com.yydcdut.sdlv): the short name of Menu that some
// callers use.
package com.yydcdut.sdlv;

public class c extends Menu {

    public c(boolean first, boolean second) {
        super(first, second);
    }
}
