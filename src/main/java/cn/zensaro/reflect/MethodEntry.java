/*
 * One reflected subscriber method with its delivery kind and the parameter type it accepts.
 */
package cn.zensaro.reflect;

import java.lang.reflect.Method;

final class MethodEntry {
    final Method method;
    final ParamKind kind;
    final Class<?> eventType;

    MethodEntry(Method method, ParamKind kind, Class<?> eventType) {
        this.method = method;
        this.kind = kind;
        this.eventType = eventType;
    }
}
