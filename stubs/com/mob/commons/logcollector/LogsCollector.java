/*
 * Stand-in for the Mob commons log collector: an SDK names its tag and version; the stand-in
 * collects nothing beyond the log lines NLog writes.
 */
package com.mob.commons.logcollector;

public abstract class LogsCollector {
	protected abstract String getSDKTag();

	protected abstract int getSDKVersion();
}
