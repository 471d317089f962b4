/*
 * Stand-in for the Mob tools handler thread: a plain HandlerThread with a fixed name.
 */
package com.mob.tools;

import android.os.HandlerThread;

public class MobHandlerThread extends HandlerThread {
	public MobHandlerThread() {
		super("MobHandlerThread");
	}
}
