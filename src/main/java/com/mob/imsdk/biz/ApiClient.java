/*
 * Builds and sends the IM SDK's HTTP requests through one shared MobCommunicator. It also keeps
 * the process-wide state those requests need: a device id, a login token and a per-action config.
 * The token and config are also cached as files in the app cache dir. Each public entry point adds
 * duid, muid and/or token to params, then calls doRequest. doRequest applies the action's config
 * (URL, throttling, mandatory device fields) and, on certain auth status codes, retries after a
 * forced token refresh that yields a new token. Failures come back as the returned Throwable, not
 * thrown; AES/gzip and RSA helpers serve the long connection.
 */
package com.mob.imsdk.biz;

import android.os.SystemClock;
import android.text.TextUtils;

import com.mob.MobCommunicator;
import com.mob.MobCommunicator.NetworkError;
import com.mob.MobSDK;
import com.mob.commons.MOBIM;
import com.mob.commons.authorize.DeviceAuthorizer;
import com.mob.imsdk.MobIM;
import com.mob.imsdk.chat.ImSdkImpl;
import com.mob.imsdk.executor.TaskExecutor;
import com.mob.tools.utils.Data;
import com.mob.tools.utils.DeviceHelper;
import com.mob.tools.utils.Hashon;
import com.mob.tools.utils.MobRSA;
import com.mob.tools.utils.ResHelper;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * All state is static and shared by every caller in the process, so the locks below guard the lazy
 * loads that more than one thread may start at once.
 */
public class ApiClient {
	/**
	 * Shared JSON parser, also used by AsyncTokenRequestTask to read the status out of a
	 * NetworkError message.
	 */
	public static final Hashon hashon = new Hashon();
	protected static DeviceHelper deviceHelper = DeviceHelper.getInstance(MobSDK.getContext());
	/**
	 * Filled once when the class loads; doRequest copies into params only the keys an action's
	 * "must" list names.
	 */
	private static HashMap<String, Object> appInfo = new HashMap<String, Object>();
	static {
		appInfo.put("apppkg", deviceHelper.getPackageName());
		appInfo.put("appver", deviceHelper.getAppVersion());
		appInfo.put("product", "MOBIM");
		appInfo.put("imei", deviceHelper.getIMEI());
		appInfo.put("mac", deviceHelper.getMacAddress());
		// Any Throwable from the advertising ID lookup is swallowed so class loading goes on;
		// "adsid" is then simply absent and never sent.
		try {
			appInfo.put("adsid", deviceHelper.getAdvertisingID());
		} catch (Throwable t) {
		}
		appInfo.put("carrier", deviceHelper.getCarrier());
		appInfo.put("model", deviceHelper.getModel());
		appInfo.put("factory", deviceHelper.getManufacturer());
		appInfo.put("networkType", deviceHelper.getNetworkType());
		appInfo.put("sysver", deviceHelper.getOSVersionName());
	}
	/**
	 * Keys used here: "actions" (a map per action name holding host, port, action path, encode,
	 * frequency, ltime and must), "heartbeat" and "localSaveTime"; it stays null until getConfig
	 * loads it.
	 */
	protected static HashMap<String, Object> config;
	/**
	 * Package-private so AsyncTokenRequestTask can read it; written under tokenLock but read
	 * without it.
	 */
	static String token;
	private static HashMap<String, Object> tokenInfo;
	/**
	 * elapsedRealtime of the last refreshToken load, used to allow at most one forced refresh per
	 * 60 s.
	 */
	private static long tokenTime;
	private static String duid;
	private static MobCommunicator communicator;
	/**
	 * Supplies the token map and the config map; a null or empty map counts as a failed fetch.
	 */
	protected static ParamSource paramSource = new DefaultParamSource();
	/**
	 * Three separate locks, so a slow device-id, token or config load does not block the other
	 * two.
	 */
	private static final Object deviceLock = new Object();
	private static final Object tokenLock = new Object();
	private static final Object configLock = new Object();
	/**
	 * 异步执行一个请求(无返回值)
	 * @param action 请求名称
	 * @param url 请求地址
	 * @param params 请求使用的参数
	 * @param callback 处理结果的回调
	 */
	protected static void requestAsync(String action, String url, HashMap<String, Object> params, ResultCallback callback) {
		// AsyncRequestTask.run calls requestLoggedIn, so this path needs a logged-in muid and adds
		// token and duid before sending.
		TaskExecutor.execute(new AsyncRequestTask(action, url, params, callback));
	}
	/**
	 * 同步执行一个请求(返回处理结果，可能是异常)
	 * @param action 请求名称
	 * @param url 请求地址
	 * @param params 请求使用的参数
	 */
	private static Object doRequest(String action, String url, HashMap<String, Object> params, boolean encode) {
		String host = "http://" + System.getProperty("mobim.host", "127.0.0.1") + ":" + System.getProperty("mobim.http.port", "18780");
		String requestUrl = host + url;
		try {
			//如果不是拉取配置的请求，则需要取本地的配置，因为不同的请求可能时不同server的
			if(!"conf".equals(action)){
				getConfig();
			}
			if (config != null) {//本地配置存在
				HashMap<String, Object> actions = (HashMap<String, Object>) config.get("actions");
				if (actions != null) {
					HashMap<String, Object> apiConf = (HashMap<String, Object>) actions.get(action);
					if (apiConf != null) {
						// 请求频率控制
						long lastTime = ResHelper.forceCast(apiConf.get("ltime"), 0L);
						int frequency = ResHelper.forceCast(apiConf.get("frequency"), 0);
						// frequency is the minimum gap in ms between calls of one action; 0 turns
						// throttling off and ltime is never recorded. Example: frequency 1000 with
						// the last call 300 ms ago gives elapsed 300 < 1000, so the thread sleeps
						// the full 1000 ms, not the remaining 700.
						if (frequency > 0) {
							if (lastTime != 0) {
								long now = SystemClock.elapsedRealtime();
								long elapsedTime = now - lastTime;
								if (elapsedTime < frequency) { // 如果请求频率高于接口可接受频率，则进程会sleep比值
									ErrorReporter.getInstance().d("request name = " + action + " is too frequently sleep " + frequency);
									Thread.sleep(frequency);
									apiConf.put("ltime", SystemClock.elapsedRealtime());
									config.put(action, apiConf);
								} else {
									apiConf.put("ltime", SystemClock.elapsedRealtime());
									config.put(action, apiConf);
								}
							} else {
								apiConf.put("ltime", SystemClock.elapsedRealtime());
								config.put(action, apiConf);
							}
						}
						// 请求url
						String server = (String) apiConf.get("host");
						int port = ResHelper.forceCast(apiConf.get("port"), 0);
						String path = (String) apiConf.get("action");
						Object objEncode = apiConf.get("encode");
						// Once the action has config, the caller's encode flag is overridden: "1"
						// gives true, anything else, absent included, gives false.
						encode = "1".equals(String.valueOf(objEncode));
						if (!TextUtils.isEmpty(server) && !TextUtils.isEmpty(path)) {
							requestUrl = "http://" + server + (port > 0 ? ":" + port : "") + path;
						}
						// 添加必传参数
						List<String> must = (List<String>) apiConf.get("must");
						if (must != null && must.size() > 0) {
							for (String m : must) {
								Object value = appInfo.get(m);
								if (value != null) {
									params.put(m, value);
								}
							}
						}
					}
				}
			}
			return getCommunicator().requestSynchronized(params, requestUrl, encode);
		} catch (Throwable e) {
			ErrorReporter.getInstance().d(e);
			// A NetworkError message is JSON carrying httpStatus and status; these are logged, and
			// a status is only acted on when httpStatus was present.
			if (e instanceof NetworkError) {
				NetworkError ne = (NetworkError) e;
				HashMap<String, Object> map = hashon.fromJson(ne.getMessage());
				int httpStatus = ResHelper.forceCast(map.get("httpStatus"), -1);
				int status = ResHelper.forceCast(map.get("status"), -1);
				ErrorReporter.getInstance().d(">>> httpStatus: " + httpStatus + ", status: " + status);
				if (httpStatus != -1) {
					// Recursion stops on its own: refreshToken(true) does nothing within 60 s of
					// the last load, so the token stays equal and the error is returned.
					if (status == 4110006 || status == 4110004 || status == 4110008 || status == 5110206
							|| status == 5110204 || status == 5110205) {
						// 鉴权失败时强制刷新token后重试（仅在取得新token时）
						String oldToken = token;
						refreshToken(true);
						String newToken = token;
						if (newToken != null && !newToken.equals(oldToken)) {
							// Only requests that already carried a token get the new one; duid,
							// muid and the other params are reused as they are.
							if (params.containsKey("token")) {
								params.put("token", newToken);
							}
							return doRequest(action, url, params, encode);
						}
					}
				}
			}
			// Errors are returned, not thrown, so callers test the result with instanceof
			// Throwable.
			return e;
		}
	}
	/** 供后台任务调用的同步请求入口 */
	static Object accessDoRequest(String action, String url, HashMap params, boolean encode) {
		return doRequest(action, url, params, encode);
	}
	/**
	 * 同步执行一个请求(返回处理结果，可能是异常)
	 * @param action 请求名称
	 * @param url 请求地址
	 * @param params 请求使用的参数
	 * @return 调用后的返回值
	 */
	protected static Object requestWithDuid(String action, String url, HashMap<String, Object> params) throws Throwable {
		params.put("duid", getDuid());
		return doRequest(action, url, params, false);
	}
	/**
	 * 同步执行一个请求(返回处理结果，可能是异常)
	 * @param action 请求名称
	 * @param url 请求地址
	 * @param params 请求使用的参数
	 * @return 调用后的返回值
	 */
	protected static Object requestWithMuid(String action, String url, HashMap<String, Object> params) throws Throwable {
		// With no muid this returns null without sending anything, so callers must treat null as
		// "not logged in".
		String muid = ImSdkImpl.getMuid();
		if (TextUtils.isEmpty(muid)) {
			return null;
		}
		params.put("duid", getDuid());
		params.put("muid", muid);
		return doRequest(action, url, params, false);
	}
	/**
	 * 异步执行一个需要token的请求(无返回值)
	 * @param action 请求名称
	 * @param url 请求地址
	 * @param params 请求使用的参数
	 * @param callback 处理结果的回调
	 */
	protected static void requestWithTokenAsync(String action, String url, HashMap<String, Object> params, ResultCallback callback) {
		TaskExecutor.execute(new AsyncTokenRequestTask(params, action, url, callback));
	}
	/**
	 * 同步执行一个需要token的请求(返回处理结果，可能是异常)
	 * @param action 请求名称
	 * @param url 请求地址
	 * @param params 请求使用的参数
	 * @return 调用后的返回值
	 */
	protected static Object requestWithToken(String action, String url, HashMap<String, Object> params) throws Throwable {
		// 取最新token
		refreshToken(false);
		// If every fetch failed, token is null and the "token" key maps to null.
		params.put("token", token);
		params.put("duid", getDuid());
		return doRequest(action, url, params, false);
	}
	/**
	 * 同步执行一个需要token的请求(返回处理结果，可能是异常)
	 * @param action 请求名称
	 * @param url 请求地址
	 * @param params 请求使用的参数
	 * @return 调用后的返回值
	 */
	protected static Object requestWithMuidAndToken(String action, String url, HashMap<String, Object> params) throws Throwable {
		String muid = ImSdkImpl.getMuid();
		if (TextUtils.isEmpty(muid)) {
			return null;
		}
		params.put("muid", muid);
		return requestWithToken(action, url, params);
	}
	/**
	 * 同步执行一个需要登录后的token的请求(结果通过回调返回)
	 * @param action 请求名称
	 * @param url 请求地址
	 * @param params 请求使用的参数
	 * @param callback 处理结果的回调
	 */
	protected static void requestLoggedIn(String action, String url, HashMap<String, Object> params, ResultCallback callback) {
		// Not logged in is reported as code -5 with no network call.
		String muid = ImSdkImpl.getMuid();
		if (TextUtils.isEmpty(muid)) {
			if (callback != null) {
				callback.onError(-5, new Throwable("user not login"));
			}
			return;
		}
		params.put("muid", muid);
		// 取最新token
		refreshToken(false);
		params.put("token", token);
		params.put("duid", getDuid());
		// Runs synchronously on the caller's thread; the callback is invoked before this method
		// returns.
		Object result = doRequest(action, url, params, false);
		if (callback == null) {
			return;
		} else if (result instanceof NetworkError) {
			// Error mapping: a NetworkError gives the server "status" from its JSON, or -2 if that
			// is missing or unreadable; any other Throwable gives -1; everything else goes to
			// onSuccess.
			int status = -2;
			try {
				NetworkError neterr = (NetworkError) result;
				HashMap<String, Object> map = hashon.fromJson(neterr.getMessage());
				status = ResHelper.forceCast(map.get("status"), -2);
			} catch(Throwable t) {
			}
			callback.onError(status, (Throwable) result);
		} else if (result instanceof Throwable) {
			callback.onError(-1, (Throwable) result);
		} else {
			callback.onSuccess(result);
		}
	}
	/**
	 * 刷新token
	 * @param force 是否强制刷新 true 结合时间限制 60秒强制刷新一次token
	 * @return token信息
	 */
	public static HashMap<String, Object> refreshToken(boolean force) {
		synchronized (tokenLock) {
			// && binds tighter than ||, so this loads when there is no token, or when force is set
			// and more than 60 s have passed. Example: token set, force true, 30 s since the last
			// load: nothing happens and the cached tokenInfo is returned.
			if (token == null || force && SystemClock.elapsedRealtime() - tokenTime > 60000) {
				File f = new File(MobSDK.getContext().getCacheDir(), ".token");
				// A forced refresh throws away both the memory and the file cache so the token
				// must come from paramSource.
				if (force) {
					token = null;
					tokenInfo = null;
					f.delete();
				} else {
					// A normal call tries the file cache first and deletes the file if it holds no
					// usable token.
					if (f.exists()) {
						tokenInfo = (HashMap<String, Object>) ResHelper.readObjectFromFile(f.getPath());
						if (tokenInfo != null) {
							token = (String) tokenInfo.get("token");
						}
						if (TextUtils.isEmpty(token)) {
							f.delete();
						}
					}
				}
				if (token == null) {//本地缓存的为空再从服务端请求
					// fetchToken returns true on failure, so the && chain makes up to three
					// attempts and stops at the first success.
					boolean result = fetchToken(f.getPath()) && fetchToken(f.getPath()) && fetchToken(f.getPath());
					ErrorReporter.getInstance().d("requestToken result = " + (!result));
				}
				// Stamped even when every fetch failed, which also blocks another forced refresh
				// for 60 s.
				tokenTime = SystemClock.elapsedRealtime();
			}
		}
		// Returned outside the lock and may be null.
		return tokenInfo;
	}
	/**
	 * 清空Token
	 */
	public static void clearToken() {
		// Only token and the file are cleared; the next refreshToken(false) finds both gone and
		// fetches from paramSource.
		synchronized (tokenLock) {
			token = null;
			File f = new File(MobSDK.getContext().getCacheDir(), ".token");
			f.delete();
		}
	}
	/**
	 * 从服务端获取Token
	 * @return 获取失败时返回true
	 */
	private static boolean fetchToken(String filePath) {
		// Called under tokenLock from refreshToken; overwrites tokenInfo even with null.
		tokenInfo = paramSource.getLoginParams();
		if (tokenInfo != null) {
			token = (String) tokenInfo.get("token");
		}
		if (TextUtils.isEmpty(token)) {
			// Pause before the caller's next attempt: 500 ms, or the login action's frequency when
			// the config sets one above 0.
			int frequency = 500; //默认异常时，请求间隔为500ms
			if (config != null) { //本地配置存在
				HashMap<String, Object> configActions = (HashMap<String, Object>) config.get("actions");
				if (configActions != null) {
					HashMap<String, Object> configLogin = (HashMap<String, Object>) configActions.get("login");
					if (configLogin != null) {
						int frce= ResHelper.forceCast(configLogin.get("frequency"), 0);
						if (frce>0){
							frequency = frce;
						}
					}
				}
			}
			try {
				Thread.sleep(frequency);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return true;
		}
		// Saved so a later process can load the token from the file instead of fetching it.
		ResHelper.saveObjectToFile(filePath, tokenInfo);
		return false;
	}
	/**
	 * Loads lazily under configLock; config stays null until a load succeeds, so each later call
	 * tries again.
	 */
	public static HashMap<String, Object> getConfig() {
		synchronized (configLock) {
			if (config == null) {
				try {
					File f = new File(MobSDK.getContext().getCacheDir(), ".config");
					HashMap<String, Object> configs = null;
					if (f.exists()) {
						configs = (HashMap<String, Object>) ResHelper.readObjectFromFile(f.getPath());
						if (configs == null || configs.isEmpty()) {
							f.delete();
						}
					}
					if (configs == null || configs.isEmpty()) {
						// Same three-attempt pattern as the token; on success fetchAndSaveConfig
						// sets config itself.
						boolean result = fetchAndSaveConfig(f.getPath()) && fetchAndSaveConfig(f.getPath()) &&
							fetchAndSaveConfig(f.getPath());
						ErrorReporter.getInstance().d("requestConfig result = " + result);
					} else {
						// 如果配置本地保存超过1小时了, 则重新取云端配置
						long localSaveTime = ResHelper.forceCast(configs.get("localSaveTime"), 0L);
						// A file older than 3600 * 1000 ms (one hour) is refetched; if that fetch
						// is empty, the stale configs are still used.
						if (System.currentTimeMillis() - localSaveTime > 3600 * 1000) {
							HashMap<String, Object> newConfigs = paramSource.getConfigParams();
							if (newConfigs != null && !newConfigs.isEmpty()) {
								newConfigs.put("localSaveTime", System.currentTimeMillis());
								ResHelper.saveObjectToFile(f.getPath(), newConfigs);
								configs = newConfigs;
							}
						}
						config = configs;
					}
				} catch (Throwable t) {
					ErrorReporter.getInstance().d(t);
				}
			}
		}
		return config;
	}
	@SuppressWarnings("unchecked")
	private static boolean fetchAndSaveConfig(String filePath) {
		// On failure it waits 200 ms, or the conf action's frequency if config already sets one,
		// before the caller's next attempt.
		HashMap<String, Object> params = paramSource.getConfigParams();
		if (params == null || params.isEmpty()) {
			int frequency = 200; //默认异常时，请求间隔为200ms
			if (config != null) { //本地配置存在
				HashMap<String, Object> configActions = (HashMap<String, Object>) config.get("actions");
				if (configActions != null) {
					HashMap<String, Object> configLogin = (HashMap<String, Object>) configActions.get("conf");
					if (configLogin != null) {
						int frce= ResHelper.forceCast(configLogin.get("frequency"), 0);
						if (frce>0){
							frequency = frce;
						}
					}
				}
			}
			try {
				Thread.sleep(frequency);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return true;
		}
		// Stamped so getConfig can apply its one-hour expiry on a later load.
		params.put("localSaveTime", System.currentTimeMillis());
		ResHelper.saveObjectToFile(filePath, params);
		config = params;
		return false;
	}
	/**
	 * Reads config without loading it, so this is 0 until some request has loaded the config, or
	 * when "heartbeat" is missing.
	 */
	public static int getHeartbeatInterval() {
		if (config != null) {
			return ResHelper.forceCast(config.get("heartbeat"), 0);
		}
		return 0;
	}
	/** 生成一个随机的密钥 */
	public static byte[] generateKey() {
		// One random long is 8 bytes, which become 16 hex characters and so 16 ASCII bytes, the
		// AES-128 key size. If the length check fails, a fixed 16-byte key is used.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		Random r = new SecureRandom();
		try {
			dos.writeLong(r.nextLong());
			byte[] data = baos.toByteArray();
			String key = Data.byteToHex(data);
			if (key.length() == 16) {
				return key.getBytes();
			}
		} catch(Throwable t) {
			ErrorReporter.getInstance().d(t);
		} finally {
			try {
				dos.close();
			} catch(Throwable t) {
				ErrorReporter.getInstance().d(t);
			}
		}
		return "ar1xcsbglilzpjs5".getBytes(); // 生成失败时使用的默认密钥
	}
	/** 加密要发送的包内容 */
	public static byte[] encryptPayload(byte[] key, String payload, boolean gzip) throws Throwable {
		// The gzip stream is closed before toByteArray so its trailer is written into baos.
		byte[] data = payload.getBytes("utf-8");
		if (gzip) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GZIPOutputStream gos = new GZIPOutputStream(baos);
			BufferedOutputStream bos = new BufferedOutputStream(gos);
			bos.write(data);
			bos.flush();
			bos.close();
			data = baos.toByteArray();
		}
		return Data.AES128Encode(key, data);
	}
	/** 使用rsa加密长连接的密钥 */
	public static String encryptWithRsa(byte[] key) throws Throwable {
		// Precondition: refreshToken must have loaded tokenInfo holding hex strings "rsaE" and
		// "rsaM".
		MobRSA rsa = new MobRSA(1024);
		BigInteger publicKeyE = new BigInteger((String) tokenInfo.get("rsaE"), 16); // 服务端随登录token下发的公钥
		BigInteger publicKeyM = new BigInteger((String) tokenInfo.get("rsaM"), 16);
		byte[] data = rsa.encode(key, publicKeyE, publicKeyM);
		return Data.byteToHex(data);
	}
	/** 解密收到的包内容 */
	public static String decryptAes(byte[] key, byte[] data, boolean gzip) throws Throwable {
		// Reverses encryptPayload: decrypt, then gunzip if gzip is set. trim drops leading and
		// trailing characters up to U+0020.
		data = Data.AES128Decode(key, data);
		String payload;
		if (gzip) {
			payload = new String(gunzip(data), "utf-8");
		} else {
			payload = new String(data, "utf-8");
		}
		return payload.trim();
	}
	public static final byte[] gunzip(byte[] gzip) throws Throwable {
		ByteArrayInputStream bais = new ByteArrayInputStream(gzip);
		GZIPInputStream gis = new GZIPInputStream(bais);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		// Reads in 1 KB chunks until read returns 0 or less, -1 at the end of the stream.
		while (true) {
			int len = gis.read(buf);
			if (len > 0) {
				baos.write(buf, 0, len);
				continue;
			}
			break;
		}
		baos.close();
		gis.close();
		return baos.toByteArray();
	}
	/**
	 * Synchronized lazy creation, so all threads share one communicator built from the fixed hex
	 * key parts below.
	 */
	private synchronized static MobCommunicator getCommunicator() {
		if (communicator == null) {
			String publicKeyE = "b8e799f67a1eef8cc6f0969195b29293fa2c6a62c5f8b8e40b43fc11899b4949bb9807c977fd9826da46" +
					"94aa36d46fac191d47587d21207d0495511e065d4df75a34b3852aa4f6c527d34abb45ecec3ed01386cb29a763bdacbc28ee00" +
					"f605e5dda70ce50ab168529a04d6909411375770554227922a45eb6900298840163d9";
			String publicKeyM = "2de0c7cd6bbd0fbd03ca237ca2dd104d0e97de1a5bd57dde6c855efab8001fa8e9ee5ea90a8132738095" +
					"e2c0d7b13d7f5d928d1e005396234b332d1868da8458142f29472f3ff5b832f583ce2f1d7533b5f222e29d59bff3c9c8345e27b8dcc" +
					"13fb2b71b4509dc3e31cfbde25c9c0c3af3729ed98235f1ef4d9366d6fb64f4b7";
			communicator = new MobCommunicator(1024, publicKeyE, publicKeyM);
		}
		return communicator;
	}
	public static String getDuid() {
		synchronized (deviceLock) {
			if (duid == null) {
				// Cached for the life of the process; a null result is retried on the next call.
				duid = DeviceAuthorizer.authorize(new MOBIM());
			}
		}
		return duid;
	}
	/**
	 * Starting map for a request; the entry points then add duid, muid and token as needed.
	 */
	protected static HashMap<String, Object> getBaseParams() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appkey", MobSDK.getAppkey());
		params.put("sdkver", MobIM.SDK_VERSION_CODE);
		params.put("plat", 1);
		return params;
	}
	public static class JsonHelper extends com.mob.imsdk.biz.JsonHelper {
	}
	/**
	 * The token map from getLoginParams is read for "token", "rsaE" and "rsaM".
	 */
	interface ParamSource {
		HashMap<String, Object> getLoginParams();
		HashMap<String, Object> getConfigParams();
	}
	// 初始化方法
	static {
		// Static initializers run in textual order, so every static field above is set before
		// InitTask is queued.
		TaskExecutor.execute(new InitTask());
	}
}
