/*
 * Static helpers for byte arrays: hex text conversion, big-endian int and long packing, bit-level
 * reads and writes, slicing, joining and searching, and Java serialization. Bit methods number
 * bits from the most significant bit of byte 0, so setBits and getBits work as inverses over the
 * same offsets. writeObject and readObject frame an object as a 4-byte big-endian length from
 * getBytes(int) followed by the serialized bytes, and readObject rewinds the stream to its mark
 * when a whole frame is not yet available.
 */
package com.jalvirel.rtframework.share.util;

import com.jalvirel.rtframework.share.log.FLog;
import com.jalvirel.rtframework.share.log.FLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;

public class ByteUtil {
	static void _copy(byte[] pSource, int nPos, byte[] pDes, int nDesPos, int iCopyLength){
		System.arraycopy(pSource, nPos, pDes, nDesPos, iCopyLength);
	}
	/**
	 * Deserializes with ObjectInputStream; on a missing class or stream error it logs through
	 * assertFalse and returns null rather than throwing.
	 */
	public static Object bytes2Object(byte[] pbSrc) {
		try {
		ByteArrayInputStream bais = new ByteArrayInputStream(pbSrc);
		ObjectInputStream ois = new ObjectInputStream(bais);
		return ois.readObject();
		}catch(ClassNotFoundException e){
			FLogger.getLogger(ByteUtil.class).assertFalse("bytes2Object");
			return null;
		} catch(IOException e) {
			FLogger.getLogger(ByteUtil.class).assertFalse("bytes2Object");
			return null;
		}
	}
	/**
	 * Sums all lengths first so the result is allocated once, then copies each array in argument
	 * order; a null element throws.
	 */
	public static byte[] concate(byte[] ...buf){
		int _size = 0;
		for(int i=0; i<buf.length; i++){
			_size += buf[i].length;
		}
		
		byte[] _ret = new byte[_size];
		
		int _idx=0;
		for(int i=0; i<buf.length; i++){
			System.arraycopy(buf[i], 0, _ret, _idx, buf[i].length);
			_idx += buf[i].length;
		}
		return _ret;
	}
	/**
	 * A null source counts as empty, and each length is cut back to what its array holds past its
	 * offset, e.g. a 3-byte pSrc1 with offset1 1 and length1 5 contributes 2 bytes.
	 */
	public static byte[] concateBytes(byte[] pSrc1, int offset1, int length1, byte[] pSrc2, int offset2, int length2) {
		if (pSrc1 == null) {
			pSrc1 = new byte[0];
		}
		if (pSrc2 == null) {
			pSrc2 = new byte[0];
		}
		if (pSrc1.length < offset1 + length1) {
			length1 = pSrc1.length - offset1;
		}
		if (pSrc2.length < offset2 + length2) {
			length2 = pSrc2.length - offset2;
		}
		byte[] pResult = new byte[length1 + length2];
		System.arraycopy(pSrc1, offset1, pResult, 0, length1);
		System.arraycopy(pSrc2, offset2, pResult, length1, length2);
		return pResult;
	}
	public static void copy(byte[] pSource, int nPos, byte[] pDes, int nDesPos, int iCopyLength){
		_copy(pSource, nPos, pDes, nDesPos, iCopyLength);
	}
	/**
	 * Two nulls are equal, one null is not; otherwise lengths and every byte must match.
	 */
	public static boolean equals(byte[] pSrc1, byte[] pSrc2) {
		if (pSrc1 == null && pSrc2 == null) {
			return true;
		}
		if (pSrc1 == null || pSrc2 == null) {
			return false;
		}
		if (pSrc1.length != pSrc2.length) {
			return false;
		}
		for (int i=0; i<pSrc1.length; i++) {
			if (pSrc1[i] != pSrc2[i]) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Reads two characters per byte, so an odd final character is ignored; any pair that is not
	 * hex makes the whole result null. Pairs above 127 are shifted into the signed byte range,
	 * e.g. "ff" gives -1.
	 */
	public static byte[] fromByteString(String pbStrData) {
		int nCount = pbStrData.length();
		byte[] pbData = new byte[nCount / 2];
		for (int i=0; i+1<nCount; i+=2) {
			try {
				int nValue = Integer.parseInt(pbStrData.substring(i, i + 2), 16);
				if (nValue > 127) {
					pbData[i / 2] = (byte)(nValue - 256);
				} else {
					pbData[i / 2] = (byte)nValue;
				}
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return pbData;
	}
	/**
	 * BigInteger.toByteArray may add a leading zero sign byte or drop leading zero bytes, so the
	 * rightmost bytes are copied right-aligned into a buffer of ceil(hex length / 2). For "ff" the
	 * raw value is {0x00, 0xFF} and only 0xFF is kept; for "0ff" the result is {0x00, 0xFF}.
	 */
	public static byte[] fromHex(String hex) {
		try{
			BigInteger valueNumber = new BigInteger(hex, 16);
			byte[] raw = valueNumber.toByteArray();
			byte[] res = new byte[(hex.length() + 1) / 2];
			int n = Math.min(raw.length, res.length);
			System.arraycopy(raw, raw.length - n, res, res.length - n, n);
			return res;
		}catch(NumberFormatException e){
			// Invalid hex is logged and turns into an empty array instead of an exception.
			FLog.assertException(e);
			return new byte[0];
		}
	}
	/**
	 * 取得 [pBytes] 裡第 [nBitOffset] 個 Bit 的值
	 * @return 0 或 1
	 */
	static int getBit(byte[] pBytes, int nBitOffset) {
		// Bit 0 is the most significant bit of a byte, e.g. offset 10 reads byte 1 with mask 0x20.
		int nIndex = nBitOffset / 8;
		int nValue = (pBytes[nIndex]) & 0xFF;
		int nBit = nBitOffset % 8;
		switch (nBit) {
		case 0:
			return (nValue & 0x80) > 0 ? 1 : 0;
		case 1:
			return (nValue & 0x40) > 0 ? 1 : 0;
		case 2:
			return (nValue & 0x20) > 0 ? 1 : 0;
		case 3:
			return (nValue & 0x10) > 0 ? 1 : 0;
		case 4:
			return (nValue & 0x08) > 0 ? 1 : 0;
		case 5:
			return (nValue & 0x04) > 0 ? 1 : 0;
		case 6:
			return (nValue & 0x02) > 0 ? 1 : 0;
		case 7:
			return nValue & 0x01;
		}
		return 0;
	}
	/**
	 * Appends nLength bits MSB-first into an int, e.g. bits 1,0,1 give 5; more than 32 bits shift
	 * the earliest ones out.
	 */
	public static int getBits(byte[] pData, int nOffset, int nLength) {
		int nValue = 0;
		for (int i=0; i<nLength; i++) {
			nValue = (nValue << 1) + getBit(pData, nOffset + i);
		}
		return nValue;
	}
	public static byte[] getBytes(byte[] pBytes, int nOffset) {
		return getBytes(pBytes, nOffset, pBytes.length - nOffset);
	}
	/**
	 * An offset past the end gives an empty array, and a length that runs past the end is cut to
	 * the remaining bytes.
	 */
	public static byte[] getBytes(byte[] pBytes, int nOffset, int nLength) {
		if(nOffset > pBytes.length) return new byte[0];
		if(nLength+nOffset > pBytes.length) nLength = pBytes.length - nOffset;
		byte[] pRes = new byte[nLength];
		System.arraycopy(pBytes, nOffset, pRes, 0, nLength);
		return pRes;
	}
	/**
	 * Big-endian: 0x01020304 becomes {1, 2, 3, 4}; getInt reverses it.
	 */
	public static byte[] getBytes(int value){
		byte b0 = (byte)((value & 0xFF000000)>>>24);
		byte b1= (byte)((value & 0x00FF0000)>>>16);
		byte b2 = (byte)((value & 0x0000FF00)>>>8);
		byte b3 = (byte)(value & 0x000000FF);
		return new byte[]{b0,b1,b2,b3};
	}
	/**
	 * Same big-endian order over 8 bytes; the long counterpart getLong reads it back.
	 */
	public static byte[] getBytes(long value){
		byte[] buff = new byte[8];
		buff[0] = (byte)((int) (value>>56) );
		buff[1] = (byte)((int) (value>>48) );
		buff[2] = (byte)((int) (value>>40) );
		buff[3] = (byte)((int) (value>>32) );
		buff[4] = (byte)((int) (value>>24) );
		buff[5] = (byte)( (int) (value>>16) );
		buff[6] = (byte)( (int) (value>>8) );
		buff[7] = (byte)( (int) (value) );
		return buff;
	}
	public static int getInt(byte[] buff) {
		return getInt(buff, 0);
	}
	/**
	 * 將 int 轉換成 Bytes
	 */
	public static byte[] getIntBytes(int value){
		return getBytes(value);
	}
	/**
	 * 將 [pData] 自 [nOffset] 起的 [nLength] 個 bytes 依高位在前組成 int 值
	 */
	public static int getIntValue(byte[] pData, int nOffset, int nLength) {
		int nRet = 0;
		for(int i = 0; i < nLength; i++){
			nRet = (nRet << 8) + (pData[i + nOffset] & 0xFF);
		}
		return nRet;
	}
	public static long getLong(byte[] buff) {
		return getLong(buff, 0);
	}
	public static int indexOf(byte[] src, byte[] des) {
		return indexOf(src, 0, des);
	}
	public static int indexOf(byte[] src, int nOffset, byte[] des) {
		// The end index passed on is inclusive, so the whole of src is searched.
		return indexOf(src, nOffset, src.length-1, des);
	}

	public static String newString(byte[] buff, String enc) {
		return newString(buff, 0, buff.length, enc);
	}

	public static byte[] object2Bytes(Object obj) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			baos.flush();
			return baos.toByteArray();
		} catch (IOException e) {
			FLog.assertException(e);
		}
		return null;
	}

	/**
	 * Non-blocking mode: returns null unless nLength bytes are already available.
	 */
	public static byte[] readBytes(InputStream pis, int nLength) throws IOException{
		return readBytes(pis, nLength, false);
	}

	/**
	 * Passes true so the payload read waits for all its bytes; the 4-byte header is still read
	 * only if already available.
	 */
	public static Object readObject(InputStream pis) throws IOException {
		return readObject(pis, true);
	}
	/**
	 * Reads until end of stream in 8 KB chunks and closes the given stream before returning.
	 */
	public static byte[] readStream(InputStream is) throws IOException {
		int n;
		byte[] buffer = new byte[8192];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		while ((n = is.read(buffer)) >= 0) {
			baos.write(buffer, 0, n);
		}
		byte[] eArr = baos.toByteArray();
		is.close();
		baos.close();
		return eArr;
	}
	static void setBit(byte[] pData, int nOffset, int nValue) {
		// Rejects anything but 0 or 1 and negative offsets by logging and returning, leaving pData
		// unchanged.
		if (nValue != 0 && nValue != 1) {
			FLogger.getLogger(ByteUtil.class).assertFalse("setBit nValue \u9700\u70ba 0 \u6216 1");
			return;
		}
		if (nOffset < 0) {
			FLogger.getLogger(ByteUtil.class).assertFalse("setBit nBitOffset \u9700 >= 0");
			return;
		}
		int nIndex = nOffset / 8;
		int nData = pData[nIndex] & 0xFF;
		int nMod = nOffset % 8;
		// Setting ORs in the single-bit mask for the position; clearing ANDs with its complement,
		// e.g. position 1 uses 0x40 and 0xBF.
		if (nValue == 1) {
			switch (nMod) {
			case 0:
				pData[nIndex] = (byte)(nData | 0x80);
				break;
			case 1:
				pData[nIndex] = (byte)(nData | 0x40);
				break;
			case 2:
				pData[nIndex] = (byte)(nData | 0x20);
				break;
			case 3:
				pData[nIndex] = (byte)(nData | 0x10);
				break;
			case 4:
				pData[nIndex] = (byte)(nData | 0x08);
				break;
			case 5:
				pData[nIndex] = (byte)(nData | 0x04);
				break;
			case 6:
				pData[nIndex] = (byte)(nData | 0x02);
				break;
			case 7:
				pData[nIndex] = (byte)(nData | 0x01);
				break;
			}
		} else {
			switch (nMod) {
			case 0:
				pData[nIndex] = (byte)(nData & 0x7F);
				break;
			case 1:
				pData[nIndex] = (byte)(nData & 0xBF);
				break;
			case 2:
				pData[nIndex] = (byte)(nData & 0xDF);
				break;
			case 3:
				pData[nIndex] = (byte)(nData & 0xEF);
				break;
			case 4:
				pData[nIndex] = (byte)(nData & 0xF7);
				break;
			case 5:
				pData[nIndex] = (byte)(nData & 0xFB);
				break;
			case 6:
				pData[nIndex] = (byte)(nData & 0xFD);
				break;
			case 7:
				pData[nIndex] = (byte)(nData & 0xFE);
				break;
			}
		}
	}
	public static void setBits(byte[] pData, int nOffset, int nLength, int nValue) {
		if (nValue < 0) {
			FLogger.getLogger(ByteUtil.class).assertFalse("setBits nValue\u4E0D\u80FD\u70BA\u8CA0\u503C");
			return;
		}
		// Builds the largest value nLength bits can hold, 2^nLength − 1, e.g. 7 for 3 bits.
		int nMax = 1;
		for (int i=1; i<nLength; i++) {
			nMax = (nMax << 1) + 1;
		}
		if (nValue > nMax) {
			FLogger.getLogger(ByteUtil.class).assertFalse("setBits nValue\u8D85\u904E\u6700\u5927\u503C\uFF0C\u6700\u5927\u503C=" + nMax + "  nValue=" + nValue);
			return;
		}
		// The value's 32 bits come from its big-endian bytes; the last nLength of them are copied
		// in order, so 5 in 3 bits writes 1,0,1 starting at nOffset.
		byte[] bytes = getBytes(nValue);
		int nIntLength = 32;
		for (int i=0; i<nLength; i++) {
			setBit(pData, nOffset + i, getBit(bytes, nIntLength - nLength + i));
		}
	}
	/**
	 * Copies from offSet to the end of the array.
	 */
	public static byte[] sub(byte[] pbInData, int offSet) {
		return sub(pbInData, offSet, pbInData.length);
	}
	/**
	 * Same lowercase two-digit output as toHexString without spaces.
	 */
	public static String toByteString(byte[] pData) {
		GenStringUtil oSB = new GenStringUtil();
		for (byte value : pData) {
			int nValue = value & 0xFF;
			String sHex = Integer.toHexString(nValue);
			if (sHex.length() == 1) {
				sHex = "0" + sHex;
			}
			oSB.print(sHex);
		}
		return oSB.toString();
	}
	/**
	 * Null or empty input yields an empty string.
	 */
	public static String toHex(byte[] data){
		try{
			if (data != null && data.length >= 1) {
				return toHexString(data);
			}
		}catch(NumberFormatException e){
			FLog.assertException(e);
		}
		return "";
	}
	public static String toHexString(byte[] data) {
		return toHexString(data, false);
	}
	/**
	 * 將 bytes 轉成兩位數的 16 進位字串，[bWithSpace] 為 true 時以空白分隔
	 */
	public static String toHexString(byte[] data, boolean bWithSpace) {
		int nCount = data.length;
		GenStringUtil oSB = new GenStringUtil();
		String sSep = "";
		for (int i=0; i<nCount; i++) {
			int nValue = data[i] & 0xFF;
			oSB.print(sSep);
			if (nValue < 16) {
				oSB.print("0" + Integer.toHexString(nValue));
			} else {
				oSB.print(Integer.toHexString(nValue));
			}
			if (bWithSpace) {
				sSep = " ";
			}
		}
		return oSB.toString();
	}

	public static void writeObject(OutputStream pos, Object obj) throws IOException {
		byte[] buff = object2Bytes(obj);
		// object2Bytes signals failure with null, which is turned into an exception here so
		// nothing partial is written.
		if (buff == null) {
			throw new IOException("object2Bytes failed");
		}
		// The 4-byte big-endian length lets readObject know how many payload bytes to wait for.
		pos.write(getBytes(buff.length));
		pos.write(buff);
	}
	public static byte[] readBytes(InputStream pis, int nLength, boolean bIsTimeOut) throws IOException {
		byte[] buff = new byte[nLength];
		// 只在開始時取得一次可讀取的長度
		int nAvailable = pis.available();
		int nCurReadLen=0, nActReadLen;
		int nExpectLen;
		while(true){
			nExpectLen = nLength-nCurReadLen;
			if(true!=bIsTimeOut && nExpectLen>nAvailable) return null;
			// A read of 0 bytes just loops again; end of stream (-1) is reported as a lost
			// connection.
			nActReadLen = pis.read(buff, nCurReadLen, nExpectLen);
			if(nActReadLen<0) {
				throw new IOException("Connection Disconnect");
			}else if(nActReadLen>0) {
				nCurReadLen += nActReadLen;
				if(nCurReadLen==nLength) break;
			}
		}
		return buff;
	}

	public static int getInt(byte[] buff, int off) {
		int n1 = buff[off+0]&0xFF;
		int n2 = buff[off+1]&0xFF;
		int n3 = buff[off+2]&0xFF;
		int n4 = buff[off+3]&0xFF;
		return (n1<<24)|(n2<<16)|(n3<<8)|(n4);
	}
	/**
	 * Writes into the first four bytes of dst, leaving the rest untouched.
	 */
	public static void getIntBytes(int nData, byte[] dst) {
		byte[] buff = getIntBytes(nData);
		for (int i=0; i<4; i++) {
			dst[i] = buff[i];
		}
	}

	public static long getLong(byte[] buff, int off) {
		long n1 = buff[off+0]&0xFF;
		long n2 = buff[off+1]&0xFF;
		long n3 = buff[off+2]&0xFF;
		long n4 = buff[off+3]&0xFF;
		long n5 = buff[off+4]&0xFF;
		long n6 = buff[off+5]&0xFF;
		long n7 = buff[off+6]&0xFF;
		long n8 = buff[off+7]&0xFF;
		return (n1<<56)|(n2<<48)|(n3<<40)|(n4<<32)|(n5<<24)|(n6<<16)|(n7<<8)|(n8);
	}
	public static int indexOf(byte[] src, int nOffset, int nEndIndex, byte[] des) {
		if(null==src) return -1;
		
		// actEndIdx is the last start position at which des still fits before the inclusive
		// nEndIndex, e.g. nEndIndex 4 with a 2-byte des tries starts 0 to 3.
		int cur=nOffset, actEndIdx = nEndIndex-des.length+1;
		while(cur<=actEndIdx) {
			if(ByteUtil.equals(
					src, cur, 
					des, 0, 
					des.length)
			){
				return cur;
			}
			cur+=1;
		}
		return -1;
	}
	

	/**
	 * An unknown encoding name falls back to the platform default charset.
	 */
	public static String newString(byte[] buff, int off, int len, String enc) {
		try {
			return new String(buff, off, len, enc);
		} catch (UnsupportedEncodingException e) {
		}
		return new String(buff, off, len);
	}
	
	/**
	 * No bounds checks: a range past either array throws ArrayIndexOutOfBoundsException.
	 */
	public static boolean equals(byte[] src, int offSet1, byte[] des, int offSet2, int len){
			for (int i = 0; i < len; i++) {
				if (src[i+offSet1] != des[i+offSet2]) {
					return false;
				}
			}
		return true;
	}

	public static Object readObject(InputStream pis, boolean bIsTimeOut) throws IOException {
		// The mark lets a partial frame be undone with reset, so a later call can read the whole
		// frame again.
		pis.mark(10000);
		byte[] buff;
		// The header is always read in non-blocking mode, so a call with no buffered length
		// returns null instead of waiting.
		buff = readBytes(pis, 4);
		if(null==buff) {
			pis.reset();
			return null;
		}
		int n = getInt(buff);
		buff = readBytes(pis, n, bIsTimeOut);
		if(null==buff) {
			pis.reset();
			return null;
		}
		return ByteUtil.bytes2Object(buff);
	}
	/**
	 * iEnd is exclusive and cut to the array length, so the result holds iEnd − iOffset bytes.
	 */
	public static byte[] sub(byte[] pabData, int iOffset, int iEnd) {
		if (iEnd > pabData.length) {
			iEnd = pabData.length;
		}
		int iLength = iEnd - iOffset;
		byte[] pbRet = new byte[iLength];
		copy(pabData, iOffset,pbRet, 0, iLength);
		
		return pbRet;
	}
}
