/*
 * Step run on a finished common Task, returning the next result.
 */
package cn.zensaro.common.task;

public interface Continuation<TTaskResult, TContinuationResult> {
    TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
