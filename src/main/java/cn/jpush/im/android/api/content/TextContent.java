/*
 * Plain text content; the text is its only exposed field besides the inherited extras.
 */
package cn.jpush.im.android.api.content;

import com.google.gson.annotations.Expose;

import cn.jpush.im.android.api.enums.ContentType;

public class TextContent extends MessageContent {
    @Expose
    private String text;

    TextContent() {
        contentType = ContentType.text;
    }

    public TextContent(String text) {
        // Chaining sets the content type to text.
        this();
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
