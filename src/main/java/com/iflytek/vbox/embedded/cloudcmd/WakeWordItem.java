package com.iflytek.vbox.embedded.cloudcmd;

/**
 * One row of the wake word list: the group type it came from ("1", "2" or "3") and the word.
 */
public class WakeWordItem {
    /**
     * Both fields are set only in the constructor and never change.
     */
    private String type;
    private String word;

    public WakeWordItem(String type, String word) {
        this.type = type;
        this.word = word;
    }

    public String getType() {
        return type;
    }

    public String getWord() {
        return word;
    }
}
