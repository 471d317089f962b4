/*
 * Replacement for the Mob tools RSA helper: raw RSA of the data read as a positive number,
 * c = data^e mod m, with a public exponent e and modulus m.
 */
package com.mob.tools.utils;

import java.math.BigInteger;

public class MobRSA {
	public MobRSA(int bits) {
	}

	public byte[] encode(byte[] data, BigInteger e, BigInteger m) {
		return new BigInteger(1, data).modPow(e, m).toByteArray();
	}
}
