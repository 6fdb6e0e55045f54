package com.evvarix.jldd.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 令牌加密, part of the account protocol of the .NET server. The precheck, SMS-code,
 * registration, password-recovery and phone-binding requests carry the device token twice:
 * as tokenCode and as cipherTokenCode = encode(key, tokenCode), where key is the app's key
 * prefix followed by the aESkey_Part of the server's precheck reply. The server checks the
 * pair with the same scheme:
 * <ul>
 * <li>AES/ECB/PKCS5Padding (AES-128);</li>
 * <li>the AES key is the UTF-8 bytes of key, cut to 16 bytes or filled up with zero bytes;</li>
 * <li>the plain text is UTF-8; the cipher text travels as standard Base64 without line breaks.</li>
 * </ul>
 * decode is the inverse, for cipher text received from a server.
 */
public class SimpleCrypto {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * Encrypts plain with key as above. Throws only on a null argument.
	 */
	public static String encode(String key, String plain) {
		try {
			byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(UTF8));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			// AES/ECB/PKCS5Padding with a 16-byte key is always available.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Decrypts Base64 cipher text made by encode with the same key.
	 */
	public static String decode(String key, String encoded) throws GeneralSecurityException {
		byte[] decrypted = cipher(Cipher.DECRYPT_MODE, key).doFinal(
				Base64.decode(encoded, Base64.NO_WRAP));
		return new String(decrypted, UTF8);
	}

	private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
		byte[] keyBytes = Arrays.copyOf(key.getBytes(UTF8), 16);
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
		return cipher;
	}
}
