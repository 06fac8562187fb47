/*
 * Converts byte arrays to uppercase hexadecimal text, two characters per byte, and converts such
 * text back to bytes.
 */
package org.elrerix.mobilehebut.utils;

/**
 * <p>classname:Encrypt</p>
 * <p>description:字节与十六进制字符串互转（请求参数和应答内容都以UTF-8字节的十六进制传输）</p>
 */
public class Encrypt {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * 字节数组转为大写十六进制字符串
	 */
	public static String byte2hex(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (byte x : b) {
			// The mask strips sign extension: byte 0xA5 is -91, -91 >> 4 is -6, and -6 & 0x0F is
			// 10, which gives "A5".
			sb.append(HEX[(x >> 4) & 0x0F]).append(HEX[x & 0x0F]);
		}
		return sb.toString();
	}

	/**
	 * 十六进制字符串（大小写均可）转为字节数组
	 */
	public static byte[] hex2byte(String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			// "FF" parses to 255 and the cast gives -1. An odd trailing character is dropped, and
			// a non-hex pair throws NumberFormatException.
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}
}
