/*
 * Voice content; media id, local path and auto-download on receipt come from CompoundContent.
 */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

public class VoiceContent extends CompoundContent {
    VoiceContent() {
        contentType = ContentType.voice;
    }
}
