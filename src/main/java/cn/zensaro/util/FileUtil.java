/*
 * Filesystem helpers that save a Bitmap as PNG, create parent folders, copy files, read a whole
 * file, delete recursively and build path strings under a base path. Every path builder goes
 * through joinPath, which puts a fixed segment after the base and then appends the non-empty
 * parts. getDataDir and getCacheDir instead append fixed suffixes. STRINGS is declared first among
 * the static fields because the suffix fields read from it during class initialization, which runs
 * in textual order.
 */
package cn.zensaro.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.zensaro.core.log.Logger;

/**
 * * 文件工具类
 *
 */
public final class FileUtil {
    /**
     * Index 2 tags the log calls; 0, 1, 7 and 8 are message texts; and 3 through 6, 9 and 10 are
     * path segments used by the builders and suffixes.
     */
    private static final String[] STRINGS = new String[]{decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

    /**
     * 保存Bitmap to png
     *
     * @param filePath 为null不执行保存操作
     * @return 保存的文件
     */
    public static File saveBitmapAsPng(Bitmap bitmap, String filePath) {
        // The returned File is non-null whenever both arguments are non-null, even if the write
        // failed, so it does not by itself signal success.
        File saveFile = null;

        if (bitmap != null && filePath != null) {
            saveFile = new File(filePath);
            BufferedOutputStream bos = null;
            try {
                // Parent folders are created only when the target does not exist yet; an existing
                // file is overwritten.
                if (!saveFile.exists()) {
                    saveFile.getParentFile().mkdirs();
                }
                bos = new BufferedOutputStream(new FileOutputStream(saveFile));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            } catch (IOException e) {
                // Write failures are only logged and no exception reaches the caller.
                Logger.warn(STRINGS[2], STRINGS[8], e);
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        Logger.debug(STRINGS[2], e.getMessage(), e);
                    }
                }

            }
        }
        return saveFile;
    }

    /**
     * 获取一个文件 如果父级目录不存在则新建父级目录
     */
    public static File getOrCreateFile(String parentPath, String filename) {
        File file = new File(parentPath);
        if (!file.exists()) // Create parent dir if it doesn't exist
            file.mkdirs();
        // Only the folder is created here; the File for filename is returned without being created
        // on disk.
        return new File(parentPath, filename);
    }

    /**
     * 拼接文件路径字符串
     */
    private static String joinPath(String part1, String... parts) {
        // With '/' as the separator, joinPath("/base", "x", "", "f") gives "/base/" + STRINGS[9] +
        // "/x/f". Null or empty parts are skipped, but part1 is used as given.
        String result = part1 + File.separator + STRINGS[9];
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                result += File.separator + part;
            }
        }
        return result;
    }

    /**
     * Children are deleted depth-first before their folder, since a folder deletes only once it is
     * empty; a failed delete is logged and the walk continues.
     */
    private static void deleteRecursively(File f) {
        if (f.isDirectory()) {
            for (File child : f.listFiles()) {
                deleteRecursively(child);
            }
        }
        if (!f.delete()) {
            Logger.debug(STRINGS[2], STRINGS[7] + f);
        }
    }

    /**
     * Copies srcFile to destFile, creating the parent dir of destFile if needed.
     */
    public static void copyFile(File srcFile, File destFile) throws IOException {
        // Exceptions from opening, reading or writing propagate to the caller, and an existing
        // destFile is truncated and overwritten.
        Logger.debug(STRINGS[2], STRINGS[1] + srcFile + STRINGS[0] + destFile);
        if (!destFile.exists())
            destFile.getParentFile().mkdirs(); // create parent dir

        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(srcFile);
            os = new FileOutputStream(destFile);
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read reports the end of the stream.
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } finally {
            if (is != null)
                is.close();
            if (os != null)
                os.close();
        }
    }

    /**
     * Evaluated once at class load; because it is public and non-final, callers can reassign it.
     * The + "" turns the File into its path string.
     */
    public static String externalDir = Environment.getExternalStorageDirectory() + "";
    /**
     * Relies on STRINGS already being built, which the field order guarantees.
     */
    private static final String dataSuffix = File.separator + STRINGS[5] + File.separator + decode("");
    private static final String cacheSuffix = File.separator + STRINGS[5] + File.separator + decode("");

    /**
     * 删除文件或目录
     *
     * @param basePath 根目录路径
     * @param dirName  文件名前缀
     * @param fileName 文件名
     * @param dirType  子目录
     */
    public static void deleteFile(String basePath, String extra, String dirName, String fileName, String dirType) {
        String dataPath = "";
        // The target is built only when fileName is non-empty and dirName is non-null. dirName is
        // joined to fileName with no separator, so dirName "a_" and fileName "b" give the segment
        // "a_b".
        if (!TextUtils.isEmpty(fileName) && dirName != null) {
            fileName = dirName + "" + fileName;
            dataPath = joinPath(basePath, extra, dirType, fileName);
        }
        // A folder is removed together with all of its contents.
        deleteRecursively(new File(dataPath));
    }

    /**
     * 文件转化为字节
     *
     * @return 文件内容, 读取失败时为null
     */
    public static byte[] readFileBytes(String file) {
        // Reads the whole file into memory, so memory use grows with the file size; any IO failure
        // prints the trace and returns null.
        File fs = new File(file);
        byte[] fileBytes = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(fs);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            inputStream.close();
            bos.close();
            // Closing a ByteArrayOutputStream has no effect, so toByteArray after close still
            // returns the data.
            fileBytes = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileBytes;
    }

    public static String getDataDir(String basePath) {
        return basePath + dataSuffix;
    }

    public static String getDataFile(String basePath, String username) {
        // For example, base "/b" and username "u" give "/b" + dataSuffix + "/u".
        return getDataDir(basePath) + File.separator + username;
    }

    /**
     * @param basePath 根目录路径
     * @param dirName  文件名前缀
     * @param fileName 文件名
     * @param dirType  子目录
     */
    public static String buildDataPath(String basePath, String extra, String dirName, String fileName, String dirType) {
        String result = "";
        if (!TextUtils.isEmpty(fileName) && dirName != null) {
            fileName = dirName + "" + fileName;
            // The resulting order is basePath, STRINGS[9], extra, dirType, dirName+fileName,
            // STRINGS[5], STRINGS[6], with empty parts skipped; otherwise an empty string is
            // returned.
            result = joinPath(basePath, extra, dirType, fileName, STRINGS[5], STRINGS[6]);
        }
        return result;
    }

    public static String getCacheDir(String basePath) {
        return basePath + cacheSuffix;
    }

    public static String getCacheFile(String basePath, String username) {
        return getCacheDir(basePath) + File.separator + username;
    }

    /**
     * @param basePath 根目录路径
     * @param dirName  文件名前缀
     * @param fileName 文件名
     * @param dirType  子目录
     */
    public static String buildCachePath(String basePath, String extra, String dirName, String fileName, String dirType) {
        String result = "";
        if (!TextUtils.isEmpty(fileName) && dirName != null) {
            fileName = dirName + "" + fileName;
            // Same layout as buildDataPath, but the path ends in STRINGS[4] instead of STRINGS[6].
            result = joinPath(basePath, extra, dirType, fileName, STRINGS[5], STRINGS[4]);
        }
        return result;
    }

    public static String buildImagePath(String basePath, String extra, String dirName, String fileName, String dirType) {
        String result = "";
        if (!TextUtils.isEmpty(fileName) && dirName != null) {
            fileName = dirName + "" + fileName;
            // Here the fixed tail is STRINGS[3] alone.
            result = joinPath(basePath, extra, dirType, fileName, STRINGS[3]);
        }
        return result;
    }

    public static String buildTempPath(String basePath, String extra, String dirName, String fileName, String dirType) {
        String result = "";
        if (!TextUtils.isEmpty(fileName) && dirName != null) {
            fileName = dirName + "" + fileName;
            // Here the fixed tail is STRINGS[10] alone.
            result = joinPath(basePath, extra, dirType, fileName, STRINGS[10]);
        }
        return result;
    }

    // XORs each character with a repeating five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k = i % 5;
            chars[i] = (char) (chars[i] ^ (k == 0 ? 69 : k == 1 ? 23 : k == 2 ? 100 : k == 3 ? 55 : 79));
        }
        // Running the result through the same key again restores the input, and intern shares one
        // instance per distinct result.
        return new String(chars).intern();
    }
}
