/*
 * Stand-in for the login SDK's helper (jd.wjlogin_sdk): a sign-in service kept in this process.
 * Accounts are registered by SMS code and password; a login matches the MD5 the app sends.
 */
package jd.wjlogin_sdk.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import jd.wjlogin_sdk.common.listener.CheckImageCodeAndPhoneNumCallBack;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnGetMessageCodeCallback;
import jd.wjlogin_sdk.common.listener.OnGetMessagePwdExpireTimeCallback;
import jd.wjlogin_sdk.common.listener.OnLoginCallback;
import jd.wjlogin_sdk.common.listener.OnNeedImageCodeCallBack;
import jd.wjlogin_sdk.common.listener.OnRefreshCheckCodeCallback;
import jd.wjlogin_sdk.model.ClientInfo;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.PicDataInfo;
import jd.wjlogin_sdk.util.MD5;

public class WJLoginHelper {

	public enum DEVELOP_TYPE {
		DEVELOP, BETA, PRODUCT
	}

	/** Reply codes, as the callers read them. */
	private static final byte REFUSED = 1;
	private static final byte ACCOUNT_NOT_EXIST = 7;
	private static final byte WRONG_PASSWORD = 8;
	private static final byte NO_IMAGE_CODE = 17;
	private static final byte PHONE_BOUND = 22;

	/** How long an SMS code stays valid. */
	private static final int MESSAGE_CODE_SECONDS = 120;

	/** Registered accounts: account name to the MD5 of its password. */
	private static final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
	/** SMS codes sent and not used yet, by phone number, with the time they were sent. */
	private static final Map<String, String> messageCodes = new ConcurrentHashMap<String, String>();
	private static final Map<String, Long> messageCodeTimes = new ConcurrentHashMap<String, Long>();
	/** Phone numbers whose SMS code was checked and that may now set a password. */
	private static final Map<String, Boolean> verifiedPhones = new ConcurrentHashMap<String, Boolean>();
	private static final SecureRandom random = new SecureRandom();
	private static String guid;

	private final Context context;
	private final ClientInfo clientInfo;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The chosen environment is kept but never read, so every type behaves alike here.
	 */
	private DEVELOP_TYPE develop = DEVELOP_TYPE.PRODUCT;
	/** The signed-in account's pin and A2 token; null until a login or password set succeeds. */
	private String pin;
	private String a2;

	public WJLoginHelper(Context context, ClientInfo clientInfo) {
		this.context = context;
		this.clientInfo = clientInfo;
	}

	public void setDevelop(DEVELOP_TYPE develop) {
		this.develop = develop;
	}

	/** Makes this device's GUID once. */
	public synchronized void createGuid() {
		if (guid == null) {
			guid = UUID.randomUUID().toString();
		}
	}

	/** There is no monitor service here, so app status reports go nowhere. */
	public void reportAppStatus(byte status) {
	}

	public String getPin() {
		return pin;
	}

	public String getA2() {
		return a2;
	}

	/** The stand-in never asks for an image code. */
	public void isNeedImageCode(final OnNeedImageCodeCallBack callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(null);
			}
		});
	}

	/** No image code is ever issued, so there is none to refresh. */
	public void refreshImageCode(PicDataInfo picDataInfo, final OnRefreshCheckCodeCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onFail(fail(NO_IMAGE_CODE, "No image code is needed"));
			}
		});
	}

	/** A number without an account gets an SMS code; a registered one is refused as bound. */
	public void checkImageCodeAndPhoneNum(final PicDataInfo picDataInfo, final String phone, boolean needImageCode,
			final CheckImageCodeAndPhoneNumCallBack callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (accounts.containsKey(phone)) {
					callback.onFail(fail(PHONE_BOUND, "This phone number is already bound to an account"), picDataInfo);
				} else {
					sendMessageCode(phone);
					callback.onSuccess();
				}
			}
		});
	}

	/** Sends a new SMS code to the number. */
	public void getMessageCode(final String phone, final OnGetMessageCodeCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				sendMessageCode(phone);
				callback.onSuccess(MESSAGE_CODE_SECONDS);
			}
		});
	}

	/** Sends an SMS code to a registered number, so its account can take a new password. */
	public void unBindPhoneNum(final String phone, final OnGetMessagePwdExpireTimeCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!accounts.containsKey(phone)) {
					callback.onFail(fail(ACCOUNT_NOT_EXIST, "No account is bound to this phone number"));
				} else {
					sendMessageCode(phone);
					callback.onSuccess(MESSAGE_CODE_SECONDS);
				}
			}
		});
	}

	/** A code that matches the last one sent and has not expired lets the number set a password. */
	public void checkMessageCode(final String phone, final String code, final OnCommonCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				String sent = messageCodes.get(phone);
				Long sentAt = messageCodeTimes.get(phone);
				if (sent == null || !sent.equals(code)
						|| SystemClock.elapsedRealtime() - sentAt > MESSAGE_CODE_SECONDS * 1000L) {
					callback.onFail(fail(REFUSED, "The SMS code is wrong or has expired"));
				} else {
					messageCodes.remove(phone);
					messageCodeTimes.remove(phone);
					verifiedPhones.put(phone, Boolean.TRUE);
					callback.onSuccess();
				}
			}
		});
	}

	/** Registers the verified number with the password (or gives it a new one) and signs it in. */
	public void setLoginPassword(final String phone, final String password, final OnCommonCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (verifiedPhones.remove(phone) == null) {
					callback.onFail(fail(REFUSED, "Check the SMS code for this phone number first"));
				} else {
					String passwordMd5 = MD5.encrypt32(password);
					accounts.put(phone, passwordMd5);
					signIn(phone, passwordMd5);
					callback.onSuccess();
				}
			}
		});
	}

	/**
	 * Logs in when the account exists and the MD5 matches its password. The picture data and the
	 * flag are not read: no image code is ever asked for.
	 */
	public void JDLoginWithPassword(final String account, final String passwordMd5, final PicDataInfo picDataInfo,
			boolean flag, final OnLoginCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				String stored = accounts.get(account);
				if (stored == null) {
					callback.onFail(fail(ACCOUNT_NOT_EXIST, "The account does not exist"), null);
				} else if (!stored.equalsIgnoreCase(passwordMd5)) {
					callback.onFail(fail(WRONG_PASSWORD, "The account or password is wrong"), null);
				} else {
					signIn(account, stored);
					callback.onSuccess();
				}
			}
		});
	}

	/** No web check is ever started here, so no token from a web page is known. */
	public void h5BackToApp(String token, final OnCommonCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onFail(fail(REFUSED, "Unknown token"));
			}
		});
	}

	/**
	 * The stand-in's SMS inbox: the last code sent to the number and not used yet, or null. Tests
	 * read it where a person would read the message.
	 */
	public static String lastMessageCode(String phone) {
		return messageCodes.get(phone);
	}

	/**
	 * The pin and A2 are worked out here from the account and password MD5; no server hands them
	 * out.
	 */
	private void signIn(String account, String passwordMd5) {
		pin = "jd_" + MD5.encrypt16(account);
		a2 = MD5.encrypt32(pin + ":" + passwordMd5);
	}

	private static void sendMessageCode(String phone) {
		messageCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
		messageCodeTimes.put(phone, SystemClock.elapsedRealtime());
	}

	private static FailResult fail(byte code, String message) {
		FailResult result = new FailResult();
		result.setReplyCode(code);
		result.setMessage(message);
		return result;
	}
}
