package cn.zensaro.base.contract;

// The target of a conversation: a user, group or chat room
public interface ConversationContract {
}
