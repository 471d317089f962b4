/*
 * Static string helpers that join ids and path pieces, split paths on the platform file separator,
 * hex-encode bytes and digests, build ids and keys, and parse small JSON payloads into JsonModels
 * types. Log tags, messages, separators, the digest algorithm name, and a class and method name
 * used through reflection all come from the strings table. The static initializer fills that table
 * once, at class load, together with hexDigits and hexTable, and every method that reads them
 * depends on it. Apart from those tables the methods share no state.
 */
package cn.zensaro.biz.callback;

import android.text.TextUtils;

import cn.zensaro.common.log.Logger;
import cn.zensaro.biz.JMessageApp;
import cn.zensaro.biz.UserSession;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.zensaro.network.codec.HexEncoder;
import cn.zensaro.util.JsonUtil;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Final holder of static members only; any failure in the static initializer makes every later use
 * of the class fail with NoClassDefFoundError.
 */
public final class StringHelper {

	/**
	 * Returns null for a null or empty collection; otherwise writes homedir, then strings[13],
	 * then each id in the collection's iteration order, so an unordered set gives no fixed id
	 * order.
	 */
	public static String joinIds(String homedir, Collection<Long> groupIds) {
		if (groupIds == null || groupIds.size() <= 0) {
			return null;
		}
		StringBuilder idsBuilder = new StringBuilder();
		idsBuilder.append(homedir);
		idsBuilder.append(strings[13]);
		for (Iterator<Long> gid = groupIds.iterator(); gid.hasNext();) {
			idsBuilder.append(gid.next());
			idsBuilder.append(gid.hasNext() ? "" : "");
		}
		return idsBuilder.toString();
	}

	/**
	 * Expects relativePath to split on File.separator into at least five segments: segment 3
	 * becomes the app key and rawPath starts at segment 4's text. Fewer segments throw
	 * ArrayIndexOutOfBoundsException, which is not caught. Returns null for empty input or any
	 * caught reflection failure.
	 */
	public static String resolveRemotePath(String relativePath, boolean enrich) {
		if (TextUtils.isEmpty(relativePath)) {
			return null;
		}

		String[] split = relativePath.split(File.separator);
		String appKey = split[3];
		String rawPath = relativePath.substring(relativePath.indexOf(split[4]));
		String suffixText = "";
		if (enrich) {
			// Pick the suffix whose density bucket is closest to the device density.
			float density = JMessageApp.density;
			// Example: density 2.625 gives diffs 1.125, 0.625 and 0.375, so min equals diff30 and
			// strings[22] is chosen; density 1.0 gives min diff15 and falls to strings[17].
			float diff15 = Math.abs(1.5f - density);
			float diff20 = Math.abs(2.0f - density);
			float diff30 = Math.abs(3.0f - density);
			float min = Math.min(Math.min(diff15, diff20), diff30);
			Logger.debug(strings[2], strings[15] + density + strings[16] + min);
			// Ties go to the earlier test: density 2.5 makes diff20 and diff30 both 0.5, and the
			// diff20 branch wins.
			if (min == diff20) {
				suffixText = strings[21];
			} else if (min == diff30) {
				suffixText = strings[22];
			} else {
				suffixText = strings[17];
			}
		}

		String resolvedUrl;
		if (rawPath.contains("")) {
			resolvedUrl = rawPath.substring(0, rawPath.lastIndexOf(""))
					+ suffixText
					+ rawPath.substring(rawPath.lastIndexOf(""));
		} else {
			resolvedUrl = rawPath + suffixText;
		}
		Logger.debug(strings[2], strings[20] + relativePath + strings[19] + appKey + strings[14] + resolvedUrl);

		// A new resolver instance is built on every call from JMessageApp.resolverKey and
		// resolverMode, then its declared method strings[23] receives {appKey, resolvedUrl}. The
		// listed checked exceptions are printed and fall through to null, while unchecked ones
		// such as ClassCastException propagate.
		try {
			Class<?> resolverClass = Class.forName(strings[18]);
			Constructor<?> constructor = resolverClass.getConstructor(new Class[] { String.class,  Integer.TYPE });
			Object object = constructor.newInstance(new Object[] { JMessageApp.resolverKey,  JMessageApp.resolverMode });
			String[] paramList = new String[] { appKey, resolvedUrl };
			Method method = resolverClass.getDeclaredMethod(strings[23], new Class[] { String[].class });
			// Wrapping paramList in an Object[] passes it as the single String[] argument instead
			// of letting invoke spread it as the varargs array.
			return (String) method.invoke(object, new Object[] { paramList });
		} catch (InstantiationException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		} catch (InvocationTargetException e1) {
			e1.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Prefixes strings[24] to basePath and appends each piece, with File.separator only between
	 * pieces; with no pieces the result is strings[24] plus basePath, and a null basePath becomes
	 * the text "null".
	 */
	public static String joinPath(String basePath, String... rest) {
		String result = strings[24] + basePath;
		for (int idx = 0; idx <= rest.length - 1; idx++) {
			if (idx == 0) {
				result = result + "" + rest[idx];
			} else {
				result = result + File.separator + rest[idx];
			}
		}
		return result;
	}
	
	/**
	 * A null filePath throws NullPointerException; no match returns null.
	 */
	public static String baseName(String filePath) {
		int index = filePath.lastIndexOf("");
		if (index == -1) {
			return null;
		}
		return filePath.substring(index + 1);
	}
	
	/**
	 * Every word but the last is followed by strings[26], the divider and a space, and the last by
	 * strings[25]; for a, b, c the result is a+s26+s27+" "+b+s26+s27+" "+c+s25. No arguments give
	 * an empty string.
	 */
	public static String joinWords(String... last) {
		String blank = " ";
		String divider = strings[27];
		StringBuilder joinedStr = new StringBuilder();
		for (int i = 0, n = last.length; i < n;) {
			if (i != n - 1) {
				joinedStr.append(last[i] + strings[26] + divider + blank);
			} else {
				joinedStr.append(last[i] + strings[25]);
			}
			i++;
		}
		return joinedStr.toString();
	}

	
	/**
	 * Writes two hex digits and a space per byte, so output is three characters per byte; null
	 * gives an empty string, not null.
	 */
	public static String toHex(byte[] b) {
		if (b == null) {
			return "";
		}
		StringBuffer stringBuffer = new StringBuffer(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			appendHexByte(stringBuffer, b[i]);
			stringBuffer.append(' ');
		}
		return stringBuffer.toString();
	}

	/**
	 * value is sign-extended, and the mask keeps only one nibble: for byte -85, -85 >> 4 is -6 and
	 * & 0xf gives 10, while -85 & 0xf gives 11.
	 */
	private static void appendHexByte(StringBuffer stringbuffer, byte value) {
		int x = value;
		stringbuffer.append(hexDigits.charAt(x >> 4 & 0xf));
		stringbuffer.append(hexDigits.charAt(x & 0xf));
	}
	
	/**
	 * Needs 16 entries because md5HexOfBytes indexes it with nibbles 0 to 15.
	 */
	private static final String hexTable[];
	/**
	 * Indexed 0 to 15 by appendHexByte; assigned once in the static initializer.
	 */
	private static String hexDigits;


	public static boolean isEmptySequence(CharSequence cs) {
		return (cs == null || cs.length() == 0);
	}

	/**
	 * trim removes every character up to U+0020, so a string of spaces and tabs counts as blank.
	 */
	public static boolean isBlank(String str) {
		if (str == null) {
			return true;
		}
		if (str.length() == 0) {
			return true;
		}
		return str.trim().length() == 0;
	}

	/**
	 * Returns null for null or empty input and when the algorithm named strings[12] is
	 * unavailable; getBytes uses the default charset, so the digest of non-ASCII text depends on
	 * it.
	 */
	public static String md5Hex(String string) {
		if (string == null || "".equals(string)) {
			return null;
		}

		try {
			MessageDigest messageDigest = MessageDigest
					.getInstance(strings[12]);
			messageDigest.update(string.getBytes());
			return bufferToHex(messageDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

	/**
	 * Two hex digits per byte with no separators, unlike toHex.
	 */
	private static String bufferToHex(byte bytes[]) {
		if (bytes == null)
			return "";
		StringBuffer stringBuffer = new StringBuffer(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			appendHexByte(stringBuffer, bytes[i]);
		}
		return stringBuffer.toString();
	}
	
	/**
	 * Uses the same algorithm as md5Hex but maps digits through hexTable. Any exception is printed
	 * and leaves result null.
	 */
	public static String md5HexOfBytes(byte[] source) {
		String result = null;
		try {
			byte[] b = MessageDigest.getInstance(strings[12]).digest(
					source);
			StringBuffer sb = new StringBuffer();
			for (int i = 0, n = b.length; i < n;) {
				int c = b[i];
				// Maps the signed byte into 0 to 255: -85 becomes 171, giving d1 10 and d2 11.
				if (c < 0) {
					c += 256;
				}
				int d1 = c / 16, d2 = c % 16;
				sb.append(hexTable[d1]);
				sb.append(hexTable[d2]);
				i++;
			}
			result = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The argument is evaluated before String.valueOf, so if getUid returns a number the three
	 * values are added, not concatenated. A null from md5Hex becomes the text "null" when appkey
	 * is appended; the untrimmed appkey is appended, but only when its trimmed form is non-empty.
	 */
	public static String generateId(String appkey) {
		String id = md5Hex(String.valueOf(UserSession.getUid()
				+ System.currentTimeMillis()
				+ new Random().nextInt(1000)));
		if (appkey != null && !TextUtils.isEmpty(appkey.trim())) {
			id = id + "" + appkey;
		}
		return id;
	}
	
	/**
	 * Null appkey or token becomes "null" text; bytes use the default charset before encoding, and
	 * strings[11] prefixes the result.
	 */
	public static String digestPair(String appkey, String token) {
		String bytes = appkey + "" + token;
		return new StringBuilder(strings[11]).append(String.valueOf(
				HexEncoder.encode(bytes.getBytes()))).toString();
	}

	/**
	 * Builds strings[10], appid, strings[9], appkey in that order, appending token only when
	 * non-null; null appid or appkey appears as "null".
	 */
	public static String buildKey(String appkey, String appid, String token) {
		String formatKey = new StringBuilder(strings[10]).append(appid)
				.append(strings[9]).append(appkey).toString();
		if (token != null) {
			formatKey = formatKey + "" + token;
		}
		return formatKey;
	}
	
	/**
	 * Holds 28 entries, indexes 0 to 27, all read by the methods above and below; assigned only
	 * once, in the initializer.
	 */
	private static final String[] strings;
	
	// Decodes the obfuscated string table, the hex digits and the hex table.
	static {
        String[] decoded = new String[28];
        int size = 0;
        String key = "";
        // Each pass transforms key, interns the result, stores it at decoded[size] and advances
        // size; the pass with size 27 stores the last entry and leaves through the labeled break.
        decode:
        for (;;) {
            char[] stringChars = key.toCharArray();
            for (int i = 0, length = stringChars.length; length > i; ++i) {
                // The XOR value cycles with period five over the character index; applying the
                // same XOR twice gives back the input.
                stringChars[i] ^= (i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2)
                        ? ((i % 5 != 3) ? 93 : 24) : 52) : 35) : 5;
            }
            String string = new String(stringChars).intern();
            switch (size) {
                case 0:
                    key = "";
                    size = 1;
                    decoded[0] = string;
                    continue;
                case 1:
                    key = "";
                    size = 2;
                    decoded[1] = string;
                    continue;
                case 2:
                    key = "";
                    size = 3;
                    decoded[2] = string;
                    continue;
                case 3:
                    key = "";
                    size = 4;
                    decoded[3] = string;
                    continue;
                case 4:
                    key = "";
                    size = 5;
                    decoded[4] = string;
                    continue;
                case 5:
                    key = "";
                    size = 6;
                    decoded[5] = string;
                    continue;
                case 6:
                    key = "";
                    size = 7;
                    decoded[6] = string;
                    continue;
                case 7:
                    key = "";
                    size = 8;
                    decoded[7] = string;
                    continue;
                case 8:
                    key = "";
                    size = 9;
                    decoded[8] = string;
                    continue;
                case 9:
                    key = "";
                    size = 10;
                    decoded[9] = string;
                    continue;
                case 10:
                    key = "";
                    size = 11;
                    decoded[10] = string;
                    continue;
                case 11:
                    key = "";
                    size = 12;
                    decoded[11] = string;
                    continue;
                case 12:
                    key = "";
                    size = 13;
                    decoded[12] = string;
                    continue;
                case 13:
                    key = "";
                    size = 14;
                    decoded[13] = string;
                    continue;
                case 14:
                    key = "";
                    size = 15;
                    decoded[14] = string;
                    continue;
                case 15:
                    key = "";
                    size = 16;
                    decoded[15] = string;
                    continue;
                case 16:
                    key = "";
                    size = 17;
                    decoded[16] = string;
                    continue;
                case 17:
                    key = "";
                    size = 18;
                    decoded[17] = string;
                    continue;
                case 18:
                    key = "";
                    size = 19;
                    decoded[18] = string;
                    continue;
                case 19:
                    key = "";
                    size = 20;
                    decoded[19] = string;
                    continue;
                case 20:
                    key = "";
                    size = 21;
                    decoded[20] = string;
                    continue;
                case 21:
                    key = "";
                    size = 22;
                    decoded[21] = string;
                    continue;
                case 22:
                    key = "";
                    size = 23;
                    decoded[22] = string;
                    continue;
                case 23:
                    key = "";
                    size = 24;
                    decoded[23] = string;
                    continue;
                case 24:
                    key = "";
                    size = 25;
                    decoded[24] = string;
                    continue;
                case 25:
                    key = "";
                    size = 26;
                    decoded[25] = string;
                    continue;
                case 26:
                    key = "";
                    size = 27;
                    decoded[26] = string;
                    continue;
                case 27:
                    decoded[27] = string;

                    // The table is published only after all 28 slots are filled, and hexDigits
                    // goes through the same per-character transform.
                    strings = decoded;
                    char[] stringChars1 = "".toCharArray();
                    for (int i1 = 0, number = stringChars1.length; number > i1; ++i1) {
                        stringChars1[i1] ^= (i1 % 5 != 0) ? ((i1 % 5 != 1) ? ((i1 % 5 != 2)
                                ? ((i1 % 5 != 3) ? 93 : 24) : 52) : 35) : 5;
                    }
                    hexDigits = new String(stringChars1).intern();
                    hexTable = new String[] { "", "", "",
                            "", "", "", "", "", "", "", "", "", "",
                            "", "", "" };
                    break decode;
            }
        }
    }
	
	/**
	 * Pattern.quote makes the separator literal; a leading separator yields an empty first
	 * segment, so "/a/b" gives "".
	 */
	public static String firstSegment(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		return path.split(Pattern.quote(File.separator))[0];
	}

	public static String secondSegment(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		String[] split = path.split(File.separator);
		// Splits without quoting; "/a/b" gives "a", and a path with no separator gives null.
		return split.length <= 1 ? null : split[1];
	}

	public static String lastSegment(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		// split drops trailing empty strings, so "a/b/" gives "b", and a path made only of
		// separators yields an empty array and so null.
		String[] split = path.split(Pattern.quote(File.separator));
		if (split.length <= 0) {
			return null;
		} else {
			return split[split.length - 1];
		}
	}

	/**
	 * Returns 0 for empty json or a missing new_owner; unlike the parsers below, parse errors are
	 * not caught, and longValue truncates any fraction.
	 */
	public static long parseNewOwner(String json) {
		if (!TextUtils.isEmpty(json)) {
			JsonModels.NewOwnerDescription newOwnerDescription = JsonUtil
					.fromJson(json, JsonModels.NewOwnerDescription.class);
			Logger.debug(strings[2], strings[4] + json
					+ strings[5]
					+ newOwnerDescription.new_owner);
			Number newOwner = newOwnerDescription.new_owner;
			if (newOwner == null)
				return 0;
			return newOwner.longValue();
		}
		return 0;
	}

	/**
	 * Any parsing or logging exception is logged with strings[0] and yields null.
	 */
	public static JsonModels.UpdateEntity parseUpdateEntity(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		} else {
			try {
				JsonModels.UpdateEntity updateEntity = JsonUtil.fromJson(json,
						JsonModels.UpdateEntity.class);
				Logger.debug(strings[2], strings[1] + json
						+ strings[3]
						+ updateEntity);
				return updateEntity;
			} catch (Exception e) {
				Logger.warn(strings[2], strings[0]
						+ e.getMessage());
				return null;
			}
		}
	}

	/**
	 * Returns null for empty input, on any exception, or when the nickname field is absent.
	 */
	public static String parseNickname(String content) {
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		try {
			JsonModels.NicknameDescription
					nicknameDescription = JsonUtil.fromJson(content,
							JsonModels.NicknameDescription.class);
			Logger.debug(strings[2], strings[6] + content
					+ strings[8]
					+ nicknameDescription.nickname);
			return nicknameDescription.nickname;
		} catch (Exception e) {
			Logger.warn(strings[2], strings[7]
					+ e.getMessage());
		}
		return null;
	}

}
