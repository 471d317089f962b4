/*
 * Supplies a fixed tag string to a logger base class; the tag is rebuilt once at class load from a
 * stored char sequence and interned.
 */
package cn.zensaro.log;

import cn.jiguang.api.BaseLogger;

public final class JMessageLogger extends BaseLogger {
	private static final String strings;

	@Override
	public final String getCommonTag() {
		return strings;
	}

	static {
		char[] decodeChars = "".toCharArray();
		int finalLength = decodeChars.length;
		int index = 0;
		do {
			char currentChar = decodeChars[index];
			// Each char is XORed with one of five masks, chosen by its index modulo 5.
			int keyPosition = index % 5;
			char mask;
			switch (keyPosition) {
				case 0:
					mask = 124;
					break;
				case 1:
					mask = 97;
					break;
				case 2:
					mask = 61;
					break;
				case 3:
					mask = 82;
					break;
				default:
					mask = 74;
					break;
			}
			decodeChars[index] = (char) (currentChar ^ mask);
			index++;
		} while (finalLength > index);
		strings=new String(decodeChars).intern();
	}
}
