/*
 * Declares what a conversation offers: its type and target, display title and avatar, unread count
 * and reset, its messages, and creating an outgoing message from content. Subclasses do all of the
 * work.
 */
package cn.jpush.im.android.api.model;

import java.io.File;
import java.util.List;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;

// A conversation with one user, group or chat room as the app sees it
public abstract class Conversation {
    public abstract ConversationType getType();

    public abstract String getTargetId();

    public abstract Object getTargetInfo();

    public abstract String getTitle();

    public abstract File getAvatarFile();

    public abstract int getUnReadMsgCnt();

    public abstract Message getLatestMessage();

    public abstract List<Message> getAllMessage();

    public abstract Message createSendMessage(MessageContent content);

    public abstract boolean resetUnreadCount();
}
