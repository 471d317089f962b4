/*
 * Adds nothing; makes the request.proto EventProto nameable from this package.
 */
package cn.zensaro.biz.protocol.proto;

public class EventProto extends cn.zensaro.biz.request.proto.EventProto {
}
