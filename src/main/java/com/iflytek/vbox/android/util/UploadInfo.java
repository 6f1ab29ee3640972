/*
 * A row type for the upload_info table that holds one log upload waiting to be sent. The request
 * parameters are flattened into a single JSON text column, and the category, log type and level
 * enums are stored as their own columns.
 */
package com.iflytek.vbox.android.util;

import org.droidparts.annotation.sql.Column;
import org.droidparts.annotation.sql.Table;
import org.droidparts.model.Entity;
import org.json.JSONObject;

import java.util.Map;

/**
 * One log record waiting in the database to be uploaded; params are kept as a JSON object.
 */
@Table(name = "upload_info")
public class UploadInfo extends Entity {

    public enum LogCategory {
        MONITOR
    }

    public enum LogLevel {
        ERROR
    }

    @Column
    public String url;
    @Column
    public String params;
    @Column
    public LogCategory category;
    @Column
    public String device;
    @Column
    public LogUploader.LogType logType;
    @Column
    public LogLevel logLevel;

    /** For reading rows back. */
    public UploadInfo() {
    }

    /**
     * The map becomes JSON text, for example {"a":"1"}, because a column can hold only a single
     * string.
     */
    public UploadInfo(String url, Map<String, String> params, LogCategory category, String device,
                      LogUploader.LogType logType, LogLevel logLevel) {
        this.url = url;
        this.params = new JSONObject(params).toString();
        this.category = category;
        this.device = device;
        this.logType = logType;
        this.logLevel = logLevel;
    }
}
