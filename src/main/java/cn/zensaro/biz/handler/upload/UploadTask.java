package cn.zensaro.biz.handler.upload;

import java.io.File;

// A file to upload for a message, with the media id the server gave it once uploaded
public class UploadTask {
    public final File file;
    public String mediaId;

    public UploadTask(File file) {
        this.file = file;
    }
}
