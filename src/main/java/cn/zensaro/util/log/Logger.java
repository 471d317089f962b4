/*
 * Exposes cn.zensaro.common.log.Logger under this package, adding nothing of its own.
 */
package cn.zensaro.util.log;

public class Logger extends cn.zensaro.common.log.Logger {
}
