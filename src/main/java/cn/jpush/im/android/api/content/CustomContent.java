/*
 * Message content of type custom, carrying only the inherited extras map.
 */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

public class CustomContent extends MessageContent {
    public CustomContent() {
        contentType = ContentType.custom;
    }
}
