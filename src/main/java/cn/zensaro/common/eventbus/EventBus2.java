/*
 * Subclass of the reflective bus; static getDefault still returns the base bus.
 */
package cn.zensaro.common.eventbus;

public class EventBus2 extends cn.zensaro.reflect.EventBus2 {
}
