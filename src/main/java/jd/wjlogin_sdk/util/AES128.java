package jd.wjlogin_sdk.util;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * The key is computed once per process and cached in a static field.
 */
public class AES128 {
	private static String key;
	public static void getKey(Context context){
		// The key is rebuilt only when it is missing or shorter than 16 characters. Otherwise the
		// cached value is kept even if the device values have changed.
		if(key==null || key.equals("") || key.length()<16){
			// Appending "" turns a null into the text "null", so hashCode() below never sees null.
			String szImei = ConfigList.getInstance().getDeviceId() + "";
			String m_szDevIDShort = ConfigList.getInstance().getSimSerialNumber() + "";
			String m_szAndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "";
			// The most significant bits come from the ANDROID_ID hash. The least significant bits
			// combine the device-id hash in the upper 32 bits with the SIM-serial hash.
			UUID deviceUuid = new UUID(m_szAndroidID.hashCode(), ((long)szImei.hashCode() << 32) | m_szDevIDShort.hashCode());
			String uuid = deviceUuid.toString();
			key = MD5.encrypt16(uuid);
		}
	}
	
	/**
	 * Null or empty input is returned unchanged. On any exception, such as a call before getKey,
	 * null is returned, never the plaintext.
	 */
	public static String encrypt(String data){
		try{
			if(data != null && !data.equals("")){
				byte encryValue[] = OpenSSLDecryptor.encrypt(data.getBytes(),key);
				data=ByteUtil.parseByte2HexStr(encryValue);
			}
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		return data;
	}
	
	/**
	 * Expects the hex text produced by encrypt. Null or empty input comes back unchanged; failed
	 * input gives null.
	 */
	public static String decrypt(String encryValue){
		try{
			if(encryValue != null && !encryValue.equals("")){
				byte data[] =ByteUtil.parseHexStr2Byte(encryValue);
				encryValue = new String(OpenSSLDecryptor.decrypt(data,key));
			}
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		return encryValue;
	}
}
