/* Stand-in for the cn.jiguang core's logger base: a logger names the tag its lines carry. */
package cn.jiguang.api;

public abstract class BaseLogger {
    public abstract String getCommonTag();
}
