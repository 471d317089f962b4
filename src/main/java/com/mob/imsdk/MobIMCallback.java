/*
 * Result contract: a value on success, or a code and message.
 */
package com.mob.imsdk;

/**
 * 异步操作的结果回调, 在主线程调用
 */
public interface MobIMCallback<T> {
	void onSuccess(T result);

	void onError(int code, String message);
}
