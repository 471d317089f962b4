/*
 * Names each new thread MobIM-task-N counting from 1, so the first is MobIM-task-1.
 */
package com.mob.imsdk.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {
	private final AtomicInteger count = new AtomicInteger();

	public Thread newThread(Runnable r) {
		return new Thread(r, "MobIM-task-" + count.incrementAndGet());
	}
}
