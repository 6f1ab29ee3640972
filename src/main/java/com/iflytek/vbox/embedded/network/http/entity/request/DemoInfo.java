/*
 * Titled group of demo sentences; joinDemos turns the list into one display string.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.iflytek.utils.string.StringUtils;

import java.util.List;

public class DemoInfo {

    @Expose
    @SerializedName("title")
    public String title = "";

    @Expose
    @SerializedName("demos")
    public List<String> demos;

    /**
     * Returns "" for a null or empty list. Otherwise it joins the items with a blank line between
     * them, so ["a","b"] gives "a\n\nb". Whether a separator is added depends on
     * StringUtils.isEmpty applied to the buffer, not on the item's position. A null item is
     * appended as the text "null".
     */
    public String joinDemos() {
        String demo = "";
        if (demos == null || demos.isEmpty()) {
            return demo;
        }
        StringBuffer sb = new StringBuffer();
        for (String item : demos) {
            if (StringUtils.isEmpty(sb)) {
                sb.append(item);
            } else {
                sb.append("\n\n").append(item);
            }
        }
        demo = sb.toString();
        return demo;
    }
}
