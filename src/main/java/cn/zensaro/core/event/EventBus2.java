/*
 * Subclass of the reflective bus; static getDefault returns the base bus.
 */
package cn.zensaro.core.event;

public class EventBus2 extends cn.zensaro.reflect.EventBus2 {
}
