/*
 * Kinds of message content; MessageContent maps each to a subclass except location, video and
 * unknown.
 */
package cn.jpush.im.android.api.enums;

public enum ContentType {
    text, image, voice, location, video, file, custom, eventNotification, prompt, unknown
}
