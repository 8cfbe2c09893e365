/*
 * Abstract base for asymmetric ciphers that passes the algorithm name to BaseCipher and requires
 * subclasses to convert private and public keys to and from djFormat bytes, with one method for
 * each direction and key type.
 */
package com.jalvirel.rtframework.share.sec.cipher.asym;

import com.jalvirel.rtframework.share.sec.cipher.BaseCipher;

import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;

public  abstract class AsymCipher extends BaseCipher
{
	/**
	 * Subclasses can reach the private constructor only through this one, so m_nSize is always 0.
	 */
	protected AsymCipher(String alg)
	{
		this(alg, 0);
	}
	private AsymCipher(String alg, int size)
	{
		super(alg);
		m_nSize = size;
	}
	public abstract PrivateKey bytes2PrivKey_djFormat(byte[] keyBytes) throws NoSuchAlgorithmException, InvalidKeySpecException;

	public abstract PublicKey bytes2PubKey_djFormat(byte[] keyBytes) throws NoSuchAlgorithmException, InvalidKeySpecException;
	public abstract byte[] privKey2Bytes_djFormat(PrivateKey privKey) throws NoSuchAlgorithmException, InvalidKeySpecException;
	public abstract byte[] pubKey2Bytes_djFormat(PublicKey pubKey) throws NoSuchAlgorithmException, InvalidKeySpecException;
	static boolean sm_bRSAUse2048 = false;
	private int m_nSize;

}
