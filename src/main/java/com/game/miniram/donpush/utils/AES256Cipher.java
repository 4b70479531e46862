/*
 * Encrypts and decrypts strings with AES in CBC mode. Both directions build the same Cipher from
 * the key text, so a value decodes only with the key that encoded it.
 */
package com.game.miniram.donpush.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in CBC mode with PKCS5 padding, the IV taken from the key's first 16 bytes, Base64 text out.
 */
public class AES256Cipher {
	public static String AES_Encode(String text, String key) throws UnsupportedEncodingException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException {
		// The text becomes UTF-8 bytes before encryption, and the result is Base64 with no line
		// breaks.
		byte[] encoded = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8"));
		return Base64.encodeToString(encoded, Base64.NO_WRAP);
	}

	public static String AES_Decode(String text, String key) throws UnsupportedEncodingException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException {
		// The input must be NO_WRAP Base64 of whole 16-byte blocks; a wrong key or damaged text
		// fails in doFinal, typically with BadPaddingException.
		byte[] decoded = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
		return new String(decoded, "UTF-8");
	}

	private static Cipher cipher(int mode, String key) throws UnsupportedEncodingException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {
		byte[] keyData = key.getBytes("UTF-8");
		// Length is counted in UTF-8 bytes, not characters: a 32-character ASCII key gives
		// AES-256, while non-ASCII characters take more bytes and can move the length off 16, 24
		// or 32.
		if (keyData.length != 16 && keyData.length != 24 && keyData.length != 32) {
			throw new InvalidKeyException("An AES key has 16, 24 or 32 bytes, not " + keyData.length);
		}
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The IV repeats the key's first 16 bytes, so the same text under the same key always
		// encrypts to the same output.
		cipher.init(mode, new SecretKeySpec(keyData, "AES"), new IvParameterSpec(Arrays.copyOf(keyData, 16)));
		return cipher;
	}
}
