/*
 * Abstract base for symmetric ciphers that hands the algorithm name to BaseCipher and declares the
 * two conversions between a SecretKey and its javaFormat bytes.
 */
package com.jalvirel.rtframework.share.sec.cipher.sym;

import com.jalvirel.rtframework.share.sec.cipher.BaseCipher;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKey;

public abstract class SymCipher extends BaseCipher
{
	protected SymCipher(String alg)
	{
		super(alg);
	}
	public abstract SecretKey bytes2Key_javaFormat(byte[] keyBytes)
			throws InvalidKeyException,
			NoSuchAlgorithmException,
			InvalidKeySpecException;

	public abstract byte[] key2Bytes_javaFormat(SecretKey key)
			throws NoSuchAlgorithmException,
			InvalidKeySpecException;

}
