/*
 * Server side: its asymmetric key is parsed and used as a public key.
 */
package com.jalvirel.rtframework.pkt.cipher;

public class ServerPktCipher extends BasePktCipher {
	 public void initAsymKey(Alg asymAlg, byte[] by) {
		 super.initAsymKey(asymAlg, false, by);
	 }
}
