/*
 * Step run on a finished bolts Task, returning the next result.
 */
package cn.zensaro.common.bolts;

public interface Continuation<TTaskResult, TContinuationResult> {
    TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
