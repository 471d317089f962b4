/*
 * Subclass of the reflective bus; static getDefault still returns the base bus.
 */
package cn.zensaro.common.event;

public class EventCenter extends cn.zensaro.reflect.EventBus2 {
}
