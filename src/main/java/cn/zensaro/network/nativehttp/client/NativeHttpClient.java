/*
 * Runs a blocking GET on the calling thread through one shared client, streams the body into the
 * handler's file in 8 KB chunks, and tells the handler after each chunk, on success, or on
 * failure.
 */
package cn.zensaro.network.nativehttp.client;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

// Downloads a file over HTTP into its handler's file, telling it the progress
public final class NativeHttpClient {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Keeps nothing from the context; download is static.
     */
    public NativeHttpClient(Context context) {
    }

    public static void download(String url, FileDownloadHandler handler) {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx status or missing body reports that status code and writes no file.
            if (!response.isSuccessful() || response.body() == null) {
                handler.onFailure(response.code());
                return;
            }
            // contentLength is -1 when the server sends no length, so total in onProgress may be
            // -1.
            long total = response.body().contentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            // Both streams close before onSuccess, so the file is fully written when the handler
            // is told.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(handler.file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    handler.onProgress(done, total);
                }
            }
            handler.onSuccess(handler.file);
        } catch (IOException | IllegalArgumentException e) {
            handler.onFailure(-1);
        }
    }
}
