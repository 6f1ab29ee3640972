/*
 * Singleton that turns error reports into monitor log entries saved through LogUploader, but only
 * while its public enabled flag is set. The user id and session id are read from VboxPrefs once,
 * when the instance is first built.
 */
package com.iflytek.vbox.android.util;

import com.iflytek.log.Logger;
import com.iflytek.vbox.embedded.common.VboxPrefs;

import java.util.HashMap;

public class MonitorCollector {
    private static MonitorCollector instance = null;
    private Logger logger = Logger.getLogger("CollectorMgr");
    /**
     * Starts false; until a caller sets it, reportError drops every report.
     */
    public boolean enabled = false;

    public synchronized static MonitorCollector getInstance() {
        if (instance == null) {
            instance = new MonitorCollector();
        }
        return instance;
    }

    private MonitorInfo monitorInfo;

    /**
     * Field initializers run before the constructor body, so sessionId is already set when
     * monitorInfo is built.
     */
    private String sessionId = VboxPrefs.getInstance().getLinkVboxName(false);
    private HashMap<String, Object> extras = new HashMap<String, Object>();

    private MonitorCollector() {
        monitorInfo = new MonitorInfo(VboxPrefs.getInstance().getJdUserId(), sessionId, "", "", "");
    }

    /**
     * The type is turned into a decimal string, code and msg are stored as given, and msg also
     * becomes the log message text.
     */
    public void reportError(int type, String code,String msg) {
        if (enabled) {
            HashMap<String, String> extras = new HashMap<String, String>();
            extras.put("TYPE", "" + type);
            extras.put("ERRORCODE", code);
            extras.put("DESCRIPTION", msg);
            LogUploader.getInstance().saveLog("vbox_monitor", extras, UploadInfo.LogCategory.MONITOR, msg, LogUploader.LogType.MONITOR, UploadInfo.LogLevel.ERROR);
            // Logs only the fixed tag, not the reported values.
            logger.debug("vbox_monitor");
        }
    }

}
