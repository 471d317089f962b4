/*
 * Exposes the common Logger under this package without adding anything to it.
 */
package cn.zensaro.base.log;

public class Logger extends cn.zensaro.common.log.Logger {
}
