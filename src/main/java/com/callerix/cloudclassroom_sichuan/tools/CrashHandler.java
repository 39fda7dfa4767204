/*
 * Installs itself through init as the default uncaught-exception handler and remembers the
 * previous one. On a crash it formats the stack trace, uploads it from a separate thread and waits
 * up to five seconds. It then passes the exception to the previous handler, so the usual crash
 * behaviour still follows. context is set only in init, so init must run first.
 */
package com.callerix.cloudclassroom_sichuan.tools;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常上报服务器后交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		final String report = trace.toString();
		Thread sender = new Thread() {
			@Override
			public void run() {
				NetWorkUtil.getInstance(context).putCatchException(report);
			}
		};
		sender.start();
		// The bounded wait stops a slow network from holding the dying process. After 5000 ms the
		// crash proceeds whether or not the report was sent.
		try {
			sender.join(5000);
		} catch (InterruptedException e) {
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
