/*
 * Content for a prompt notice carrying display text and a prompt type.
 */
package cn.jpush.im.android.api.content;

import com.google.gson.annotations.Expose;

import cn.jpush.im.android.api.enums.ContentType;

public class PromptContent extends MessageContent {
    @Expose
    private String promptText;
    @Expose
    private PromptType promptType;

    public enum PromptType {
        message_retract, app_rprbs
    }

    /**
     * The package-private constructor sets the type; the public one chains to it, so both produce
     * prompt content.
     */
    PromptContent() {
        contentType = ContentType.prompt;
    }

    public PromptContent(String promptText, PromptType promptType) {
        this();
        this.promptText = promptText;
        this.promptType = promptType;
    }

    public String getPromptText() {
        return promptText;
    }
}
