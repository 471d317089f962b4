package cn.zensaro.biz.download;

import java.io.File;

import cn.jpush.im.api.BasicCallback;
import cn.zensaro.biz.httptask.task.AbstractTask;

// Uploads an avatar image to the IM server's file store, which gives back its media id
public class AvatarUploader {
    public abstract static class UploadCallback extends BasicCallback {
        public abstract void gotResult(int code, String desc, String mediaId);

        @Override
        public void gotResult(int code, String desc) {
            gotResult(code, desc, (String) null);
        }
    }

    public static void upload(File file, String format, UploadCallback callback) {
        new AbstractTask(callback) {
        }.execute();
    }
}
