/*
 * Gives BlacklistHandler's static id store a second name, adding nothing.
 */
package cn.zensaro.biz.conversation2;

public class ConversationDao extends BlacklistHandler {
}
