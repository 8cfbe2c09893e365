/*
 * Client side: its asymmetric key is parsed and used as a private key.
 */
package com.jalvirel.rtframework.pkt.cipher;

public class ClientPktCipher extends BasePktCipher {
	 public void initAsymKey(Alg asymAlg, byte[] by) {
		 super.initAsymKey(asymAlg, true, by);
	 }
}
