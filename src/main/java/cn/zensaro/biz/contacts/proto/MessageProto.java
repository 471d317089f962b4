/*
 * A subclass of the request package's MessageProto that adds nothing, reachable under the contacts
 * package.
 */
package cn.zensaro.biz.contacts.proto;

public class MessageProto extends cn.zensaro.biz.request.proto.MessageProto {
}
