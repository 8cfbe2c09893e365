/*
 * Runs one javax.crypto Cipher pass over a whole buffer. Both encrypt and decrypt go through the
 * shared _encrypt routine, which picks the mode and, for AES keys, zero-pads the input and applies
 * an optional IV. The transformation string comes from the caller, but the AES branch is chosen by
 * the key's algorithm name, not by that string.
 */
package com.jalvirel.rtframework.share.sec;

import com.jalvirel.rtframework.share.log.FLog;
import com.jalvirel.rtframework.share.util.ByteUtil;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;

public class CipherUtil {
	private static byte[] _encrypt(Key key, String al, byte[] in, boolean encrypt, Object... ivOps) throws InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException, InvalidAlgorithmParameterException {
		byte[] ret = null;
		boolean aes = key.getAlgorithm().equals("AES");
		Cipher c = getCipher(al);
		if (encrypt) {
			if (!aes) {
				c.init(Cipher.ENCRYPT_MODE, key);
			} else {
				// zero-pad the input up to a whole number of blocks
				int bkLen = c.getBlockSize();
				// Pads up to the cipher's block size. For a 20-byte input and 16-byte AES blocks,
				// 20 % 16 = 4, so 12 zero bytes are added to make 32 bytes, while a 32-byte input
				// gets none.
				int padding = in.length % bkLen == 0 ? 0 : (bkLen - in.length % bkLen);
				if (padding != 0) {
					in = ByteUtil.concate(in, new byte[padding]);
				}

				// Only the first extra argument is read. A byte array is used as the IV directly,
				// a String is used through its bytes in the platform charset, and anything else
				// initialises the cipher without an IV.
				if (ivOps.length > 0) {
					Object ivOp = ivOps[0];
					if (ivOp instanceof byte[]) {
						c.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec((byte[]) ivOps[0]));
					} else if (ivOp instanceof String) {
						c.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(((String) ivOps[0]).getBytes()));
					} else {
						c.init(Cipher.ENCRYPT_MODE, key);
					}
				} else {
					c.init(Cipher.ENCRYPT_MODE, key);
				}
			}
		} else {// decrypt
			if (!aes) {
				c.init(Cipher.DECRYPT_MODE, key);
			} else {
				// Decryption sets up the IV the same way but strips no padding, so the output
				// keeps any zero bytes added during encryption.
				if (ivOps.length > 0) {
					Object ivOp = ivOps[0];
					if (ivOp instanceof byte[]) {
						c.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec((byte[]) ivOps[0]));
					} else if (ivOp instanceof String) {
						c.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(((String) ivOps[0]).getBytes()));
					} else {
						c.init(Cipher.DECRYPT_MODE, key);
					}
				} else {
					c.init(Cipher.DECRYPT_MODE, key);
				}
			}
		}
		ret = c.doFinal(in);
		return ret;
	}

	public static byte[] decrypt(Key key, String al, byte[] in, Object... ivOps) throws InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException, InvalidAlgorithmParameterException {
		return _encrypt(key, al, in, false, ivOps);
	}

	public static byte[] encrypt(Key key, String al, byte[] in, Object... ivOps) throws InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException, InvalidAlgorithmParameterException {
		return _encrypt(key, al, in, true, ivOps);
	}

	private static Cipher getCipher(String transformation) {
		try {
			return Cipher.getInstance(transformation);
		} catch (NoSuchAlgorithmException e) {
			FLog.assertException(e);
		} catch (NoSuchPaddingException e) {
			FLog.assertException(e);
		}
		return null;
	}

}
