/*
 * Replacement for the Mob core HTTP client: posts the parameters as a JSON object and reads the
 * reply {"status":200,"res":...}, returning "res". Any other HTTP or reply status throws
 * NetworkError whose message is {"httpStatus":..,"status":..,"error":..}. The RSA key given to the
 * constructor is not used: the stand-in server speaks plain JSON over HTTP.
 */
package com.mob;

import com.mob.tools.utils.Hashon;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class MobCommunicator {
	private static final Hashon hashon = new Hashon();

	public MobCommunicator(int bits, String publicKeyE, String publicKeyM) {
	}

	public Object requestSynchronized(HashMap<String, Object> params, String url, boolean encode) throws Throwable {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		OutputStream os = conn.getOutputStream();
		os.write(hashon.fromHashMap(params).getBytes("utf-8"));
		os.close();
		int httpStatus = conn.getResponseCode();
		InputStream is = httpStatus < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int len; is != null && (len = is.read(buf)) > 0; ) {
			baos.write(buf, 0, len);
		}
		conn.disconnect();
		HashMap<String, Object> resp = hashon.fromJson(baos.toString("utf-8"));
		Object status = resp == null ? null : resp.get("status");
		if (httpStatus != 200 || !Integer.valueOf(200).equals(status)) {
			HashMap<String, Object> err = new HashMap<String, Object>();
			err.put("httpStatus", httpStatus);
			err.put("status", status == null ? httpStatus : status);
			err.put("error", resp == null ? null : resp.get("error"));
			throw new NetworkError(hashon.fromHashMap(err));
		}
		return resp.get("res");
	}

	public static class NetworkError extends Exception {
		public NetworkError(String message) {
			super(message);
		}
	}
}
