/*
 * Enumerates the asymmetric algorithms the packet layer accepts by name. Each constant supplies
 * key parsing and encryption with a private or a public key. RSA is the one constant; it builds
 * keys from DER-encoded bytes through the shared RSA cipher and hands encryption to that cipher.
 * Callers look an algorithm up by its string name with get, which gives null for unknown names,
 * and isSupport wraps that check.
 */
package com.jalvirel.rtframework.pkt.cipher;

import com.jalvirel.rtframework.share.log.FLog;
import com.jalvirel.rtframework.share.sec.cipher.FCipher;
import com.jalvirel.rtframework.share.sec.cipher.asym.RSACipher;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public enum Alg {
	RSA("RSA") {
		public byte[] encrypt(PrivateKey key, byte[] by) 
				throws InvalidKeyException,
			         IllegalBlockSizeException,
			         BadPaddingException,
			         InvalidAlgorithmParameterException {
			// Inputs over 200 bytes are refused: an assertion is logged and null is returned
			// instead of ciphertext, so callers must check for null.
			if (by.length > 200) {
				FLog.assertFalse("RSA encrypt cannot be longer than 200 bytes, now: "+by.length);
				return null;
			}
			return FCipher.RSA.encrypt(key, by);
		}
		public PrivateKey initPrivateKey(byte[] by) 
				throws NoSuchAlgorithmException, InvalidKeySpecException {
			// The cast expects the shared RSA cipher to be an RSACipher, which provides the DER
			// parsing.
			RSACipher cipher = (RSACipher)(FCipher.RSA.getCipher());
			return cipher.bytes2PrivKey_derFormat(by);			
		}
		public PublicKey initPublicKey(byte[] by) 
				throws NoSuchAlgorithmException, InvalidKeySpecException {
			RSACipher cipher = (RSACipher)(FCipher.RSA.getCipher());
			return cipher.bytes2PubKey_derFormat(by);
		}
		public byte[] encrypt(PublicKey key, byte[] by) 
				throws InvalidKeyException,
			         IllegalBlockSizeException,
			         BadPaddingException,
			         InvalidAlgorithmParameterException {
			// Same 200-byte limit and null result as the private-key overload.
			if (by.length > 200) {
				FLog.assertFalse("RSA encrypt cannot be longer than 200 bytes, now: "+by.length);
				return null;
			}
			return FCipher.RSA.encrypt(key, by);
		}
	};
	
	/**
	 * Wire name of the algorithm, matched exactly by get.
	 */
	String m_sAlg;
	/**
	 * Linear, case-sensitive scan over all constants; a null or unknown name matches nothing and
	 * returns null.
	 */
	public static Alg get(String sAlg) {
		for (Alg alg : Alg.values()) {
			if (alg.m_sAlg.equals(sAlg)) {
				return alg;
			}
		}
		return null;
	}
	public static boolean isSupport(String sAlg) {
		return get(sAlg)!=null;
	}
	Alg(String sAlg) {
		this.m_sAlg = sAlg;
	}
	public abstract byte[] encrypt(PrivateKey key, byte[] by) 
			throws InvalidKeyException,
		         IllegalBlockSizeException,
		         BadPaddingException,
				 InvalidAlgorithmParameterException;
	public abstract byte[] encrypt(PublicKey key, byte[] by) 
			throws InvalidKeyException,
		         IllegalBlockSizeException,
		         BadPaddingException,
				 InvalidAlgorithmParameterException;
	public abstract PrivateKey initPrivateKey(byte[] by) 
			throws NoSuchAlgorithmException, InvalidKeySpecException;
	public abstract PublicKey initPublicKey(byte[] by) 
			throws NoSuchAlgorithmException, InvalidKeySpecException;
}
