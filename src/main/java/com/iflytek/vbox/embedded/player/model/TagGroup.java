/*
 * A named group of tag strings read by Gson; listTypeToken's anonymous subclass keeps the generic
 * type ArrayList<TagGroup> available for deserialization.
 */
package com.iflytek.vbox.embedded.player.model;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

public class TagGroup implements Serializable {

    @Expose
    public String name;

    @Expose
    public ArrayList<String> tags;

    public static final TypeToken<ArrayList<TagGroup>> listTypeToken() {
        return new TypeToken<ArrayList<TagGroup>>() {
        };
    }

}
