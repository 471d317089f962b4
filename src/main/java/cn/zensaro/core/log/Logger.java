/*
 * Common logger re-exposed under this package with nothing added.
 */
package cn.zensaro.core.log;

public class Logger extends cn.zensaro.common.log.Logger {
}
