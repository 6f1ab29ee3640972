package com.iflytek.vbox.android.util;

import com.iflytek.vbox.android.cache.db.dao.UploadInfoDao;

import java.util.HashMap;

/**
 * Keeps log records for upload in the database.
 */
public class LogUploader {

    /**
     * The only kind of log so far.
     */
    public enum LogType {
        MONITOR
    }

    private static LogUploader instance;

    /**
     * The class holds no state, so the single instance only gives callers one shared entry point.
     */
    public static synchronized LogUploader getInstance() {
        if (instance == null) {
            instance = new LogUploader();
        }
        return instance;
    }

    /**
     * Stores one record: the log name, its fields, and what kind of log it is.
     */
    public void saveLog(String url, HashMap<String, String> params, UploadInfo.LogCategory category, String device,
                        LogType logType, UploadInfo.LogLevel logLevel) {
        // Every argument goes straight to the DAO, with no filtering or batching here.
        UploadInfoDao.getInstance().insert(url, params, category, device, logType, logLevel);
    }

    /**
     * A debug line about the upload store.
     */
    public void log(String message) {
        LogUtil.debug("LogUploader", message);
    }
}
