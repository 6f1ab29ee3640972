/*
 * Compresses and decompresses whole byte arrays in memory with the GZIP format. The two methods
 * are independent and share no state. Both return an empty array instead of throwing when the
 * stream work fails, and both close their streams in finally.
 */
package com.iflytek.utils.compression;

import com.iflytek.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
	/**
	 * 压缩GZIP
	 */
	public static byte[] compress(byte[] data) {

		ByteArrayOutputStream os = new ByteArrayOutputStream(); // 初始化流

		GZIPOutputStream gos = null;
		try {
			gos = new GZIPOutputStream(os); // 建立压缩器
			gos.write(data, 0, data.length);
			// finish writes the remaining deflated data and the GZIP trailer into os; reading os
			// before this would give a truncated stream.
			gos.finish();
			return os.toByteArray();
		} catch (IOException e) {
			Logger.getInstance().error("compressGZIP failed!", e);
			return new byte[] {};
		} finally {
			try {
				if(null != gos) {
					gos.close();
				}
				if(null != os) {
					os.close();
				}
			} catch (IOException e) {
			}
			
		}
	}

	/**
	 * GZIP解压缩
	 */
	public static byte[] decompress(byte[] data) {

		if(null == data || data.length == 0) {
			return new byte[] {};
		}
		
		ByteArrayOutputStream os = new ByteArrayOutputStream(); // 初始化流
		ByteArrayInputStream is = new ByteArrayInputStream(data);
		GZIPInputStream gis = null;

		try {
			gis = new GZIPInputStream(is); // 建立解压缩器

			byte[] buffer = new byte[100 * 1024];
			int len;
			while ((len = gis.read(buffer)) != -1) { // 解压缩
				os.write(buffer, 0, len);
			}
			return os.toByteArray();
		} catch (Exception e) {
			// Any failure, such as input without a GZIP header, yields an empty array, the same
			// result as empty input.
			e.printStackTrace();
			return new byte[] {};
		} finally {
			try {
				if (null != gis) {
					gis.close();
				}
				if (null != os) {
					os.close();
				}
			} catch (IOException e) {
			}

		}
	}

}
