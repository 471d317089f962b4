/*
 * Waits up to 120 seconds for imService.lock. If it gets the lock, it runs connect(false, true)
 * and releases the lock in finally; on timeout it does nothing.
 */
package com.mob.imsdk.chat;

import com.mob.imsdk.biz.ErrorReporter;

import java.util.concurrent.TimeUnit;

class TimedLockThread extends Thread {
	final IMService imService;

	TimedLockThread(IMService imService) {
		super();
		this.imService = imService;
	}

	public void run() {
		try {
			if (imService.lock.tryLock(120L, TimeUnit.SECONDS)) {
				try {
					imService.connect(false, true);
				} finally {
					imService.lock.unlock();
				}
			}
		} catch (Throwable t) {
			ErrorReporter.getInstance().d(t);
		}
	}

}
