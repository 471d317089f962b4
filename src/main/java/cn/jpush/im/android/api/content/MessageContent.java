/*
 * Base of all message bodies: subclasses fix contentType in their constructors and extras holds
 * string pairs. The static fromJson methods map a ContentType to its subclass, parse with the
 * shared Gson and then set the type, which is never part of the JSON.
 */
package cn.jpush.im.android.api.content;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.enums.ContentType;

// The body of a message; it goes to and from JSON through its @Expose fields
public abstract class MessageContent {
    static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    /**
     * Transient and not exposed, so it never reaches or comes from JSON; fromJson restores it
     * after parsing.
     */
    protected transient ContentType contentType;
    @Expose
    protected Map<String, String> extras = new HashMap<>();

    public ContentType getContentType() {
        return contentType;
    }

    public boolean needAutoDownloadWhenRecv() {
        return false;
    }

    public String toJson() {
        return GSON.toJson(this);
    }

    public void setStringExtra(String key, String value) {
        extras.put(key, value);
    }

    /**
     * Every value is kept as a string: 3 becomes "3", 2.5 becomes "2.5", and a null value becomes
     * the text "null".
     */
    public void setNumberExtra(String key, Number value) {
        extras.put(key, String.valueOf(value));
    }

    public void setBooleanExtra(String key, Boolean value) {
        extras.put(key, String.valueOf(value));
    }

    public void setExtras(Map<String, String> extras) {
        // A null map is replaced by an empty one so the setters' put calls do not fail.
        this.extras = extras == null ? new HashMap<String, String>() : extras;
    }

    public String getStringExtra(String key) {
        return extras.get(key);
    }

    /**
     * location, video and unknown have no class here, so fromJson returns null for them.
     */
    private static Class<? extends MessageContent> classOf(ContentType type) {
        switch (type) {
            case text:
                return TextContent.class;
            case image:
                return ImageContent.class;
            case voice:
                return VoiceContent.class;
            case file:
                return FileContent.class;
            case custom:
                return CustomContent.class;
            case eventNotification:
                return EventNotificationContent.class;
            case prompt:
                return PromptContent.class;
            default:
                return null;
        }
    }

    public static MessageContent fromJson(JsonElement json, ContentType type) {
        Class<? extends MessageContent> cls = type == null ? null : classOf(type);
        if (json == null || cls == null) {
            return null;
        }
        // Whatever the JSON holds, contentType is then set from the type argument.
        MessageContent content = GSON.fromJson(json, cls);
        if (content != null) {
            content.contentType = type;
        }
        return content;
    }

    public static MessageContent fromJson(String json, ContentType type) {
        // Same steps as the JsonElement form, for raw JSON text; a null string or a type with no
        // class gives null.
        Class<? extends MessageContent> cls = type == null ? null : classOf(type);
        if (json == null || cls == null) {
            return null;
        }
        MessageContent content = GSON.fromJson(json, cls);
        if (content != null) {
            content.contentType = type;
        }
        return content;
    }
}
