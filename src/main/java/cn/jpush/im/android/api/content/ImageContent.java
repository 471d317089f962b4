/*
 * Image content that adds width, height and a local thumbnail path to the media id and local path
 * of CompoundContent.
 */
package cn.jpush.im.android.api.content;

import com.google.gson.annotations.Expose;

import cn.jpush.im.android.api.enums.ContentType;

public class ImageContent extends CompoundContent {
    @Expose
    private int width;
    @Expose
    private int height;
    @Expose
    private String localThumbnailPath;

    ImageContent() {
        contentType = ContentType.image;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setLocalThumbnailPath(String path) {
        this.localThumbnailPath = path;
    }

    @Override
    public void clearLocalInfosWhenSend() {
        // The thumbnail path is local like the inherited one, so both are cleared before sending.
        super.clearLocalInfosWhenSend();
        localThumbnailPath = null;
    }
}
