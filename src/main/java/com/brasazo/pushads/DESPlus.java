/*
 * Turns config lines into hex text and back: encrypt and decrypt build their Cipher from the same
 * factory, so both sides always use one key and one mode, and decrypt undoes each encrypt step in
 * reverse order.
 */
package com.brasazo.pushads;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The config format: DES/ECB/PKCS5Padding over UTF-8, written as hex. */
public class DESPlus {
	private static final String KEY = "Jp8aD5w!";

	/**
	 * A new Cipher on each call means concurrent callers never share one; the key's eight UTF-8
	 * bytes form the DES key.
	 */
	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY.getBytes("UTF-8"), "DES"));
		return cipher;
	}

	public static String encrypt(String plain) throws Exception {
		StringBuilder hex = new StringBuilder();
		// PKCS5 padding rounds up to whole 8-byte blocks, so a 5-byte line gives 8 bytes, or 16
		// hex characters; %02x writes a byte of -1 as ff.
		for (byte b : cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes("UTF-8")))
			hex.append(String.format("%02x", b));
		return hex.toString();
	}

	public static String decrypt(String hex) throws Exception {
		// An odd length drops the last digit, a non-hex pair throws NumberFormatException, and a
		// byte count that is not a multiple of 8 makes doFinal throw.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(bytes), "UTF-8");
	}
}
