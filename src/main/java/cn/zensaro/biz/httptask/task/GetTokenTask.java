/*
 * Holds one volatile flag; resetFlag clears it for every thread.
 */
package cn.zensaro.biz.httptask.task;

public final class GetTokenTask {
    private static volatile boolean requested;

    public static void resetFlag() {
        requested = false;
    }
}
