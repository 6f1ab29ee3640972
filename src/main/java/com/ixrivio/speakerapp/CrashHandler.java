/*
 * Catches uncaught exceptions, writes the stack trace to an "exitlog"/"appexit" log file and to
 * Logger, then finishes all activities and kills the process. The earlier default handler,
 * captured when the singleton is first built, is used only for a null throwable.
 */
package com.ixrivio.speakerapp;

import android.content.Context;

import com.iflytek.app.BaseApplication;
import com.iflytek.log.LogFileWriter;
import com.iflytek.log.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
    /** 默认  UncaughtExceptionHandler */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /** CrashHandler实例 */
    private static CrashHandler instance;
    private ChatApplication chatApplication;
    
    private CrashHandler(Context context) {
        super();
        // The application instance must be a ChatApplication, or the cast fails and the handler is
        // never built.
        chatApplication = (ChatApplication) ChatApplication.getInstance();
		init(context);
    }

    /**
     * 获取CrashHandler实例
     */
    public static CrashHandler getInstance(Context context) {
        // This is a lazy singleton, so only the context from the first call is ever used.
        if (instance == null) {
			instance = new CrashHandler(context);
        }
        return instance;
    }

    private void init(Context context) {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
		// logException returns false only for a null throwable. So the saved handler runs only in
		// that case, and every real exception, or a null one with no saved handler, ends in
		// restartApp.
		if (!logException(ex) && defaultHandler != null) {
			//如果用户没有处理则让系统默认的异常处理器来处理
        	defaultHandler.uncaughtException(thread, ex);
        } else {
			restartApp();
        }
    }

   	 /** 结束应用进程*/
	private void restartApp() {
		BaseApplication appContext = BaseApplication.getInstance();
		appContext.finishAllActivities();
		// All activities are finished before the process kills itself. System.exit is reached only
		// if killProcess returns.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);

	}
    
	/**
	 * 自定义异常处理:记录错误信息
	 * 
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
    private boolean logException(Throwable ex) {
        if (ex == null) {
            return false;
        }

		StringWriter stringWriter = new StringWriter();
		ex.printStackTrace(new PrintWriter(stringWriter));
		String noteString = stringWriter.toString();

		LogFileWriter dataFile = new LogFileWriter("exitlog", "appexit");
		dataFile.write(noteString);

		Logger.getInstance().error(noteString, null);

		// The application's own restartApp runs here, before this class's restartApp is reached
		// from uncaughtException.
		chatApplication.restartApp();

        return true;
    }
}
