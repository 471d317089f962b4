/*
 * Exposes only the name of the upload task's file, read at construction; the file's contents are
 * not a field of this body.
 */
package cn.zensaro.biz.request.command;

import com.google.gson.annotations.Expose;

import cn.zensaro.biz.handler.upload.UploadTask;

public final class FileUploadRequest extends ChatMessageRequest {
    @Expose
    String fileName;

    public FileUploadRequest(long uid, UploadTask task, long requestId) {
        super(0, uid, requestId);
        this.fileName = task.file.getName();
    }
}
