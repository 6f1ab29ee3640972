/*
 * One typed group of wake-up words, used as an element of WakeupConfig's wakeupwordlist.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WordList {
    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("wordlist")
    public List<String> wordList;

    /**
     * Returns the held list itself, which may be null.
     */
    public List<String> getWordList() {return wordList;}

    public String getType() {return type;}
}
