/*
 * Encrypts and decrypts request data with AES in ECB mode under a key made fresh for each request;
 * decrypt must be given the same key that encrypt used.
 */
package com.iflytek.vbox.embedded.network.http;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密请求的数据加解密：AES/ECB/PKCS5Padding，密钥为16个字符（UTF-8字节，AES-128）
 */
public class CloudPacket {

	/**
	 * 每个请求新生成的会话密钥，16个十六进制字符
	 */
	public static String generateKey() {
		return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
	}

	public static byte[] encrypt(String data, String key) {
		return crypt(Cipher.ENCRYPT_MODE, data.getBytes(StandardCharsets.UTF_8), key);
	}

	public static byte[] decrypt(byte[] data, String key) {
		return crypt(Cipher.DECRYPT_MODE, data, key);
	}

	private static byte[] crypt(int mode, byte[] data, String key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// If the key's UTF-8 form is not 16, 24 or 32 bytes, or decrypting with the wrong key
			// fails the padding check, the checked security exception is rethrown as an unchecked
			// IllegalStateException.
			cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
