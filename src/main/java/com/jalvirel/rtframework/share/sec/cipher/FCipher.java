/*
 * Enumerates the supported ciphers, each constant wrapping one cipher object whose algorithm name
 * drives key generation and lookup. The key conversion and generation methods check whether that
 * object is symmetric or asymmetric and return null on the wrong kind, as genKeyPair does on AES
 * or genKey on RSA. Encryption is delegated to CipherUtil, using either a caller-chosen
 * transformation or one derived from the key's algorithm.
 */
package com.jalvirel.rtframework.share.sec.cipher;

import com.jalvirel.rtframework.share.log.FLog;
import com.jalvirel.rtframework.share.sec.CipherUtil;
import com.jalvirel.rtframework.share.sec.cipher.asym.AsymCipher;
import com.jalvirel.rtframework.share.sec.cipher.asym.RSACipher;
import com.jalvirel.rtframework.share.sec.cipher.sym.AESCipher;
import com.jalvirel.rtframework.share.sec.cipher.sym.SymCipher;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public enum FCipher {
	AES(new AESCipher()), RSA(new RSACipher());

	/**
	 * Set once per constant by the constructor, and every symmetric or asymmetric type check below
	 * reads it.
	 */
	BaseCipher m_cipher;

	FCipher(BaseCipher cr) {
		m_cipher = cr;
	}

	// 公钥加密用RSA/ECB/PKCS1Padding
	// 私钥解密用RSA/ECB/PKCS1Padding
	// AES/CBC/NoPadding

	private SecretKey _genKey(byte[] seedBytes, int keySize) {
		if (!(m_cipher instanceof SymCipher)) {
			return null;
		}
		try {
			KeyGenerator keygen = KeyGenerator.getInstance(getAlgorithm());
			SecureRandom random = seedBytes == null ? new SecureRandom() : new SecureRandom(seedBytes);
			keygen.init(random);
			// A positive size triggers a second init, which sets the key size and uses the
			// generator's default randomness in place of the SecureRandom given above. genKey(int)
			// is the only caller that passes a size, and it always passes a null seed.
			if (keySize > 0) {
				keygen.init(keySize);
			}
			return keygen.generateKey();
		} catch (NoSuchAlgorithmException e) {
			FLog.assertException(e);
		}
		return null;
	}

	/**
	 * Returns the constant whose algorithm name equals the argument exactly, or null if none
	 * matches.
	 */
	static FCipher get(String transModel) {
		for (FCipher c : values()) {
			if (c.m_cipher.getAlgorithm().equals(transModel)) {
				return c;
			}
		}
		return null;
	}

	public SecretKey bytes2Key_javaFormat(byte[] keyData) throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException {
		if (!(m_cipher instanceof SymCipher)) {
			return null;
		}
		return ((SymCipher) m_cipher).bytes2Key_javaFormat(keyData);
	}

	public PrivateKey bytes2PrivKey_djFormat(byte[] keyData) throws NoSuchAlgorithmException, InvalidKeySpecException {
		if (!(m_cipher instanceof AsymCipher)) {
			return null;
		}
		return ((AsymCipher) m_cipher).bytes2PrivKey_djFormat(keyData);
	}

	public PublicKey bytes2PubKey_djFormat(byte[] keyData) throws NoSuchAlgorithmException, InvalidKeySpecException {
		if (!(m_cipher instanceof AsymCipher)) {
			return null;
		}
		return ((AsymCipher) m_cipher).bytes2PubKey_djFormat(keyData);
	}

	/**
	 * Uses the given transformation as is. The zero padding and IV handling in CipherUtil still
	 * depend only on the key's algorithm.
	 */
	public byte[] decrypt(Key key, String al, byte[] in, Object... ivOps) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException,
			InvalidAlgorithmParameterException {
		return CipherUtil.decrypt(key, al, in, ivOps);
	}

	public byte[] encrypt(Key key, String al, byte[] in, Object... ivOps) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException,
			InvalidAlgorithmParameterException {
		return CipherUtil.encrypt(key, al, in, ivOps);
	}

	/**
	 * Seeds the key generator's SecureRandom with these bytes and leaves the key size at the
	 * provider default.
	 */
	public SecretKey genKey(byte[] seedBytes) {
		return _genKey(seedBytes, 0);
	}

	public SecretKey genKey() {
		return _genKey(null, 0);
	}

	public SecretKey genKey(int keySize) {
		return _genKey(null, keySize);
	}

	public KeyPair genKeyPair() {
		if (!(m_cipher instanceof AsymCipher)) {
			return null;
		}
		try {
			KeyPairGenerator keyGen = KeyPairGenerator.getInstance(getAlgorithm());
			return keyGen.generateKeyPair();
		} catch (NoSuchAlgorithmException e) {
			FLog.assertException(e);
		}
		return null;
	}

	String getAlgorithm() {
		return m_cipher.getAlgorithm();
	}

	String getKeyAlgorithm(Key key) {
		return key.getAlgorithm();
	}

	/**
	 * Maps a key's algorithm to a full transformation: an AES key gives AES/CBC/NoPadding and an
	 * RSA key gives RSA/ECB/PKCS1Padding. Any other algorithm gives null.
	 */
	String getAlgorithm(Key key) {
		String al = key.getAlgorithm();// 返回算法如果是RSA，依然为RSA,上面的RSA/ECB/PKCS1Padding,只能显示加密模式
		if (al.equals("AES")) {
			return "AES/CBC/NoPadding";
		} else if (al.equals("RSA")) {
			return "RSA/ECB/PKCS1Padding";
		}
		return null;
	}

	public BaseCipher getCipher() {
		return m_cipher;
	}

	// 在javacstyle的密钥输出字节码。
	public byte[] key2Bytes_javaFormat(SecretKey key) throws NoSuchAlgorithmException, InvalidKeySpecException {
		if (!(m_cipher instanceof SymCipher)) {
			return null;
		}
		return ((SymCipher) m_cipher).key2Bytes_javaFormat(key);
	}

	public byte[] privKey2Bytes_djFormat(PrivateKey key) throws NoSuchAlgorithmException, InvalidKeySpecException {
		if (!(m_cipher instanceof AsymCipher)) {
			return null;
		}
		return ((AsymCipher) m_cipher).privKey2Bytes_djFormat(key);
	}

	public byte[] pubKey2Bytes_djFormat(PublicKey key) throws NoSuchAlgorithmException, InvalidKeySpecException {
		if (!(m_cipher instanceof AsymCipher)) {
			return null;
		}
		return ((AsymCipher) m_cipher).pubKey2Bytes_djFormat(key);
	}

	public byte[] decrypt(Key key, byte[] in, Object... ivOps) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException,
			InvalidAlgorithmParameterException {
		return CipherUtil.decrypt(key, getAlgorithm(key), in, ivOps);
	}

	/**
	 * Derives the transformation from the key. For an AES key this is CBC without padding, so
	 * CipherUtil's zero padding on encrypt is what lets inputs of any length through.
	 */
	public byte[] encrypt(Key key, byte[] in, Object... ivOps) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException,
			InvalidAlgorithmParameterException {
		return CipherUtil.encrypt(key, getAlgorithm(key), in, ivOps);
	}
}
