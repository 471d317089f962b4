/*
 * Logger for the SDK under the tag MOBIM; getInstance and getLogger return NLog's instance for
 * that tag. Building one registers a LogsCollector that reports the tag and SDK version code.
 */
package com.mob.imsdk.biz;

import com.mob.commons.logcollector.LogsCollector;
import com.mob.imsdk.MobIM;
import com.mob.tools.log.NLog;

public class ErrorReporter extends NLog {
	private ErrorReporter() {
		NLog.setCollector("MOBIM", new LogsCollector() {
			protected String getSDKTag() {
				return "MOBIM";
			}
			protected int getSDKVersion() {
				return MobIM.SDK_VERSION_CODE;
			}
		});
	}
	public static NLog create() {
		return new ErrorReporter();
	}
	public static NLog getLogger() {
		return getInstance();
	}
	public static NLog getInstance() {
		return getInstanceForSDK("MOBIM", true);
	}
	protected String getSDKTag() {
		return "MOBIM";
	}
}
