/*
 * Keeps pending UploadInfo log records in a database table through a droidparts EntityManager,
 * behind a lazily created singleton. insert trims the table and then creates one record.
 * queryUploads hands out at most 50 records at a time, and delete removes the records a caller
 * passes back. Every data method is synchronized on the instance, so trimming, reading and
 * deleting never interleave.
 */
package com.iflytek.vbox.android.cache.db.dao;

import com.iflytek.vbox.android.util.LogUploader;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.UploadInfo;
import com.ixrivio.speakerapp.ChatApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.droidparts.persist.sql.EntityManager;
import org.droidparts.persist.sql.stmt.Select;

public class UploadInfoDao {
    private static UploadInfoDao instance;

    private EntityManager<UploadInfo> entityManager;

    private UploadInfoDao() {
        entityManager = new EntityManager<UploadInfo>(UploadInfo.class, ChatApplication.getAppContext());
    }

    public static synchronized UploadInfoDao getInstance() {
        if (instance == null) {
            instance = new UploadInfoDao();
        }
        return instance;
    }

    /**
     * Returns the result of EntityManager.create. Trimming runs first, so a table holding 1101
     * records is cut to 1000 before this record makes it 1001.
     */
    public synchronized boolean insert(String url, HashMap<String, String> params, UploadInfo.LogCategory category, String device, LogUploader.LogType logType, UploadInfo.LogLevel logLevel) {
        trimOldRecords();
        LogUploader.getInstance().log("insertUploadInfo");
        UploadInfo uploadInfo = new UploadInfo(url, params, category, device, logType, logLevel);
        return entityManager.create(uploadInfo);
    }

    /**
     * A null or empty list returns -1 without touching the database. Otherwise it returns the
     * count reported by EntityManager.delete.
     */
    public synchronized int delete(List<UploadInfo> uploadInfoList) {
        int count = -1;
        if (null != uploadInfoList && !uploadInfoList.isEmpty()) {
            count = entityManager.delete(uploadInfoList);
        }
        return count;
    }

    /**
     * The select has no ordering, so the database decides which 50 records come back. A read
     * failure yields an empty list instead of an exception.
     */
    public synchronized List<UploadInfo> queryUploads() {
        List<UploadInfo> list;
        Select<UploadInfo> select = entityManager.select();
        select = select.limit(50);
        try {
            list = entityManager.readAll(select);
        } catch (Exception e) {
            list = new ArrayList<UploadInfo>();
        }
        return list;
    }

    // Deletes surplus records once the table holds more than 1100 entries.
    private void trimOldRecords() {
        // If the count fails, totalCount stays 0 and trimming is skipped.
        int totalCount = 0;
        try {
            Select<UploadInfo> select = entityManager.select();
            totalCount = select.count();
        } catch (Exception e) {
        }
        LogUploader.getInstance().log("totalCount : " + totalCount);
        LogUtil.debug("devtag", "totalCount : " + totalCount);
        // With 1150 records, 1150 - 100 = 1050 exceeds 1000, so limit is 150 and the first 150
        // rows read are deleted, leaving 1000. At exactly 1100 records nothing is removed.
        if ((totalCount - 100) > 1000) {
            List<UploadInfo> list;
            Select<UploadInfo> select = entityManager.select();
            int limit = totalCount - 1000;
            select = select.limit(limit);
            list = entityManager.readAll(select);
            delete(list);
        }
    }
}
