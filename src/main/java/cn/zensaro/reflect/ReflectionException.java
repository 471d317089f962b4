/*
 * Unchecked exception type that carries only a message.
 */
package cn.zensaro.reflect;

public class ReflectionException extends RuntimeException {
    public ReflectionException(String message) {
        super(message);
    }
}
