/*
 * Wake-up word settings read through Gson: a flat word list, the current word, typed word groups
 * as WordList entries and a type string. getTypeToken reads it inside a ResultEnvelope.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class WakeupConfig {

    @Expose
    @SerializedName("wordlist")
    private List<String> wordList;

    @Expose
    @SerializedName("current")
    private String current;

    /**
     * Each entry carries its own type and word list, apart from the flat list above.
     */
    @Expose
    @SerializedName("wakeupwordlist")
    private List<WordList> wakeupWordList;

    @Expose
    @SerializedName("type")
    private String type;

    /**
     * The getters return the held lists themselves, not copies.
     */
    public List<String> getWordList() {
        return wordList;
    }

    public String getCurrent() {
        return current;
    }

    public List<WordList> getWakeupWordList() {
        return wakeupWordList;
    }

    public String getType() {
        return type;
    }

    public static final TypeToken<ResultEnvelope<WakeupConfig>> getTypeToken() {
        return new TypeToken<ResultEnvelope<WakeupConfig>>() {
        };
    }

}
