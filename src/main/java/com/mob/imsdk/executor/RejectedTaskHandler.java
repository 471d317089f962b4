/*
 * A refused task runs on the submitting thread, which waits until it finishes.
 */
package com.mob.imsdk.executor;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 线程池拒绝时在调用者线程执行
 */
final class RejectedTaskHandler implements RejectedExecutionHandler {
	public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
		r.run();
	}
}
