package com.ixrivio.speakerapp;

/**
 * Result of ExternalAppLauncher.launchApp.
 */
public enum AppInstallState {
	/**
	 * 未安装APP
	 */
	NotInstall,
	/**
	 * 版本过低
	 */
	UnSupportedVersion,
	/**
	 * 安装正常
	 */
	NormalVersion,
	/**
	 * 调用失败
	 */
	CallFails
}
