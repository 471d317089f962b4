/*
 * Content for a file message; unlike image and voice content it is not downloaded on receipt.
 */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

public class FileContent extends CompoundContent {
    FileContent() {
        contentType = ContentType.file;
    }

    @Override
    public boolean needAutoDownloadWhenRecv() {
        return false;
    }
}
