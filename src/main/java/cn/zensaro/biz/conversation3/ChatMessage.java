/*
 * Extends the library Message with the state the SDK keeps for a message. Fields marked @Expose
 * are turned by Gson into JSON under their serialized names. Local ids, times, read and receipt
 * counters, content and send options stay out of that JSON. toJson fills msg_body from the content
 * just before serializing and keeps the result in contentCache. Sender lookup goes through
 * UserInfoCache, mention checks read the raw at_list, and send-complete callbacks go to
 * CallbackRegistry.
 */
package cn.zensaro.biz.conversation3;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;
import cn.zensaro.biz.UserSession;
import cn.zensaro.biz.callback.CallbackRegistry;
import cn.zensaro.biz.conversation.UserInfoCache;

// A message as the SDK keeps it; the @Expose fields are what goes over the wire as JSON
public class ChatMessage extends Message implements Cloneable {
    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    /**
     * Starts at 1, and no method here changes it.
     */
    @Expose
    @SerializedName("version")
    private int version = 1;
    @Expose
    @SerializedName("target_type")
    private ConversationType targetType;
    @Expose
    @SerializedName("target_id")
    private String targetID;
    @Expose
    @SerializedName("target_name")
    private String targetName;
    @Expose
    @SerializedName("target_appkey")
    private String targetAppKey;
    @Expose
    @SerializedName("from_id")
    private String fromID;
    @Expose
    @SerializedName("from_name")
    private String fromName;
    @Expose
    @SerializedName("from_appkey")
    private String fromAppKey;
    @Expose
    @SerializedName("from_type")
    private int fromType;
    /**
     * Has a default value, so a message built here carries it as from_platform.
     */
    @Expose
    @SerializedName("from_platform")
    private String fromPlatform = "a";
    @Expose
    @SerializedName("msg_type")
    private String msgType;
    /**
     * Rebuilt from content on each toJson call. A value read from JSON stays until then.
     */
    @Expose
    @SerializedName("msg_body")
    private JsonElement msgBody;
    @Expose
    @SerializedName("sui_mtime")
    private int senderUserInfoMTime;
    /**
     * Typed Object so any JSON shape is kept. A JSON list of numbers comes back holding Doubles.
     */
    @Expose
    @SerializedName("at_list")
    private Object idList;

    private int id;
    private long serverMessageId;
    private long createTime;
    private long offset;
    private int flag;
    private int haveRead;
    private int readStatus;
    private int unreceiptCnt;
    private long unreceiptMtime;
    private ContentType contentType;
    private String contentTypeName;
    private MessageDirect direct;
    private MessageStatus status;
    private MessageContent content;
    private MessageSendingOptions options;
    private Object targetInfo;
    /**
     * Refreshed only by toJson, so it goes stale when fields change afterwards.
     */
    public String contentCache;
    public String rawJson;

    // fills what the wire does not carry
    public void init() {
        // Only nulls are filled, and values already set stay.
        if (direct == null) {
            direct = MessageDirect.send;
        }
        if (status == null) {
            status = MessageStatus.created;
        }
    }

    public String toJson() {
        // Null content gives a null msgBody, which Gson leaves out by default, so msg_body is
        // absent.
        msgBody = content == null ? null : GSON.toJsonTree(content);
        // msgBody must be set first, because serialization reads it from this object.
        contentCache = GSON.toJson(this);
        return contentCache;
    }

    @Override
    public Object clone() {
        try {
            // Makes a shallow copy: the clone shares content, options, idList and targetInfo with
            // the original. Because the class implements Cloneable, the catch is not expected to
            // run.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }

    public void setMessageContent(MessageContent content) {
        this.content = content;
    }

    @Override
    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public void setContentTypeName(String name) {
        this.contentTypeName = name;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public JsonElement getMsgBody() {
        return msgBody;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public long getServerMessageId() {
        return serverMessageId;
    }

    public void setServerMessageId(Long serverMessageId) {
        // A null id is stored as 0.
        this.serverMessageId = serverMessageId == null ? 0L : serverMessageId;
    }

    @Override
    public ConversationType getTargetType() {
        return targetType;
    }

    public void setTargetType(ConversationType targetType) {
        this.targetType = targetType;
    }

    @Override
    public String getTargetID() {
        return targetID;
    }

    public void setTargetID(String targetID) {
        this.targetID = targetID;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getTargetAppKey() {
        return targetAppKey;
    }

    public void setTargetAppKey(String targetAppKey) {
        this.targetAppKey = targetAppKey;
    }

    @Override
    public Object getTargetInfo() {
        return targetInfo;
    }

    public void setTargetInfo(Object targetInfo) {
        this.targetInfo = targetInfo;
    }

    public String getFromID() {
        return fromID;
    }

    public void setFromID(String fromID) {
        this.fromID = fromID;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFromAppKey() {
        return fromAppKey;
    }

    public void setFromAppKey(String fromAppKey) {
        this.fromAppKey = fromAppKey;
    }

    public int getFromType() {
        return fromType;
    }

    @Override
    public UserInfo getFromUser() {
        // Looks the sender up by id and app key. An outgoing message whose sender is not cached
        // falls back to the logged-in user's uid, while an incoming one returns null.
        UserInfo user = UserInfoCache.getInstance().getUser(fromID, fromAppKey);
        if (user == null && direct == MessageDirect.send) {
            user = UserInfoCache.getInstance().getUser(UserSession.getUid());
        }
        return user;
    }

    public int getSenderUserInfoMTime() {
        return senderUserInfoMTime;
    }

    @Override
    public MessageDirect getDirect() {
        return direct;
    }

    public void setDirect(MessageDirect direct) {
        this.direct = direct;
    }

    @Override
    public MessageStatus getStatus() {
        return status;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    /**
     * Boxes the int, so it is never null. setFlag stores a null as 0.
     */
    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag == null ? 0 : flag;
    }

    public boolean haveRead() {
        // Any nonzero value counts as read.
        return haveRead != 0;
    }

    public void setHaveRead(int haveRead) {
        this.haveRead = haveRead;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public int getUnreceiptCnt() {
        return unreceiptCnt;
    }

    public void setUnreceiptCnt(int unreceiptCnt) {
        this.unreceiptCnt = unreceiptCnt;
    }

    public long getUnreceiptMtime() {
        return unreceiptMtime;
    }

    public void setUnreceiptMtime(long unreceiptMtime) {
        this.unreceiptMtime = unreceiptMtime;
    }

    public Object getIdList() {
        return idList;
    }

    public void setIdList(Object idList) {
        this.idList = idList;
    }

    public MessageSendingOptions getOptions() {
        return options;
    }

    public void setMessageSendingOptions(MessageSendingOptions options) {
        this.options = options;
    }

    public boolean isAtAll() {
        // An empty list means everyone is mentioned. A null or non-list idList means no one is.
        return idList instanceof java.util.List && ((java.util.List<?>) idList).isEmpty();
    }

    public boolean isAtMe() {
        // The uid is compared as a double because numbers parsed into the Object field arrive as
        // Doubles. So uid 42 matches 42.0, while a list holding a Long 42 would not match.
        return idList instanceof java.util.List && ((java.util.List<?>) idList).contains((double) UserSession.getUid());
    }

    @Override
    public void setOnSendCompleteCallback(BasicCallback callback) {
        // Keyed by target id, target app key and the local id, so id and target must be set before
        // registering.
        CallbackRegistry.addCompletionCallback(targetID, targetAppKey, id, callback);
    }

    @Override
    public String toString() {
        // Shows only the id, content type, direction, status and target, never the content.
        return "ChatMessage{id=" + id + ", type=" + contentType + ", direct=" + direct + ", status=" + status + ", target=" + targetID + '}';
    }
}
