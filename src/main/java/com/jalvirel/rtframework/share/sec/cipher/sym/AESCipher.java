/*
 * Raw-byte key conversions fixed to the AES algorithm name.
 */
package com.jalvirel.rtframework.share.sec.cipher.sym;

public class AESCipher extends RAWCipher
{

	public AESCipher()
	{
		super("AES");
	}
}
