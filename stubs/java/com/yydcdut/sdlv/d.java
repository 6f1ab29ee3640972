// Stand-in for the slide list library (com.yydcdut.sdlv): the short name of MenuItem, of which
// the callers use only the builder.
package com.yydcdut.sdlv;

public class d {

    public static class a_2 extends MenuItem.Builder {
    }
}
