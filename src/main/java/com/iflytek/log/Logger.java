package com.iflytek.log;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Named loggers writing to the Android log under their name. Debug and info lines are written
 * only while enabled is true; errors are always written.
 */
public class Logger {

	/** Turns on the debug and info lines, and the request traces callers build for them. */
	public static boolean enabled = false;

	/**
	 * Guarded by the synchronized getLogger.
	 */
	private static final Map<String, Logger> loggers = new HashMap<String, Logger>();

	private final String name;

	private Logger(String name) {
		this.name = name;
	}

	/**
	 * One logger per name; asking twice for a name gives the same logger.
	 */
	public static synchronized Logger getLogger(String name) {
		Logger logger = loggers.get(name);
		if (logger == null) {
			logger = new Logger(name);
			loggers.put(name, logger);
		}
		return logger;
	}

	/**
	 * The application's default logger.
	 */
	public static Logger getInstance() {
		return getLogger("vbox");
	}

	/**
	 * String.valueOf turns a null message into "null".
	 */
	public void debug(Object message) {
		if (enabled) {
			Log.d(name, String.valueOf(message));
		}
	}

	public void info(String message) {
		if (enabled) {
			Log.i(name, message);
		}
	}

	/**
	 * Written whether or not enabled is set.
	 */
	public void error(String message, Throwable t) {
		Log.e(name, String.valueOf(message), t);
	}

	public void logException(Throwable t) {
		Log.e(name, String.valueOf(t), t);
	}
}
