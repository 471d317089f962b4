/*
 * Common task subclass with nothing added under this package name.
 */
package cn.zensaro.common.concurrent;

public class Task<TResult> extends cn.zensaro.common.task.Task<TResult> {
}
