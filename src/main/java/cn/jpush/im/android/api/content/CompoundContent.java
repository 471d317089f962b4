package cn.jpush.im.android.api.content;

import com.google.gson.annotations.Expose;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.zensaro.biz.conversation3.ChatMessage;
import cn.zensaro.biz.download.MediaDownloader;

// A content whose media lives on the server under a media id and locally under a path
public abstract class CompoundContent extends MessageContent {
    @Expose
    protected String mediaID;
    @Expose
    protected String localPath;

    public String getMediaID() {
        return mediaID;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    // the local path means nothing on the receiving side
    public void clearLocalInfosWhenSend() {
        localPath = null;
    }

    @Override
    public boolean needAutoDownloadWhenRecv() {
        return true;
    }

    public void autoDownloadWhenMsgReceived(ChatMessage message, DownloadCompletionCallback callback) {
        new MediaDownloader().downloadFile(message, mediaID, null, callback);
    }
}
