package com.mob.imsdk.biz;

/**
 * 请求处理结果的回调
 */
public class ResultCallback {
	/**
	 * 异常处理
	 * @param code 错误码
	 * @param t 抛出的异常
	 */
	public void onError(int code, Throwable t) {
		handleError(code, t);
	}
	/**
	 * 成功处理
	 * @param result 处理结果
	 */
	public void onSuccess(Object result) {
		try {
			handleSuccess(result);
		} catch(Throwable t) {
			onError(-2, t);
		}
	}
	/**
	 * 异常处理，默认记录日志
	 */
	protected void handleError(int code, Throwable t) {
		ErrorReporter.getInstance().d(code);
		ErrorReporter.getInstance().d(t);
	}
	/**
	 * 成功处理，实际的处理方式，默认不做处理
	 */
	protected void handleSuccess(Object result) {
	}
}
