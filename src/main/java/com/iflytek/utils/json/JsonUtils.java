package com.iflytek.utils.json;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.iflytek.utils.string.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * 
 * JSON 格式化工具类
 * 
 */
public class JsonUtils {

	/**
	 * 将对象转换成 JSON 字符串
	 * 
	 * @param obj
	 *            要转换的对象。
	 * @param type
	 *            要转换的对象的类型。不填写，则按照 obj 的对象的类型转换
	 * @param serializeNulls
	 *            是否输出空值。true, 对象中的成员为空，也输出。
	 * @param version
	 *            指定版本，如果类以及其中的字段有 @since 注解，那么就会与 version比较，如果大于version 则不输出。例如：1.0。
	 * @param dateFormat
	 *            指定时间格式。例如: "yyyy-MM-dd HH:mm:ss.SSS"。
	 * @param exclude
	 *            是否过滤，只转换字段中有 {@link Expose} 注解的字段。
	 */
	public static String toJson(Object obj, Type type, boolean serializeNulls,
			Double version, String dateFormat, boolean exclude) {
		if (obj == null)
			return "";

		final GsonBuilder builder = new GsonBuilder();

		if (serializeNulls) {
			builder.serializeNulls();
		}
		if (null != version) {
			builder.setVersion(version);
		}

		// 时间格式化，默认 "yyyy-MM-dd HH:mm:ss"
		builder.setDateFormat(StringUtils.isEmpty((CharSequence) dateFormat) ? "yyyy-MM-dd HH:mm:ss"
				: dateFormat);

		if (exclude) {
			builder.excludeFieldsWithoutExposeAnnotation();
		}

		return toJson(obj, type, builder);
	}

	/**
	 * 将对象转换成 JSON 字符串，默认过滤，只转换字段中有 {@link Expose} 注解的字段。默认时间格式为 "yyyy-MM-dd
	 * HH:mm:ss"。
	 * 
	 * 如果对象为空，转换出的字符串也不为空。
	 */
	public static String toJson(Object obj) {
		return toJson(obj, null, false, null, null, true);
	}

	/**
	 * 将 JSON 字符串转换成对象
	 * 
	 * @param dateFormat
	 *            指定时间格式。例如: "yyyy-MM-dd HH:mm:ss.SSS"。
	 */
	public static <T> T fromJson(String json, TypeToken<T> typeToken,
			String dateFormat) {
		return fromJson(json, typeToken, dateFormat, true);
	}

	/**
	 * 将 JSON 字符串转换成对象
	 * 
	 * @param dateFormat
	 *            指定时间格式。例如: "yyyy-MM-dd HH:mm:ss.SSS"。
	 * @param exclude
	 *            是否过滤，只转换字段中有 {@link Expose} 注解的字段。
	 */
	@SuppressWarnings("unchecked")
	public static <T> T fromJson(final String json, TypeToken<T> typeToken,
			String dateFormat, boolean exclude) {
		T obj = null;
		if (!StringUtils.isEmpty((CharSequence) json)) {
			GsonBuilder builder = new GsonBuilder();

			if (exclude) {
				builder.excludeFieldsWithoutExposeAnnotation();
			}
			builder.setDateFormat(StringUtils.isEmpty((CharSequence) dateFormat) ? "yyyy-MM-dd HH:mm:ss"
					: dateFormat);
			Gson gson = builder.create();

			try {
				obj = (T) gson.fromJson(json, typeToken.getType());
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(json
						+ ""
						+ typeToken.getRawType().getName() + "",
						e.getMessage());
			}

		}
		return obj;
	}

	/**
	 * 将 JSON 字符串转换成对象，默认过滤，只转换字段中有 {@link Expose} 注解的字段。默认时间格式为
	 * "yyyy-MM-dd HH:mm:ss"。
	 */
	public static <T> T fromJson(String json, TypeToken<T> typeToken) {
		return fromJson(json, typeToken, null);
	}

	/**
	 * 将 JSON 字符串转换成对象
	 * 
	 * @param classOfT
	 *            要转换的类，只能是简单的类，不带泛型。
	 * @param dateFormat
	 *            指定时间格式。例如: "yyyy-MM-dd HH:mm:ss.SSS"。
	 */
	public static <T> T fromJson(String json, Class<T> classOfT,
			String dateFormat) {
		return fromJson(json, classOfT, dateFormat, true);
	}

	/**
	 * 将 JSON 字符串转换成对象
	 * 
	 * @param classOfT
	 *            要转换的类，只能是简单的类，不带泛型。
	 * @param dateFormat
	 *            指定时间格式。例如: "yyyy-MM-dd HH:mm:ss.SSS"。
	 * @param exclude
	 *            是否过滤，只转换字段中有 {@link Expose} 注解的字段。
	 */
	public static <T> T fromJson(String json, Class<T> classOfT,
			String dateFormat, boolean exclude) {
		T obj = null;
		if (!StringUtils.isEmpty((CharSequence) json)) {
			GsonBuilder builder = new GsonBuilder();
			builder.setDateFormat(StringUtils.isEmpty((CharSequence) dateFormat) ? "yyyy-MM-dd HH:mm:ss"
					: dateFormat);
			if (exclude) {
				builder.excludeFieldsWithoutExposeAnnotation();
			}
			Gson gson = builder.create();
			try {
				obj = gson.fromJson(json, classOfT);
			} catch (Exception e) {
				Log.e(json
						+ ""
						+ classOfT.getName() + "",
						e.getMessage());
			}
		}
		return obj;
	}

	/**
	 * 
	 * 将 JSON 字符串转换成对象，默认过滤，只转换字段中有 {@link Expose} 注解的字段。默认时间格式为
	 * "yyyy-MM-dd HH:mm:ss"。
	 */
	public static <T> T fromJson(String json, Class<T> classOfT) {
		return fromJson(json, classOfT, null);
	}

	/**
	 * 将对象转换成 JSON 字符串
	 * 
	 * @param obj
	 *            要转换的对象。
	 * @param type
	 *            要转换的对象的类型。不填写，则按照 obj 的对象的类型转换
	 */
	public static String toJson(Object obj, Type type, GsonBuilder gsonBuilder) {
		String json = "";
		if (obj == null)
			return json;

		Gson gson = null;
		if (gsonBuilder == null) {
			gson = new Gson();
		} else {
			gson = gsonBuilder.disableHtmlEscaping().create();
		}

		try {
			json = null == type ? gson.toJson(obj) : gson.toJson(obj, type);
		} catch (Exception e) {
			Log.w(""
					+ obj.getClass().getName() + " 转换 JSON 字符串时，发生异常！",
					e.getMessage());
			if (obj instanceof Collection || obj instanceof Iterator
					|| obj instanceof Enumeration
					|| obj.getClass().isArray()) {
				json = "[]";
			} else {
				json = "{}";
			}
		}

		return json;
	}

	/**
	 * 读取 assets 文件夹内的文本文件内容
	 * 
	 * @param context
	 *            Context对象
	 * @param fileName
	 *            含文件后缀名。<br/>
	 *            例如：assets 文件夹内有文件 myJson.js，
	 *            此方法的参数应为 "myJson.js"；<br/>
	 *            如果文件 myJson.js 在 assets 文件夹内的 json 文件夹下，则 fileName 应写为
	 *            "json/myJson.js"。
	 * @return 成功：文本内容；失败：空字符串 ""
	 */
	public static String readAssetFile(Context context, String fileName) {
		StringBuilder sb = new StringBuilder();
		AssetManager am = null;
		BufferedReader br = null;
		try {
			am = context.getAssets();
			br = new BufferedReader(new InputStreamReader(
					am.open(fileName), "UTF-8"));
			String readLine = null;
			while ((readLine = br.readLine()) != null) {
				sb.append(readLine);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}
}
