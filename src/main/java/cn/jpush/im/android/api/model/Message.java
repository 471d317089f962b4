/*
 * Declares what the app can read from a message: its ids, content and content type, creation time,
 * target, sender, direction and status. It also declares registering a callback for send
 * completion. Every method is abstract.
 */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.api.BasicCallback;

// A chat message as the app sees it
public abstract class Message {
    /**
     * An int id, separate from the long server message id below.
     */
    public abstract int getId();

    public abstract MessageContent getContent();

    public abstract ContentType getContentType();

    public abstract long getCreateTime();

    public abstract long getServerMessageId();

    public abstract ConversationType getTargetType();

    public abstract String getTargetID();

    /**
     * Returns Object because the target can be a user, group or chat room, so callers check
     * getTargetType before casting.
     */
    public abstract Object getTargetInfo();

    public abstract UserInfo getFromUser();

    public abstract MessageDirect getDirect();

    public abstract MessageStatus getStatus();

    /**
     * The callback's isRunInUIThread flag tells which thread its result is meant for.
     */
    public abstract void setOnSendCompleteCallback(BasicCallback callback);
}
