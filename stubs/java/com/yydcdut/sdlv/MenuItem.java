// Stand-in for the slide list library (com.yydcdut.sdlv): one menu button (width in px, text,
// text colour, text size in sp, background, and the direction reported with its clicks).
package com.yydcdut.sdlv;

import android.graphics.drawable.Drawable;

public class MenuItem {
    int width;
    String text;
    int textColor;
    int textSize;
    int direction;
    Drawable background;

    public static class Builder {
        private final MenuItem item = new MenuItem();

        /** Width in px. */
        public Builder setWidth(int width) {
            item.width = width;
            return this;
        }

        public Builder setText(String text) {
            item.text = text;
            return this;
        }

        /** Text colour (-1 is white). */
        public Builder setTextColor(int color) {
            item.textColor = color;
            return this;
        }

        /** The direction handed to the click listener with each click of this button. */
        public Builder setDirection(int direction) {
            item.direction = direction;
            return this;
        }

        public Builder setBackground(Drawable background) {
            item.background = background;
            return this;
        }

        /** Text size in sp. */
        public Builder setTextSize(int size) {
            item.textSize = size;
            return this;
        }

        public MenuItem build() {
            return item;
        }
    }
}
