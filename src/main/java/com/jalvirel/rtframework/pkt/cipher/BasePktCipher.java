/*
 * Holds the keys one side of a connection uses to encrypt and decrypt packets: an AES session key
 * plus either a private or a public asymmetric key. Subclasses fix which asymmetric key kind
 * initAsymKey loads. The m_bUsePrivKey flag then routes each asymmetric encrypt and decrypt to
 * that key. Decryption picks its key from the cipher type code in the packet, and encryption goes
 * through BasePacket methods. Keys must be set before use; init failures are only logged, leaving
 * the fields unset.
 */
package com.jalvirel.rtframework.pkt.cipher;

import com.jalvirel.rtframework.pkt.enums.CipherType;
import com.jalvirel.rtframework.pkt.java.BasePacket;
import com.jalvirel.rtframework.pkts.EncryptPacket;
import com.jalvirel.rtframework.share.log.FLog;
import com.jalvirel.rtframework.share.sec.cipher.FCipher;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;

public abstract class BasePktCipher {
	//AES
	SecretKey m_aesKey;
	byte[] byAesKey;
	/**
	 * One fixed IV used by every AES encrypt and decrypt in this class.
	 */
	static String sm_sIV = "7654321001234567";   // Initialization vector 初始化向量
	
	//非对称加密
	PrivateKey m_privKey;
	PublicKey m_pubKey;
	Alg m_asymAlg;
	/**
	 * True when the private key was loaded; selects which of m_privKey and m_pubKey the asymmetric
	 * paths use.
	 */
	boolean m_bUsePrivKey;
	
	public BasePacket decrypt(EncryptPacket tmptPkt, boolean bSupportCompress) {
		// Unknown type codes log an assertion and yield null rather than throwing.
		CipherType etype = CipherType.getType(tmptPkt.m_t);	//用于标识加密算法、密钥
		if (etype == null) {					//支持的加密算法
			FLog.assertFalse("decrypt error, etype not support, m_etype="+tmptPkt.m_t);
			return null;
		}
		return decrypt(tmptPkt, etype, bSupportCompress);
	}

	public EncryptPacket encryptAES(BasePacket pkt, boolean bUseCompress) {
		return pkt.encryptAES(m_aesKey, sm_sIV, bUseCompress);
	}
	public EncryptPacket encryptAsym(BasePacket pkt, Alg asymAlg, boolean bUseCompress) {
		if (m_bUsePrivKey) {
			return pkt.encryptAsym(m_privKey, asymAlg, bUseCompress);
		} else {
			return pkt.encryptAsym(m_pubKey, asymAlg, bUseCompress);
		}
	}
	public byte[] getAesKey() {
		return byAesKey;
	}
	
	/*init key*/
	public void initAESKey(byte[] byAesKey) {
		try {
			// The raw bytes are stored before conversion, so getAesKey still returns them even if
			// conversion throws and m_aesKey stays unset.
			this.byAesKey = byAesKey;
			this.m_aesKey = FCipher.AES.bytes2Key_javaFormat(byAesKey);
		} catch (Exception e) {
			FLog.assertException(e);
		}
	}
	protected void initAsymKey(Alg asymAlg, boolean bUsePrivKey, byte[] by) {
		try {
			// Algorithm and flag are set before parsing, so after a parse failure the flag still
			// selects a key field that was never filled.
			m_asymAlg = asymAlg;
			m_bUsePrivKey = bUsePrivKey;
			if (bUsePrivKey) {
				m_privKey = asymAlg.initPrivateKey(by);
			} else {
				m_pubKey = asymAlg.initPublicKey(by);
			}
		} catch (Exception e) {
			FLog.assertException(e);
		}		
	}
	
	public BasePacket decrypt(EncryptPacket blankPkt, CipherType etype, boolean bSupportCompress) {
		// RSA uses whichever key kind was loaded; AES uses the session key with the fixed IV.
		if (etype == CipherType.RSA) {
			if (m_bUsePrivKey) {
				return BasePacket.decryptRSA(m_privKey, blankPkt, bSupportCompress);
			} else {
				return BasePacket.decryptRSA(m_pubKey, blankPkt, bSupportCompress);
			}
		} else if (etype == CipherType.AES) {
			return BasePacket.decryptAES(m_aesKey, sm_sIV, blankPkt, bSupportCompress);
		} else {
			FLog.assertFalse("decrypt error, etype not support, m_etype="+etype);
			return null;
		}
	}

	public String encryptAsym(String sPktString, Alg asymAlg) {
		// getBytes without a charset encodes with the platform default.
		byte[] bypkt = sPktString.getBytes();

		byte[] by = null;
		try {
			if (m_bUsePrivKey) {
				by = asymAlg.encrypt(m_privKey, bypkt);
			} else {
				by = asymAlg.encrypt(m_pubKey, bypkt);
			}
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}
		// A refused input, or a caught exception that was only printed, leaves by null and the
		// method returns null.
		if (by!=null) {
			// ISO-8859-1 maps each byte to exactly one char, so the ciphertext bytes come back
			// unchanged with the same charset.
			return new String(by, StandardCharsets.ISO_8859_1);
		}
		return null;
	}
}
