/*
 * Encrypts and decrypts byte arrays with an RSA public key given as Base64 X.509 text, using
 * RSA/ECB/PKCS1Padding. Both methods rebuild the key and cipher on every call, process the input
 * in fixed-size slices and concatenate each slice's output into one array.
 */
package com.iflytek.vbox.embedded.network.http;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 *　RSA工具类
 */
public class RsaUtil {

	/**
	 * 公钥解密  (密文   公钥)
	 */
	public static byte[] rsaDecrypt(final byte[] content, final String publicKey)
			throws Exception {
		// The decoded bytes must be an X.509 SubjectPublicKeyInfo encoding, as X509EncodedKeySpec
		// expects, or generatePublic throws.
		byte[] keyBytes = Base64Codec.decode(publicKey);
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PublicKey publicK = keyFactory.generatePublic(x509KeySpec);
		// 对数据解密
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, publicK);

		int inputLen = content.length;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int offSet = 0;
		byte[] cache;
		int i = 0;
		// 对数据分段解密
		while (inputLen - offSet > 0) {
			// Ciphertext is consumed in 128-byte slices: a 256-byte input is decrypted as two
			// slices at offsets 0 and 128, and a shorter final slice is passed as it is. Empty
			// input skips the loop and returns an empty array.
			if (inputLen - offSet > 128) {
				cache = cipher.doFinal(content, offSet, 128);
			} else {
				cache = cipher.doFinal(content, offSet, inputLen - offSet);
			}
			out.write(cache, 0, cache.length);
			i++;
			offSet = i * 128;
		}
		byte[] decryptedData = out.toByteArray();
		out.close();
		return decryptedData;
	}


	/**
	 * 公钥加密   (明文   公钥)
	 */
	public static byte[] rsaEncrypt(final byte[] content, final String publicKey)
			throws Exception {
		byte[] keyBytes = Base64Codec.decode(publicKey);
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PublicKey publicK = keyFactory.generatePublic(x509KeySpec);
		// 对数据加密
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicK);

		int inputLen = content.length;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int offSet = 0;
		byte[] cache;
		int i = 0;
		// 对数据分段加密
		while (inputLen - offSet > 0) {
			// Plaintext is cut into 117-byte slices, each encrypted separately: 300 bytes become
			// slices of 117, 117 and 66 at offsets 0, 117 and 234, and the outputs are joined in
			// that order.
			if (inputLen - offSet > 117) {
				cache = cipher.doFinal(content, offSet, 117);
			} else {
				cache = cipher.doFinal(content, offSet, inputLen - offSet);
			}
			out.write(cache, 0, cache.length);
			i++;
			offSet = i * 117;
		}
		byte[] encryptedData = out.toByteArray();
		out.close();
		return encryptedData;
	}

}
