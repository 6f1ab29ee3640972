/*
 * Starts a named activity of another installed app and reports the outcome as an AppInstallState.
 * It first looks for the command's package among installed packages and compares its versionCode
 * with minVer. Only a match at or above minVer is launched, with the command's request parameters
 * as extras. If the launch throws, the result is CallFails.
 */
package com.ixrivio.speakerapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.embedded.network.http.entity.request.AppCommandRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.RequestParam;

import java.util.List;

/**
 * ExternalAppLauncher:第三方应用调用管理类
 */
public class ExternalAppLauncher {

	private static ExternalAppLauncher launcher;

	public static ExternalAppLauncher getInstance() {
		if (launcher == null) {
			launcher = new ExternalAppLauncher();
		}
		return launcher;
	}

	public AppInstallState launchApp(Activity pActivity, AppCommandRequest pCommand) {

		List<PackageInfo> installedPackages = pActivity.getPackageManager().getInstalledPackages(
				8192);

		// Stays NotInstall when no installed package name matches packName.
		AppInstallState resultState = AppInstallState.NotInstall;
		for (PackageInfo packageInfo : installedPackages) {
			String pkname = packageInfo.packageName;
			int versionCode = packageInfo.versionCode;
			// The loop stops at the first package whose name matches. A versionCode equal to
			// minVer counts as supported.
			if (pCommand.packName.equals(pkname)) {
				if (versionCode >= pCommand.minVer) {
					resultState = AppInstallState.NormalVersion;
				} else {
					resultState = AppInstallState.UnSupportedVersion;
				}
				break;
			}
		}

		if (resultState == AppInstallState.NormalVersion) {
			try {
				// 调用第三方应用的指定Activity
				Intent intent = new Intent(pCommand.clsName);
				intent.setClassName(pCommand.packName, pCommand.clsName);
				intent.putExtra("claseName", pActivity.getClass().getSimpleName());// 传入当前Activity的类名
				// 带入请求值
				putRequestExtras(intent, pCommand);
				// An empty reqCode uses request code 100. A non-numeric reqCode, such as "abc",
				// throws NumberFormatException and yields CallFails, just as a failed start does.
				pActivity.startActivityForResult(intent,
						Integer.valueOf(StringUtils.isEmpty((CharSequence) pCommand.reqCode) ? "100"
								: pCommand.reqCode));
			} catch (Exception e) {
				resultState = AppInstallState.CallFails;
				e.printStackTrace();
			}
		}
		return resultState;
	}

	private void putRequestExtras(Intent pIntent, AppCommandRequest pCommand) {
		// Each parameter becomes a String extra keyed by its name, so a later parameter with the
		// same name overwrites an earlier one.
		for (int i = 0; i < pCommand.reqParams.size(); i++) {
			RequestParam param = pCommand.reqParams.get(i);
			String type = param.type;
			String value = param.value;
			pIntent.putExtra(param.name, value);
		}
	}
}
