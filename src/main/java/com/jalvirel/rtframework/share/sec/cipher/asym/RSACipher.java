/*
 * Converts RSA keys between Java key objects and two byte forms. The derFormat methods parse
 * standard PKCS#8 private and X.509 public encodings, either from bytes or from a file. The
 * djFormat methods write a key's numbers as BigInteger byte arrays through Blocks.writeBlocks and
 * read them back by index with Blocks.readBigInteger, so each reader must take values in the order
 * its writer puts them out.
 */
package com.jalvirel.rtframework.share.sec.cipher.asym;

import com.jalvirel.rtframework.share.sec.Blocks;
import com.jalvirel.rtframework.share.util.FileUtil;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RSACipher extends AsymCipher
{
	public RSACipher()
	{
		super("RSA");
	}
	/**
	 * Expects DER-encoded PKCS#8 bytes; malformed input comes out as InvalidKeySpecException from
	 * generatePrivate.
	 */
	public PrivateKey bytes2PrivKey_derFormat(byte[] keyBytes) throws NoSuchAlgorithmException, InvalidKeySpecException {
		PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(
				keyBytes);
		KeyFactory kf = KeyFactory.getInstance("RSA");
		return kf.generatePrivate(pkcs8KeySpec);
	}

	/**
	 * Accepts both layouts written by privKey2Bytes_djFormat and tells them apart only by total
	 * length, with no marker.
	 */
	public PrivateKey bytes2PrivKey_djFormat(byte[] keyBytes) throws NoSuchAlgorithmException, InvalidKeySpecException {
		RSAPrivateKeySpec keySpec;
		BigInteger modulus, private_exponent, public_exponent, prime_factor_P;
		BigInteger prime_factor_Q, prime_exponent_P, prime_exponent_Q,
				crt_coefficient;
		// The modulus is read here only to size the threshold, and each branch reads again from
		// index 0. For a 2048-bit key, toByteArray gives 257 bytes because it keeps a sign byte,
		// so the cut is 771; the eight CRT values alone come to about 1,160 bytes, and the
		// modulus-plus-exponent form to about 513.
		modulus = Blocks.readBigInteger(keyBytes, 0);
		// blobs longer than three moduli carry the full set of CRT parameters
		if (keyBytes.length > 3 * modulus.toByteArray().length) {
			// Order must match privKey2Bytes_djFormat: modulus, public exponent, private exponent,
			// P, Q, both prime exponents, then the CRT coefficient.
			int id = 0;
			modulus = Blocks.readBigInteger(keyBytes, id++);
			public_exponent = Blocks.readBigInteger(keyBytes, id++);
			private_exponent = Blocks.readBigInteger(keyBytes, id++);
			prime_factor_P = Blocks.readBigInteger(keyBytes, id++);
			prime_factor_Q = Blocks.readBigInteger(keyBytes, id++);
			prime_exponent_P = Blocks.readBigInteger(keyBytes, id++);
			prime_exponent_Q = Blocks.readBigInteger(keyBytes, id++);
			crt_coefficient = Blocks.readBigInteger(keyBytes, id++);

			keySpec = new RSAPrivateCrtKeySpec(modulus, public_exponent,
					private_exponent, prime_factor_P, prime_factor_Q,
					prime_exponent_P, prime_exponent_Q, crt_coefficient);
			return KeyFactory.getInstance(m_sAlgorithm).generatePrivate(
					keySpec);
		} else {
			int id = 0;
			modulus = Blocks.readBigInteger(keyBytes, id++);
			private_exponent = Blocks.readBigInteger(keyBytes, id++);
			keySpec = new RSAPrivateKeySpec(modulus, private_exponent);
			return KeyFactory.getInstance(m_sAlgorithm).generatePrivate(
					keySpec);
		}
	}

	/**
	 * Expects DER-encoded X.509 bytes, the form PublicKey.getEncoded returns for RSA keys.
	 */
	public PublicKey bytes2PubKey_derFormat(byte[] keyBytes) throws NoSuchAlgorithmException, InvalidKeySpecException {
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory kf = KeyFactory.getInstance("RSA");
		return kf.generatePublic(x509KeySpec);
	}

	/**
	 * Reads the modulus at index 0 and the public exponent at index 1, the order in which
	 * pubKey2Bytes_djFormat writes them.
	 */
	public PublicKey bytes2PubKey_djFormat(byte[] keyBytes)
			throws NoSuchAlgorithmException,
			InvalidKeySpecException
	{
		BigInteger modulus;
		BigInteger public_exponent;
		RSAPublicKeySpec keySpec;
		int id = 0;
		modulus = Blocks.readBigInteger(keyBytes, id++);
		public_exponent = Blocks.readBigInteger(keyBytes, id++);
		keySpec = new RSAPublicKeySpec(modulus, public_exponent);
		return KeyFactory.getInstance(m_sAlgorithm).generatePublic(keySpec);
	}

	/**
	 * Loads the whole file and parses it as PKCS#8 DER, so PEM text fails as an invalid key spec.
	 */
	public PrivateKey getPrivKey_derFormat(String fpath)
			throws NoSuchAlgorithmException,
			InvalidKeySpecException {
		byte[] keyBytes = FileUtil.loadBytes(fpath);

		return bytes2PrivKey_derFormat(keyBytes);
	}

	public PublicKey getPubKey_derFormat(String fpath)
			throws NoSuchAlgorithmException,
			InvalidKeySpecException {
		byte[] keyBytes = FileUtil.loadBytes(fpath);

		return bytes2PubKey_derFormat(keyBytes);
	}

	/**
	 * Writes eight values for CRT keys and two otherwise; bytes2PrivKey_djFormat picks its branch
	 * from the length that results.
	 */
	public byte[] privKey2Bytes_djFormat(PrivateKey privKey)
			throws NoSuchAlgorithmException,
			InvalidKeySpecException {
		RSAPrivateCrtKeySpec keySpec2;
		RSAPrivateKeySpec keySpec;
		BigInteger modulus, private_exponent, public_exponent, prime_factor_P;
		BigInteger prime_factor_Q, prime_exponent_P, prime_exponent_Q,
				crt_coefficient;
		if (privKey instanceof RSAPrivateCrtKey) {
			keySpec2 = KeyFactory.getInstance(m_sAlgorithm).getKeySpec(
					privKey, RSAPrivateCrtKeySpec.class);
			modulus = keySpec2.getModulus();
			public_exponent = keySpec2.getPublicExponent();
			private_exponent = keySpec2.getPrivateExponent();
			prime_factor_P = keySpec2.getPrimeP();
			prime_factor_Q = keySpec2.getPrimeQ();
			prime_exponent_P = keySpec2.getPrimeExponentP();
			prime_exponent_Q = keySpec2.getPrimeExponentQ();
			crt_coefficient = keySpec2.getCrtCoefficient();

			return Blocks.writeBlocks(modulus.toByteArray(), public_exponent
					.toByteArray(), private_exponent.toByteArray(),
					prime_factor_P.toByteArray(), prime_factor_Q.toByteArray(),
					prime_exponent_P.toByteArray(), prime_exponent_Q
							.toByteArray(), crt_coefficient.toByteArray());
		} else {
			// Only the modulus and private exponent are kept, and bytes2PrivKey_djFormat reads
			// them back through its shorter branch.
			keySpec = KeyFactory.getInstance(m_sAlgorithm).getKeySpec(
					privKey, RSAPrivateKeySpec.class);
			modulus = keySpec.getModulus();
			private_exponent = keySpec.getPrivateExponent();

			return Blocks.writeBlocks(modulus.toByteArray(), private_exponent
					.toByteArray());
		}
	}

	public byte[] pubKey2Bytes_djFormat(PublicKey pubKey)
			throws NoSuchAlgorithmException,
			InvalidKeySpecException {
		RSAPublicKeySpec keySpec;
		BigInteger modulus, public_exponent;
		keySpec = KeyFactory.getInstance(m_sAlgorithm).getKeySpec(
				pubKey, RSAPublicKeySpec.class);
		modulus = keySpec.getModulus();
		public_exponent = keySpec.getPublicExponent();

		return Blocks.writeBlocks(modulus.toByteArray(), public_exponent
				.toByteArray());
	}

}
