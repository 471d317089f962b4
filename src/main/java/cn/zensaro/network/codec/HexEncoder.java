/*
 * Turns bytes into lowercase hex characters, two per byte.
 */
package cn.zensaro.network.codec;

public final class HexEncoder {
    public static char[] encode(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking after the shift drops sign extension: byte -1 gives 'f','f'.
            out[2 * i] = Character.forDigit((bytes[i] >> 4) & 0xf, 16);
            out[2 * i + 1] = Character.forDigit(bytes[i] & 0xf, 16);
        }
        return out;
    }
}
