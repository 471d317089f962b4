/*
 * Replacement for the Mob commons file service: posts the file's bytes to the chat server's
 * stand-in (server.mobim, "/file/upload" at "mobim.host"/"mobim.http.port"), which keeps them and
 * answers the URL it serves them at. Durations are not measured (0).
 */
package com.mob.commons.filesys;

import com.mob.commons.MOBIM;
import com.mob.tools.utils.Hashon;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

public class FileUploader {
	public static UploadedFile uploadImage(MOBIM product, String path) throws Throwable {
		UploadedFile f = new UploadedFile();
		f.url = upload(path);
		return f;
	}

	public static UploadedVideo uploadVideo(MOBIM product, String path, boolean compress) throws Throwable {
		UploadedVideo f = new UploadedVideo();
		f.url = upload(path);
		return f;
	}

	public static UploadedAudio uploadAudio(MOBIM product, String path, boolean compress) throws Throwable {
		UploadedAudio f = new UploadedAudio();
		f.url = upload(path);
		return f;
	}

	public static UploadedFile uploadFile(MOBIM product, String path, boolean compress) throws Throwable {
		return uploadImage(product, path);
	}

	private static String upload(String path) throws Throwable {
		File file = new File(path);
		URL url = new URL("http://" + System.getProperty("mobim.host", "127.0.0.1") + ":"
				+ System.getProperty("mobim.http.port", "18780") + "/file/upload?name=" + URLEncoder.encode(file.getName(), "utf-8"));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		OutputStream os = conn.getOutputStream();
		InputStream in = new FileInputStream(file);
		byte[] buf = new byte[8192];
		for (int len; (len = in.read(buf)) > 0; ) {
			os.write(buf, 0, len);
		}
		in.close();
		os.close();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		InputStream is = conn.getInputStream();
		for (int len; (len = is.read(buf)) > 0; ) {
			baos.write(buf, 0, len);
		}
		conn.disconnect();
		HashMap<String, Object> res = (HashMap<String, Object>) new Hashon().fromJson(baos.toString("utf-8")).get("res");
		return (String) res.get("url");
	}

	public static class UploadedFile {
		public String url;
	}

	public static class UploadedVideo {
		public String url;
		public int durationUSec;
	}

	public static class UploadedAudio {
		public String url;
		public int durationUSec;
	}
}
