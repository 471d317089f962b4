/*
 * Downloads the media attached to a chat message (images, image thumbnails, voice clips and files)
 * into per-user, per-conversation folders and reports the outcome through a
 * DownloadCompletionCallback. Each public download method first calls checkCanDownload, which
 * rejects bad input or answers at once with a file already on disk. Otherwise it builds the target
 * file with getCacheFile, wraps it in a DownloadTask, and hands that to prepareAndDownload, which
 * turns the media id into a URL and starts the HTTP download through executeDownload. The inner
 * DownloadTask receives the HTTP callbacks: it forwards progress, checks an optional checksum, and
 * retries failures with back-off before giving up. The callback, resolved URL, retry count and
 * thumbnail flag live on the MediaDownloader instance, so every download started from one instance
 * shares them.
 */
package cn.zensaro.biz.download;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.zensaro.biz.JMessageApp;
import cn.zensaro.biz.UserSession;
import cn.zensaro.biz.callback.CallbackRegistry;
import cn.zensaro.biz.callback.CallbackUtil;
import cn.zensaro.biz.callback.StringHelper;
import cn.zensaro.biz.conversation3.ChatMessage;
import cn.zensaro.common.log.Logger;
import cn.zensaro.common.task.ExecutorFactory;
import cn.zensaro.common.task.Task;
import cn.zensaro.common.util.BitmapHelper;
import cn.zensaro.util.FileUtil;
import cn.zensaro.network.nativehttp.client.FileDownloadHandler;
import cn.zensaro.network.nativehttp.client.NativeHttpClient;
import com.qiniu.android.utils.Crc32;
import com.qiniu.android.utils.Etag;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.enums.ContentType;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Holds one pending completion callback and one resolved URL at a time; each public download call
 * overwrites them, and the inner DownloadTask reads them back through the outer instance.
 */
public class MediaDownloader {

    /**
     * Lookup table of 21 strings filled once by the static block below; its entries serve as
     * URL-source keys, path selectors, log tags and result messages, always by fixed index.
     */
    private final static String[] strings;
    /**
     * Shared pool for downloads whose task has callbackOnUi set; executeDownload submits those
     * downloads here instead of running them on the caller's thread.
     */
    public static final ExecutorService executor = ExecutorFactory.create();
    /**
     * Written by each public download method just before the download starts; notifyResult and the
     * error paths of prepareAndDownload report to whatever value it holds at that moment.
     */
    private DownloadCompletionCallback callback;
    /**
     * Counts failed attempts across every DownloadTask of this instance; retry increments it and
     * gives up once it exceeds 3.
     */
    private int retryCount = 0;
    /**
     * URL produced by the latest prepareAndDownload call; retry downloads from it again rather
     * than resolving the media id a second time.
     */
    private String url;
    /**
     * Set to true only by downloadThumbnail and never set back to false in this class, so later
     * calls on the same instance also read true here.
     */
    private boolean thumbnail = false;

    // Decodes the obfuscated string table
    static {
        String[] array = new String[21];
        int i = -1;
        String str = "";
        int length = 0;
        // Each pass of the outer loop transforms the current str in place, interns the result and
        // lets the switch store it in the next slot.
        outer:
        while (true) {
            char[] ch = str.toCharArray();
            int len = ch.length;
            int offset = 0;
            int count = (len > 1) ? 0 : 1;
            while (true) {
                if (count == 0) {
                    if (len <= offset) {
                        break;
                    }
                    count = 1;
                } else {
                    int index = offset;
                    while (true) {
                        int ch_v = ch[offset];
                        int t = index % 5;
                        // The XOR key for a character is picked from five fixed values according
                        // to its position modulo 5.
                        int key = t != 0 ? t != 1 ? t != 2 ? t != 3 ? 50 : 94 : 95 : 89 : 52;
                        ch[offset] = (char) (ch_v ^ key);
                        index++;
                        if (len != 0) {
                            break;
                        }
                        offset = len;
                    }
                    offset = index;
                    count = 0;
                }
            }
            String obj = new String(ch).intern();
            // The first pass (i is -1) takes the default branch and fills slot 0; each numbered
            // case fills slot length and then advances both counters by one, so slots are filled
            // strictly in order 0 to 20.
            switch (i) {
                case 0:
                    array[length] = obj;
                    length = 2;
                    i = 1;
                    str = "";
                    break;
                case 1:
                    array[length] = obj;
                    length = 3;
                    i = 2;
                    str = "";
                    break;
                case 2:
                    array[length] = obj;
                    length = 4;
                    i = 3;
                    str = "";
                    break;
                case 3:
                    array[length] = obj;
                    length = 5;
                    i = 4;
                    str = "";
                    break;
                case 4:
                    array[length] = obj;
                    length = 6;
                    i = 5;
                    str = "";
                    break;
                case 5:
                    array[length] = obj;
                    length = 7;
                    i = 6;
                    str = "";
                    break;
                case 6:
                    array[length] = obj;
                    length = 8;
                    i = 7;
                    str = "";
                    break;
                case 7:
                    array[length] = obj;
                    length = 9;
                    i = 8;
                    str = "";
                    break;
                case 8:
                    array[length] = obj;
                    length = 10;
                    i = 9;
                    str = "";
                    break;
                case 9:
                    array[length] = obj;
                    length = 11;
                    i = 10;
                    str = "";
                    break;
                case 10:
                    array[length] = obj;
                    length = 12;
                    i = 11;
                    str = "";
                    break;
                case 11:
                    array[length] = obj;
                    length = 13;
                    i = 12;
                    str = "";
                    break;
                case 12:
                    array[length] = obj;
                    length = 14;
                    i = 13;
                    str = "";
                    break;
                case 13:
                    array[length] = obj;
                    length = 15;
                    i = 14;
                    str = "";
                    break;
                case 14:
                    array[length] = obj;
                    length = 16;
                    i = 15;
                    str = "";
                    break;
                case 15:
                    array[length] = obj;
                    length = 17;
                    i = 16;
                    str = "";
                    break;
                case 16:
                    array[length] = obj;
                    length = 18;
                    i = 17;
                    str = "";
                    break;
                case 17:
                    array[length] = obj;
                    length = 19;
                    i = 18;
                    str = "";
                    break;
                case 18:
                    array[length] = obj;
                    length = 20;
                    i = 19;
                    str = "";
                    break;
                // The last case fills slot 20 and publishes the finished array to the static
                // field, ending the loop after 21 passes.
                case 19:
                    array[length] = obj;
                    strings = array;
                    break outer;
                default:
                    array[length] = obj;
                    length = 1;
                    i = 0;
                    str = "";
                    break;
            }
        }
    }

    /**
     * Chooses the target folder by content type and returns a file named after the last segment of
     * mediaURL, or null for any type other than image, voice or file. For images, thumb equal to
     * table entry 15 (the value downloadImage passes) selects the data path; any other value, such
     * as entry 20 from downloadThumbnail, selects the cache path. These choices must match the
     * ones in checkCanDownload, or an already downloaded file is not recognised and gets fetched
     * again.
     */
    private static File getCacheFile(ChatMessage message, ContentType type, String mediaURL, String thumb) {
        String path = "";
        switch (type) {
            case image:
                if (thumb.equals(strings[15])) {
                    path = FileUtil.buildDataPath(JMessageApp.context.getFilesDir().getPath(), String.valueOf(UserSession.getUserId()), message.getTargetType().toString(), message.getTargetID(), message.getTargetAppKey());
                } else {
                    path = FileUtil.buildCachePath(JMessageApp.context.getFilesDir().getPath(), String.valueOf(UserSession.getUserId()), message.getTargetType().toString(), message.getTargetID(), message.getTargetAppKey());
                }
                break;
            case voice:
                path = FileUtil.buildImagePath(JMessageApp.context.getFilesDir().getPath(), String.valueOf(UserSession.getUserId()), message.getTargetType().toString(), message.getTargetID(), message.getTargetAppKey());
                break;
            case file:
                path = FileUtil.buildTempPath(JMessageApp.context.getFilesDir().getPath(), String.valueOf(UserSession.getUserId()), message.getTargetType().toString(), message.getTargetID(), message.getTargetAppKey());
                break;
            default:
                return null;
        }
        return FileUtil.getOrCreateFile(path, StringHelper.lastSegment(mediaURL));
    }

    /**
     * With callbackOnUi set, the download is submitted to the shared executor and this method
     * returns at once. Without it, NativeHttpClient.download runs on the caller's thread, which
     * for a retry is the thread that delivered the failure.
     */
    private void executeDownload(final String url, final DownloadTask task) {
        if (task.callbackOnUi) {
            Task.call(new Callable<Object>() {
                @Override
                public final Object call() throws Exception {
                    CallbackUtil.getNativeClient();
                    NativeHttpClient.download(url, task);
                    return null;
                }
            }, MediaDownloader.executor);
        } else {
            CallbackUtil.getNativeClient();
            NativeHttpClient.download(url, task);
        }
    }

    /**
     * Resets url, then picks a URL strategy by comparing the first segment of mediaURL, ignoring
     * case, with three table entries. Table entry 14 appends the thumbnail width and height as
     * path parts when thumb is true. Entry 8 builds a key per content type. Entry 12 delegates to
     * resolveRemotePath. If the source is empty, or the chosen strategy leaves url empty, the
     * callback receives code 871101 and no download starts.
     */
    private void prepareAndDownload(String mediaURL, ContentType type, boolean thumb, int w, int h, DownloadTask t) {
        this.url = "";
        ContentType contentType = type;
        String source = StringHelper.firstSegment(mediaURL);
        if (!TextUtils.isEmpty(source)) {
            if (source.equalsIgnoreCase(strings[14])) {
                // For a 300 by 200 thumbnail the parts array is table entry 9, an empty string,
                // another empty string, "300", an empty string and "200", joined onto mediaURL.
                url = thumb ? StringHelper.joinPath(mediaURL, new String[]{strings[9], "", "", String.valueOf(w), "", String.valueOf(h)}) : StringHelper.joinPath(mediaURL, new String[0]);
            } else if (source.equalsIgnoreCase(strings[8])) {
                String str4;
                String[] stringTable;
                // Only image, voice and file get a key here; any other content type leaves url
                // empty, which the emptiness check below turns into an 871101 result.
                if (contentType.equals(ContentType.image)) {
                    stringTable = strings;
                    // Images share the prefix in table entry 2; thumbnails add entry 10 as a third
                    // argument, while full images pass null.
                    url = thumb ? StringHelper.buildKey(mediaURL, stringTable[2], stringTable[10]) : StringHelper.buildKey(mediaURL, stringTable[2], null);
                } else if (contentType.equals(ContentType.voice)) {
                    str4 = strings[11];
                    url = StringHelper.buildKey(mediaURL, str4, null);
                } else if (contentType.equals(ContentType.file)) {
                    str4 = strings[6];
                    url = StringHelper.buildKey(mediaURL, str4, null);
                }

            } else if (source.equalsIgnoreCase(strings[12])) {
                this.url = StringHelper.resolveRemotePath(mediaURL, thumb);
            }
            Logger.info(strings[5], strings[13] + this.url);
            // The emptiness check also catches a source segment that matched none of the three
            // keys, because url was cleared at the top of the method.
            if (StringHelper.isEmptySequence(this.url)) {
                Logger.warn(strings[5], strings[4]);
                CallbackUtil.dispatchResult(this.callback, 871101, strings[3]);
            } else {
                executeDownload(url, t);
            }
            return;
        }
        Logger.warn(strings[5], strings[7]);
        CallbackUtil.dispatchResult(this.callback, 871101, strings[3]);
    }

    /**
     * Returns true only when a download is needed. It returns false in three cases: the
     * precondition check fails, the message is null (reported as 871101), or the target file
     * already exists, in which case it reports success with code 0 and that file. The image path
     * depends on the thumbnail field as it stands when this runs; downloadThumbnail sets the field
     * only after this check.
     */
    private boolean checkCanDownload(ChatMessage message, String mediaID, DownloadCompletionCallback callback) {
        String path = null;
        if (!CallbackUtil.checkPreconditions(strings[17], callback)) {
            return false;
        } else if (message == null) {
            Logger.warn(strings[5], strings[19]);
            CallbackUtil.dispatchResult(callback, 871101, strings[3]);
            return false;
        } else {
            // Each path is the folder that getCacheFile would choose, plus the last segment of
            // mediaID, so a finished earlier download is found. Other content types leave path
            // null and always count as needing a download.
            switch (message.getContentType()) {
                case image:
                    if (!thumbnail) {
                        path = FileUtil.buildDataPath(JMessageApp.context.getFilesDir().getPath(), String.valueOf(UserSession.getUserId()), message.getTargetType().toString(), message.getTargetID(), message.getTargetAppKey()) + File.separator + StringHelper.lastSegment(mediaID);
                    } else {
                        path = FileUtil.buildCachePath(JMessageApp.context.getFilesDir().getPath(), String.valueOf(UserSession.getUserId()), message.getTargetType().toString(), message.getTargetID(), message.getTargetAppKey()) + File.separator + StringHelper.lastSegment(mediaID);
                    }
                    break;
                case voice:
                    path = FileUtil.buildImagePath(JMessageApp.context.getFilesDir().getPath(), String.valueOf(UserSession.getUserId()), message.getTargetType().toString(), message.getTargetID(), message.getTargetAppKey()) + File.separator + StringHelper.lastSegment(mediaID);
                    break;
                case file:
                    path = FileUtil.buildTempPath(JMessageApp.context.getFilesDir().getPath(), String.valueOf(UserSession.getUserId()), message.getTargetType().toString(), message.getTargetID(), message.getTargetAppKey()) + File.separator + StringHelper.lastSegment(mediaID);
                    break;
                default:
                    break;
            }
            if (path != null) {
                File file = new File(path);
                if (file.exists()) {
                    CallbackUtil.dispatchCallback(true, callback, 0, strings[18], new Object[]{file});
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * The requested size is passed through BitmapHelper.computeSampleSize with the app image size
     * limit and 150, then each side is divided by the returned factor. For example, for 600 by 400
     * a factor of 2 gives a 300 by 200 request. The callback and the thumbnail flag are stored
     * only after checkCanDownload passes.
     */
    public final void downloadThumbnail(ChatMessage message, int w, int h, String mediaID,
            DownloadCompletionCallback callback, boolean callbackOnUi) {
        if (checkCanDownload(message, mediaID, callback)) {
            ContentType contentType = ContentType.image;
            this.callback = callback;
            this.thumbnail = true;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.outWidth = w;
            options.outHeight = h;
            int size = BitmapHelper.computeSampleSize(options, JMessageApp.imageSizeLimit, 150);
            final int finalW = options.outWidth / size;
            final int finalH = options.outHeight / size;
            // Table entry 20 as the selector makes getCacheFile pick the cache folder rather than
            // the data folder, unless it equals entry 15.
            File cacheFile = getCacheFile(message, contentType, mediaID, strings[20]);
            DownloadTask downloadTask = new DownloadTask(cacheFile, message, null);
            downloadTask.callbackOnUi = callbackOnUi;
            prepareAndDownload(mediaID, contentType, this.thumbnail, finalW, finalH, downloadTask);
        }
    }

    /**
     * No callbackOnUi option is offered: the download runs on the caller's thread. The given
     * checksum, if not null, is checked in onSuccess before success is reported. The thumbnail
     * field is passed on as it stands, so after a thumbnail download on the same instance this
     * also requests a thumbnail URL.
     */
    public final void downloadImage(ChatMessage message, String mediaID, FileChecksum checksum,
            DownloadCompletionCallback callback) {
        if (checkCanDownload(message, mediaID, callback)) {
            ContentType contentType = ContentType.image;
            this.callback = callback;
            File cacheFile = getCacheFile(message, contentType, mediaID, strings[15]);
            DownloadTask downloadTask = new DownloadTask(cacheFile, message, checksum);
            downloadTask.callbackOnUi = false;
            prepareAndDownload(mediaID, contentType, this.thumbnail, 0, 0, downloadTask);
        }
    }

    /**
     * Table entry 0 is appended to mediaID before the file is built and the URL is resolved. The
     * existence check in checkCanDownload ran on mediaID before that suffix was added.
     */
    public final void downloadVoice(ChatMessage message, String mediaID, DownloadCompletionCallback callback,
            boolean callbackOnUi) {
        if (checkCanDownload(message, mediaID, callback)) {
            ContentType contentType = ContentType.voice;
            this.callback = callback;
            String id = mediaID + strings[0];
            File cacheFile = getCacheFile(message, contentType, id, strings[1]);
            DownloadTask downloadTask = new DownloadTask(cacheFile, message, null);
            downloadTask.callbackOnUi = callbackOnUi;
            prepareAndDownload(id, contentType, this.thumbnail, 0, 0, downloadTask);
        }
    }

    /**
     * Like downloadImage, this runs on the caller's thread and verifies the optional checksum. The
     * file goes to the folder that getCacheFile picks for the file content type.
     */
    public final void downloadFile(ChatMessage message, String mediaID, FileChecksum checksum,
            DownloadCompletionCallback callback) {
        if (checkCanDownload(message, mediaID, callback)) {
            ContentType fileType = ContentType.file;
            this.callback = callback;
            File cacheFile = getCacheFile(message, fileType, mediaID, strings[16]);
            DownloadTask downloadTask = new DownloadTask(cacheFile, message, checksum);
            downloadTask.callbackOnUi = false;
            prepareAndDownload(mediaID, fileType, this.thumbnail, 0, 0, downloadTask);
        }
    }

    /**
     * Receives the HTTP callbacks for one target file and turns them into progress updates,
     * checksum checks, retries and a single final result. A retry reuses the same task object, so
     * its file, checksum and lastProgress carry over between attempts.
     */
    final class DownloadTask extends FileDownloadHandler {

        /**
         * Table of seven strings for this class's log tags and result messages, filled by the
         * static block below.
         */
        private static final String[] strings;
        /**
         * Set by the caller after construction and before the download starts; it decides both the
         * thread executeDownload uses and how notifyResult delivers the result.
         */
        boolean callbackOnUi;
        /**
         * Highest fraction reported so far. It starts at 0, so a progress of exactly 0 is never
         * sent to listeners.
         */
        private double lastProgress = 0.0d;
        private ChatMessage message;
        /**
         * Null means onSuccess skips verification entirely.
         */
        private FileChecksum checksum;

        // Decodes the obfuscated string table
        static {
            String[] array = new String[7];
            int i = -1;
            String str = "";
            int length = 0;
            outer:
            while (true) {
                char[] ch = str.toCharArray();
                int len = ch.length;
                int offset = 0;
                int count = (len > 1) ? 0 : 1;
                while (true) {
                    if (count == 0) {
                        if (len <= offset) {
                            break;
                        }
                        count = 1;
                    } else {
                        int index = offset;
                        while (true) {
                            int ch_v = ch[offset];
                            int t = index % 5;
                            int key = t != 0 ? t != 1 ? t != 2 ? t != 3 ? 10 : 50 : 44 : 2 : 82;
                            ch[offset] = (char) (ch_v ^ key);
                            index++;
                            if (len != 0) {
                                break;
                            }
                            offset = len;
                        }
                        offset = index;
                        count = 0;
                    }
                }
                String obj = new String(ch).intern();
                // Same slot-filling sequence as the outer table: the default branch fills slot 0,
                // each case fills the next slot, and case 5 fills slot 6 and publishes the array.
                switch (i) {
                    case 0:
                        array[length] = obj;
                        length = 2;
                        i = 1;
                        str = "";
                        break;
                    case 1:
                        array[length] = obj;
                        length = 3;
                        i = 2;
                        str = "";
                        break;
                    case 2:
                        array[length] = obj;
                        length = 4;
                        i = 3;
                        str = "";
                        break;
                    case 3:
                        array[length] = obj;
                        length = 5;
                        i = 4;
                        str = "";
                        break;
                    case 4:
                        array[length] = obj;
                        length = 6;
                        i = 5;
                        str = "";
                        break;
                    case 5:
                        array[length] = obj;
                        strings = array;
                        break outer;
                    default:
                        array[length] = obj;
                        length = 1;
                        i = 0;
                        str = "";
                        break;
                }
            }
        }

        public DownloadTask(File file, ChatMessage message,
                FileChecksum checksum) {
            super(file);
            this.message = message;
            this.checksum = checksum;
        }

        /**
         * Progress listeners for this message are removed before the result is dispatched, so no
         * progress update is sent after the final result. With callbackOnUi the result goes
         * through dispatchCallback with true as its first argument; otherwise it goes through
         * dispatchResult.
         */
        private void notifyResult(final int status, final String desc, final File file) {
            CallbackRegistry.removeProgressCallbacks(this.message.getTargetID(), this.message.getTargetAppKey(), this.message.getId());
            if (this.callbackOnUi) {
                CallbackUtil.dispatchCallback(true, MediaDownloader.this.callback, status, desc, new Object[]{file});
            } else {
                CallbackUtil.dispatchResult(MediaDownloader.this.callback, status, desc, file);
            }
        }

        /**
         * With the count starting at 0, the first three failures wait 2, 4 and 8 seconds and
         * download the stored url again. On the fourth failure the count reaches 4, the partial
         * file is deleted and 871404 is reported with a null file. The log line shows the count
         * before it is incremented.
         */
        private void retry() {
            Logger.verbose(strings[1], strings[5] + MediaDownloader.this.retryCount);
            MediaDownloader.this.retryCount++;
            if (MediaDownloader.this.retryCount > 3) {
                file.delete();
                notifyResult(871404, strings[6], null);
                return;
            }
            // Exponential back-off before the next attempt
            try {
                // The sleep blocks the thread that reported the failure; an interrupt only cuts
                // the wait short and the retry still goes ahead.
                Thread.sleep((long) (Math.pow(2.0d, (double) MediaDownloader.this.retryCount) * 1000.0D));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            MediaDownloader.this.executeDownload(MediaDownloader.this.url, this);
        }

        /**
         * A crc32 of 0 selects the Qiniu Etag comparison, ignoring case and failing when no etag
         * can be computed; any other value is compared with the file's CRC32. A read error counts
         * as a mismatch, so onSuccess retries.
         */
        private boolean verifyChecksum(File file) {
            try {
                if (0 == this.checksum.crc32) {
                    String etag = Etag.file(file);
                    if (etag != null && etag.equalsIgnoreCase(this.checksum.etag)) {
                        return true;
                    }
                    return false;
                }
                if (this.checksum.crc32 == Crc32.file(file)) {
                    return true;
                }
                return false;
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        public final void onFailure(int httpErrorCode) {
            Logger.warn(strings[1], strings[4] + httpErrorCode);
            retry();
        }

        @Override
        public final void onProgress(long current, long count) {
            double percent = (double) current;
            double count_d = (double) count;
            double percent_d = percent / count_d;
            Collection<ProgressUpdateCallback> callbacks = CallbackRegistry.getProgressCallbacks(this.message.getTargetID(), this.message.getTargetAppKey(), this.message.getId());
            if (callbacks != null) {
                for (ProgressUpdateCallback progressCallback : callbacks) {
                    // Each listener gets its own task on the UI or background executor, depending
                    // on the thread it asked for.
                    Executor exe = progressCallback.isRunInUIThread() ? Task.UI_THREAD_EXECUTOR : Task.BACKGROUND_EXECUTOR;
                    final Executor executorService = exe;
                    final ProgressUpdateCallback progressUpdateCallback = progressCallback;
                    final double d = percent_d;
                    Callable progressTask = new Callable() {
                        // Table of three strings used as this task's message and log entries,
                        // filled by the static block below.
                        private final static String[] strings;

                        // Decodes the obfuscated string table
                        static {
                            String[] array = new String[3];
                            int i = -1;
                            String str = "";
                            int length = 0;
                            outer:
                            while (true) {
                                char[] ch = str.toCharArray();
                                int len = ch.length;
                                int offset = 0;
                                int count = (len > 1) ? 0 : 1;
                                while (true) {
                                    if (count == 0) {
                                        if (len <= offset) {
                                            break;
                                        }
                                        count = 1;
                                    } else {
                                        int index = offset;
                                        while (true) {
                                            int ch_v = ch[offset];
                                            int t = index % 5;
                                            int key = t != 0 ? t != 1 ? t != 2 ? t != 3 ? 37 : 124 : 81 : 52 : 76;
                                            ch[offset] = (char) (ch_v ^ key);
                                            index++;
                                            if (len != 0) {
                                                break;
                                            }
                                            offset = len;
                                        }
                                        offset = index;
                                        count = 0;
                                    }
                                }
                                String obj = new String(ch).intern();
                                // Case 1 fills slot 2 and publishes the array, after the default
                                // branch and case 0 have filled slots 0 and 1.
                                switch (i) {
                                    case 0:
                                        array[length] = obj;
                                        str = "";
                                        i = 1;
                                        length = 2;
                                        break;
                                    case 1:
                                        array[length] = obj;
                                        strings = array;
                                        break outer;
                                    default:
                                        array[length] = obj;
                                        str = "";
                                        i = 0;
                                        length = 1;
                                        break;
                                }
                            }
                        }

                        // Only a fraction higher than the last one reported is passed on and
                        // stored, so an update that arrives late cannot move progress backwards.
                        // Any error from the listener is logged and swallowed so that it cannot
                        // disturb the download.
                        private Void updateProgress() throws Exception {
                            try {
                                if (DownloadTask.this.lastProgress < d) {
                                    CallbackUtil.dispatchCallback(true, progressUpdateCallback, 0, strings[1], new Object[]{Double.valueOf(d)});
                                    DownloadTask.this.lastProgress = d;
                                }
                            } catch (Throwable th) {
                                Logger.error(strings[2], strings[0], th);
                            }
                            return null;
                        }

                        @Override
                        public final Object call() throws Exception {
                            return updateProgress();
                        }
                    };
                    Task.call(progressTask, executorService);
                }
            }
        }

        @Override
        public final void onSuccess(File file) {
            if (checksum != null && !verifyChecksum(file)) {
                Logger.info(strings[1], strings[2]);
                retry();
                return;
            }
            Logger.debug(strings[1], strings[3] + file);
            notifyResult(0, strings[0], file);
        }
    }

    /**
     * Expected checksum of a downloaded file. A non-zero crc32 takes precedence; with crc32 left
     * at 0, verifyChecksum compares the etag instead.
     */
    public static final class FileChecksum {
        public long crc32 = 0;
        public String etag = "";
    }
}
