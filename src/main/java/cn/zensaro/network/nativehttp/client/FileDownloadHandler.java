package cn.zensaro.network.nativehttp.client;

import java.io.File;

// Where a download goes, and what is told of it
public abstract class FileDownloadHandler {
    protected final File file;

    protected FileDownloadHandler(File file) {
        this.file = file;
    }

    public abstract void onProgress(long current, long count);

    public abstract void onSuccess(File file);

    public abstract void onFailure(int httpErrorCode);
}
