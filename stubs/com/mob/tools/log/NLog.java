/*
 * Replacement for the Mob tools logger: writes to android.util.Log under the SDK's tag; collectors
 * are only remembered.
 */
package com.mob.tools.log;

import android.util.Log;

import com.mob.commons.logcollector.LogsCollector;

import java.util.HashMap;

public abstract class NLog {
	private static final HashMap<String, LogsCollector> collectors = new HashMap<String, LogsCollector>();
	private static final HashMap<String, NLog> loggers = new HashMap<String, NLog>();

	protected abstract String getSDKTag();

	public static synchronized void setCollector(String tag, LogsCollector collector) {
		collectors.put(tag, collector);
	}

	public static synchronized NLog getInstanceForSDK(final String tag, boolean create) {
		NLog log = loggers.get(tag);
		if (log == null && create) {
			log = new NLog() {
				protected String getSDKTag() {
					return tag;
				}
			};
			loggers.put(tag, log);
		}
		return log;
	}

	public final int d(Object... msgs) {
		StringBuilder sb = new StringBuilder();
		for (Object m : msgs) {
			sb.append(m instanceof Throwable ? Log.getStackTraceString((Throwable) m) : String.valueOf(m));
		}
		return Log.d(getSDKTag(), sb.toString());
	}

	public final int logError(Throwable t) {
		return Log.e(getSDKTag(), Log.getStackTraceString(t));
	}

	public final int report(Throwable t) {
		return logError(t);
	}
}
