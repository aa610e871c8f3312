package com.quavivex.android.lereader.library.utils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {
	/**
	 * AES (ECB, PKCS5 padding) with the key's UTF-8 bytes, which must be 16, 24 or 32 long.
	 * Returns null when the data or key is unusable.
	 */
	public static byte[] encryptByAES(byte[] data, String key) {
		if (data == null || key == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// The key's length in UTF-8 bytes, not in characters, picks AES-128, 192 or 256. Any
			// other length ends in the catch.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(Charset.forName("UTF-8")), "AES"));
			// Output is padded up to the next multiple of 16 bytes. For example, 20 bytes in give
			// 32 out, and 16 bytes in also give 32.
			return cipher.doFinal(data);
		} catch (Exception e) {
			LogUtil.e("EncryptUtils", e.toString());
			return null;
		}
	}
}
