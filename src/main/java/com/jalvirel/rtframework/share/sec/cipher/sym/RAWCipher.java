/*
 * Implements both symmetric key conversions on the raw key bytes, with no key factory or
 * derivation.
 */
package com.jalvirel.rtframework.share.sec.cipher.sym;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public abstract class RAWCipher extends SymCipher
{
	protected RAWCipher(String alg)
	{
		super(alg);
	}
	public SecretKey bytes2Key_javaFormat(byte[] keyBytes)
			throws InvalidKeyException,
			NoSuchAlgorithmException,
			InvalidKeySpecException {
		// SecretKeySpec rejects a null or empty array with IllegalArgumentException.
		return new SecretKeySpec(keyBytes, m_sAlgorithm);
	}

	public byte[] key2Bytes_javaFormat(SecretKey key)
			throws NoSuchAlgorithmException,
			InvalidKeySpecException {
		// For a SecretKeySpec this returns the bytes it was built from, so the two methods
		// round-trip.
		return key.getEncoded();
	}

}
