/*
 * Sleep period settings read through Gson: an id, a type, begin and end times, cross-day and open
 * flags, three int timings and the current time. The flags and times are kept as strings, not
 * booleans or numbers. getTypeToken reads it inside a ResultEnvelope.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class SleepPeriodInfo {

    /**
     * sleep_id and isCrossDay have no accessors in this class; only Gson and toString reach them.
     */
    @Expose
    @SerializedName("sleep_id")
    private String sleep_id;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("sleepBeginTime")
    private String sleepBeginTime;

    @Expose
    @SerializedName("sleepEndTime")
    private String sleepEndTime;

    /**
     * Flags such as isCrossDay and isOpen arrive as strings, so callers compare text, not
     * booleans.
     */
    @Expose
    @SerializedName("isCrossDay")
    private String isCrossDay;

    @Expose
    @SerializedName("isOpen")
    private String isOpen;

    /**
     * The three int timings default to 0 when the JSON omits them.
     */
    @Expose
    @SerializedName("timeM")
    private int timeM;

    @Expose
    @SerializedName("timeS")
    private int timeS;

    @Expose
    @SerializedName("sleeptime")
    private int sleeptime;

    @Expose
    @SerializedName("nowTime")
    private String nowTime;

    public static final TypeToken<ResultEnvelope<SleepPeriodInfo>> getTypeToken() {
        return new TypeToken<ResultEnvelope<SleepPeriodInfo>>() {
        };
    }

    /**
     * Lists every field, including those without getters, which makes it the one readable view of
     * sleep_id and isCrossDay.
     */
    @Override
    public String toString() {
        return "SleepPeriodInfo{" +
                "sleep_id='" + sleep_id + '\'' +
                ", type='" + type + '\'' +
                ", sleepBeginTime='" + sleepBeginTime + '\'' +
                ", sleepEndTime='" + sleepEndTime + '\'' +
                ", isCrossDay='" + isCrossDay + '\'' +
                ", isOpen='" + isOpen + '\'' +
                ", timeM=" + timeM +
                ", timeS=" + timeS +
                ", sleeptime=" + sleeptime +
                ", nowTime='" + nowTime + '\'' +
                '}';
    }

    public String getNowTime() {
        return nowTime;
    }

    public int getTimeM() {
        return timeM;
    }

    public int getTimeS() {
        return timeS;
    }

    /**
     * Reads the field filled from the key sleeptime.
     */
    public int getSleepTime() {
        return sleeptime;
    }

    /**
     * type can be set here but has no getter, so it leaves the object only through serialization.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getSleepBeginTime() {
        return sleepBeginTime;
    }

    public void setSleepBeginTime(String sleepBeginTime) {
        this.sleepBeginTime = sleepBeginTime;
    }

    public String getSleepEndTime() {
        return sleepEndTime;
    }

    public void setSleepEndTime(String sleepEndTime) {
        this.sleepEndTime = sleepEndTime;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }
}
