/*
 * Builds one request listing the installed versions of this app and of the speaker, sends it
 * through RequestManager, and keeps the server's answer in public fields before calling back.
 * apply rewrites the fields first, and only then does checkUpgrade report to the callback, so
 * fields read inside a callback match that answer. The public fields are shared state on one
 * lazily created instance. isApkValid compares a downloaded file with the expectedMd5 from the
 * last check, so it means something only after a check has found an app upgrade. installApk then
 * hands the file to the system installer.
 */
package com.iflytek.vbox.android.util;

import android.content.Intent;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.BaseApplication;
import com.iflytek.vbox.embedded.common.ServerUrls;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.controller.RequestManager;
import com.iflytek.vbox.embedded.network.http.EncryptedVboxRequest;
import com.iflytek.vbox.embedded.network.http.ErrorAwareResponseListener;
import com.iflytek.vbox.embedded.network.http.entity.request.ApiRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.AreaVersionRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.VersionInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.UpdateInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.VersionConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.droidparts.util.AppUtils;

/**
 * Asks the server for new versions of this app and of the speaker, and keeps what it answered.
 * The request lists the current versions by type ("4" this app, "1" the speaker, digits only);
 * the answer lists an UpdateInfo per type that has a newer version.
 */
public class UpgradeManager {

    /**
     * After a successful check, exactly two methods are called: first onUpgradeFound or
     * onNoUpgrade, then onFeatures or onNoFeatures. A failed check calls only onError, once.
     */
    public interface UpgradeCallback {
        /** A newer app version is available. */
        void onUpgradeFound();

        void onNoUpgrade();

        /** A newer speaker version is available. */
        void onFeatures();

        void onNoFeatures();

        /** The check failed. */
        void onError();
    }

    /**
     * Type codes sent in each VersionInfo and matched against UpdateInfo.type in the answer.
     */
    private static final String TYPE_APP = "4";
    private static final String TYPE_SPEAKER = "1";

    private static UpgradeManager instance;

    /** App upgrade: found, its version, where to download it, its MD5, whether it is forced. */
    public boolean hasUpgrade;
    public String versionName = "";
    public String downloadUrl;
    public String expectedMd5 = "";
    public boolean mandatory;
    /** Speaker upgrade: found and its notes. */
    public boolean hasFeatures;
    public String featureText = "";
    /** The notes of both upgrades, app first. */
    public String allText = "";

    /**
     * Lazy creation inside a synchronized method, so concurrent callers always get the same
     * instance.
     */
    public static synchronized UpgradeManager getInstance() {
        if (instance == null) {
            instance = new UpgradeManager();
        }
        return instance;
    }

    public void checkUpgrade(final UpgradeCallback callback) {
        List<VersionInfo> versions = new ArrayList<VersionInfo>();
        // Only the digits of the version name are sent, so a name such as "2.1.5" goes out as
        // "215".
        versions.add(new VersionInfo(TYPE_APP, StringUtils.stripNonDigits(
                AppUtils.getVersionName(BaseApplication.getInstance(), false))));
        versions.add(new VersionInfo(TYPE_SPEAKER, StringUtils.stripNonDigits(
                VboxPrefs.getInstance().getVboxVersion())));
        ApiRequest<AreaVersionRequest> request = new ApiRequest<AreaVersionRequest>(
                new AreaVersionRequest(null, versions));
        ErrorAwareResponseListener<VersionConfig> listener = new ErrorAwareResponseListener<VersionConfig>(
                new ErrorAwareResponseListener.Callback<ResponseWrapper<VersionConfig>>() {
                    @Override
                    public void onSuccess(ResponseWrapper<VersionConfig> result) {
                        // The fields must be rewritten before the branches below, because those
                        // branches read hasUpgrade and hasFeatures.
                        apply(result.respParam);
                        if (hasUpgrade) {
                            callback.onUpgradeFound();
                        } else {
                            callback.onNoUpgrade();
                        }
                        if (hasFeatures) {
                            callback.onFeatures();
                        } else {
                            callback.onNoFeatures();
                        }
                    }

                    @Override
                    public void onFailure(ResponseWrapper<VersionConfig> result) {
                        callback.onError();
                    }
                });
        // Volley-level failures, such as no network or a timeout, end the check with onError.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError();
            }
        };
        RequestManager.add(new EncryptedVboxRequest<VersionConfig>(ServerUrls.getAppUpdateUrl(), request,
                listener, errorListener, new TypeToken<ResponseWrapper<VersionConfig>>() {
        }));
    }

    /**
     * Only hasUpgrade, hasFeatures and featureText are cleared here, so versionName, downloadUrl,
     * expectedMd5 and mandatory keep their earlier values when this answer has no app entry. A
     * null config or a null list leaves both flags false. If the list has several entries of one
     * kind, the last one wins.
     */
    private void apply(VersionConfig config) {
        hasUpgrade = false;
        hasFeatures = false;
        String appNotes = "";
        featureText = "";
        if (config != null && config.newVersionInfos != null) {
            for (UpdateInfo info : config.newVersionInfos) {
                if (TYPE_APP.equals(info.type)) {
                    hasUpgrade = true;
                    versionName = info.version;
                    downloadUrl = info.path;
                    expectedMd5 = info.md5;
                    // updatetype "1" is a forced upgrade.
                    mandatory = "1".equals(info.updateType);
                    appNotes = info.updateLog == null ? "" : info.updateLog;
                } else {
                    hasFeatures = true;
                    featureText = info.updateLog == null ? "" : info.updateLog;
                }
            }
        }
        // The two note texts are joined with a newline only when both are present. Notes "A" and
        // "B" give "A\nB". Notes "A" and "" give "A", and an empty app note gives featureText
        // alone.
        allText = appNotes.isEmpty() ? featureText
                : (featureText.isEmpty() ? appNotes : appNotes + "\n" + featureText);
    }

    /**
     * Whether the file exists and its MD5 is the one the server announced for the app upgrade.
     */
    public boolean isApkValid(String path) {
        File file = new File(path);
        if (!file.isFile() || expectedMd5 == null || expectedMd5.isEmpty()) {
            return false;
        }
        try {
            // md5Of returns lowercase hex, so the comparison ignores case in case the server's
            // value is uppercase.
            return expectedMd5.equalsIgnoreCase(md5Of(file));
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Opens the system installer on the package file.
     */
    public void installApk(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // The application context has no task of its own, so NEW_TASK is needed to start an
        // activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getInstance().startActivity(intent);
    }

    private static String md5Of(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            // Streams the file through the digest in 8 KB chunks instead of loading the whole file
            // into memory.
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // The mask turns a signed byte into 0–255, so -1 becomes "ff", and %02x pads values to
            // two digits, so 10 becomes "0a". Sixteen bytes give 32 hex characters.
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
