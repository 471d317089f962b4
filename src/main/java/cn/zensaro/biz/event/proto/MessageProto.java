/*
 * Adds nothing; makes the request.proto MessageProto nameable from this package.
 */
package cn.zensaro.biz.event.proto;

public class MessageProto extends cn.zensaro.biz.request.proto.MessageProto {
}
