/*
 * Installs a process-wide handler for uncaught exceptions that ends the process instead of letting
 * the default handler run. getInstance lazily creates the single instance under the class lock.
 * init must then be called to store the context and register the instance as the default handler.
 */
package com.talvelor.util;

import android.content.Context;
import android.os.Process;

/**
 * 未捕获异常处理：出现异常时直接结束进程
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler myCrashHandler;

	private Context mContext;

	public void init(Context context) {
		mContext = context;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (myCrashHandler != null)
			return myCrashHandler;
		else {
			myCrashHandler = new CrashHandler();
			return myCrashHandler;
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Kills this process by its own pid; System.exit(1) after it only runs if the kill call
		// returns.
		Process.killProcess(Process.myPid());
		System.exit(1);
	}
}
