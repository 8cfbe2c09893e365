/*
 * Wraps a BasePacket with a version and a packet number and converts it to or from a framed byte
 * form, a JSON object or JSON text. A frame is a START byte, a two-byte big-endian length, the
 * version byte, the number byte, the payload and an END byte. The payload is the inner packet's
 * msgpack bytes for the binary form and its JSON text for the bin-json form. The static from*
 * methods check a frame and rebuild an instance. The to* methods encode through two caches that
 * start disabled and are switched, together with the inner packet's cache, by setUseCache,
 * setNotUseCache and clearCache.
 */
package com.jalvirel.rtframework.pkt.java;

import com.jalvirel.rtframework.pkt.PktParam;
import com.jalvirel.rtframework.pkt.codec.msgpack.InvalidMsgPackDataException;
import com.jalvirel.rtframework.pkt.enums.PacketCode;
import com.jalvirel.rtframework.pkt.enums.PayloadType;
import com.jalvirel.rtframework.pkt.util.BArray;
import com.jalvirel.rtframework.share.log.FLog;
import com.google.common.base.Charsets;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class InterfacePacket implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Checks the START and END markers and that the length field matches the array size, then
	 * reads the version and number from the header. It decodes the payload as text with the given
	 * charset, or the platform default when it is null, and parses that as the inner packet's
	 * JSON.
	 */
	static InterfacePacket _fromBinJson(byte[] byPkts, Charset charset)
			throws PacketDecodeException, InvalidMsgPackDataException {

		if (byPkts.length == 0) {
			throw new PacketDecodeException("byte array length is 0");
		} else {
			if (byPkts[0] != PacketCode.START.getValue()) {
				throw new PacketDecodeException(
						"Error! InterfacePacket._fromBinJson data doesn't start by <0x0"
								+ PacketCode.START.getValue() + ">");
			}
		}

		if (byPkts[byPkts.length - 1] != PacketCode.END.getValue()) {
			throw new PacketDecodeException(
					"Error! InterfacePacket._fromBinJson data doesn't end by <0x0"
							+ PacketCode.END.getValue() + ">");
		}

		// 檢查Packet Length 是否對
		BArray byPktLength = new BArray(byPkts, 1, 2);
		// Big-endian and unsigned: masking the shifted high byte with 0xff00 keeps a sign-extended
		// byte out of the upper bits. The value counts the version byte, number byte and payload,
		// so a 10-byte payload gives 0x00 0x0C = 12 and a 16-byte frame, with START, two length
		// bytes and END adding 4.
		int iLength = (byPktLength.getByte(0) << 8 & 0xff00)
				+ (byPktLength.getByte(1) & 0xff);
		int iPacketLength = 2 + iLength + 2;

		if (byPkts.length != iPacketLength) {
			throw new PacketDecodeException(
					"Error! InterfacePacket._fromBinJson 的 length 資料不對，packet 長度應該為:"
							+ iPacketLength + " 但實際抓到：" + byPkts.length);
		}

		// 取出 P Ver
		byte byPVer = new BArray(byPkts, 3, 1).getByte(0);

		// 取出 PNo
		int iPNo = Integer.parseInt(new BArray(byPkts, 4, 1)
				.toHexString_noSpace(), 16);

		String sData = null;
		// The payload starts at offset 5, after START, two length bytes, version and number, and
		// its size is the length minus those two header bytes; in the 16-byte example that is
		// bytes 5 to 14.
		BArray byMsgPackBytes = new BArray(byPkts, 5, iLength - 1 - 1);

		if (charset == null)
			sData = new String(byMsgPackBytes.getBytes());
		else
			sData = new String(byMsgPackBytes.getBytes(), charset);

		// 取出 Packet Code
		BasePacket p = BasePacket.fromJson(sData);
		return new InterfacePacket(byPVer, iPNo, p);

	}

	/**
	 * Runs the same frame checks and header reads as _fromBinJson, then hands the payload bytes to
	 * the inner packet's msgpack decoder instead of making text of them.
	 */
	static InterfacePacket _fromBinary(byte[] byPkts, Charset charset)
			throws PacketDecodeException, InvalidMsgPackDataException {

		if (byPkts.length == 0) {
			throw new PacketDecodeException("byte array length is 0");
		} else {
			if (byPkts[0] != PacketCode.START.getValue()) {
				throw new PacketDecodeException(
						"Error! InterfacePacket.fromBinary data doesn't start by <0x0"
								+ PacketCode.START.getValue() + ">");
			}
		}

		if (byPkts[byPkts.length - 1] != PacketCode.END.getValue()) {
			throw new PacketDecodeException(
					"Error! InterfacePacket.fromBinary data doesn't end by <0x0"
							+ PacketCode.END.getValue() + ">");
		}

		// 檢查Packet Length 是否對
		BArray byPktLength = new BArray(byPkts, 1, 2);
		int iLength = (byPktLength.getByte(0) << 8 & 0xff00)
				+ (byPktLength.getByte(1) & 0xff);
		int iPacketLength = 2 + iLength + 2;

		if (byPkts.length != iPacketLength) {
			throw new PacketDecodeException(
					"Error! InterfacePacket.fromBinary 的 length 資料不對，packet 長度應該為:"
							+ iPacketLength + " 但實際抓到：" + byPkts.length);
		}

		// 取出 P Ver
		byte byPVer = new BArray(byPkts, 3, 1).getByte(0);

		// 取出 PNo
		int iPNo = Integer.parseInt(new BArray(byPkts, 4, 1)
				.toHexString_noSpace(), 16);

		// 取出 Packet Code
		BasePacket p = BasePacket.fromMsgPack(new BArray(byPkts, 5,
				iLength - 1 - 1).getBytes());
		return new InterfacePacket(byPVer, iPNo, p);

	}

	static InterfacePacket _fromTWBCD(byte[] byPkts, Charset charset)
			throws PacketDecodeException, InvalidMsgPackDataException {
		throw new PacketDecodeException("not implement yet");
	}

	/**
	 * Because fromJson treats a p_no of -1 as absent, fromJson rejects the JSON form of this
	 * packet.
	 */
	public static InterfacePacket createErrorPacket(BasePacket p) {
		return new InterfacePacket(1, -1, p);
	}

	public static InterfacePacket fromBinJson(byte[] byPkts)
			throws PacketDecodeException, InvalidMsgPackDataException {
		return fromBinJson(byPkts, null);
	}

	public static InterfacePacket fromBinary(byte[] byPkts, Charset charset)
			throws PacketDecodeException, InvalidMsgPackDataException {
		return _fromBinary(byPkts, charset);
	}

	public static InterfacePacket fromJson(String s)
			throws PacketDecodeException {
		try {
			// Malformed JSON text is logged and reported as PacketDecodeException; the checks for
			// missing fields are in the JSONObject overload.
			return fromJson(new JSONObject(s));
		} catch (JSONException e) {
			FLog.assertException(e);
			throw new PacketDecodeException(
					"Error! InterfacePacket.fromJson, got a not correct json");
		}
	}

	public static InterfacePacket fromTWBCD(byte[] byPkts, Charset charset)
			throws PacketDecodeException, InvalidMsgPackDataException {
		return _fromTWBCD(byPkts, charset);
	}

	public static InterfacePacket fromTwBcd(byte[] byPkts)
			throws PacketDecodeException, InvalidMsgPackDataException {
		return fromTWBCD(byPkts, null);
	}

	private byte[] toMsgPack() {
		return toMsgPack(PktParam.COMPRESS_MODE);
	}

	/**
	 * The length written is the payload size plus 2 for the version and number bytes, which is the
	 * layout _fromBinJson and _fromBinary check. Version and number keep only their low 8 bits, so
	 * -1 goes out as 0xFF. After logging, returns null if a write fails.
	 */
	private static byte[] toRaw(int pVer, int pNo, byte[] byPacket) {
		// 組裝
		try {
			if (byPacket == null)
				throw new NullPointerException("byPacket can't be null");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(PacketCode.START.m_nValue);

			// Length
			int iPktLength = byPacket.length;
			iPktLength = iPktLength + 1 + 1;

			out.write(iPktLength >> 8); /* - length msb */
			out.write(iPktLength & 0xff); /* - length lsb */

			// pver
			out.write(pVer);

			// pno
			out.write(pNo);

			// packet content
			out.write(byPacket);

			// end
			out.write(PacketCode.END.m_nValue);

			return out.toByteArray();
		} catch (IOException e) {
			// 應該不可能發生
			FLog.assertException(e);
		}
		return null;
	}

	/**
	 * Drops cached encodings here and in the inner packet so the next to* call encodes again; this
	 * matters if the inner packet changes while caching is on.
	 */
	public void clearCache() {
		m_cache.clearCache();
		m_binJsonCache.clearCache();
		m_p.clearCache();
	}

	/**
	 * Measures by encoding, so with caching off each call does a full encode; any other payload
	 * type gives 0.
	 */
	public int getBytesSize(PayloadType pt) {
		byte[] by = null;

		if (pt == PayloadType.Binary) {
			by = toBinary();
		} else if (pt == PayloadType.Json) {
			by = toJsonStringBytes();
		}

		return by != null ? by.length : 0;
	}

	public BasePacket getPacket() {
		return this.m_p;
	}

	public int getRoughBytesSize() {
		return 0;
	}

	/**
	 * 清除所有packet物件cache資料重新設定
	 */
	public void recreateCache() {
		// m_cache is transient, so a deserialized instance holds null here. Call this before any
		// cache use after deserialization. The new caches start disabled.
		m_cache = new PacketCache(false);
		m_binJsonCache = new PacketCache(false);
		// 這邊連帶把所有的p也都新設一組
		m_p.m_cache = new PacketCache(false);
	}

	public void setNotUseCache() {
		m_cache.setNotUseCache();
		m_binJsonCache.setNotUseCache();
		m_p.setNotUseCache();
	}

	public void setUseCache() {
		m_cache.setUseCache();
		m_binJsonCache.setUseCache();
		m_p.setUseCache();
	}

	public byte[] toBinJson() {
		return toBinJson(PktParam.COMPRESS_MODE);
	}

	/**
	 * 這個的cache放在 m_cache 在每次取得時如果cache是null就重新做，否則直接取用。
	 */
	public byte[] toBinary() {
		return toBinary(PktParam.COMPRESS_MODE);
	}

	/**
	 * The constructor also copies these two values into the inner packet; frames and the wrapper
	 * JSON are built from these fields.
	 */
	private int m_p_ver;
	private int m_p_no;
	BasePacket m_p;

	/**
	 * Holds the wrapper JSON object, its string and the msgpack frame for one compress mode; it
	 * starts disabled, so nothing is stored before setUseCache.
	 */
	transient PacketCache m_cache = new PacketCache(false);

	/**
	 * Kept apart from m_cache because a PacketCache has one byte slot keyed only by compress mode,
	 * so a shared cache would return a bin-json frame for a binary request.
	 */
	private transient PacketCache m_binJsonCache = new PacketCache(false);

	/**
	 * p must not be null, because the version and number are copied into it at once.
	 */
	public InterfacePacket(int iPVer, int iPNo, BasePacket p) {
		m_p_ver = iPVer;
		m_p_no = iPNo;
		m_p = p;
		m_p.setPNO(iPNo);
		m_p.setPktVer(iPVer);
	}

	/**
	 * When caching is on, the cached object is returned itself, so callers share it. Returns null,
	 * after logging, if building the JSON throws.
	 */
	JSONObject toJson() {
		try {
			JSONObject j = m_cache.getJsonObject();
			if (j == null) {
				j = new JSONObject();
				j.put("p_ver", m_p_ver);
				j.put("p_no", m_p_no);
				j.put("p", m_p.toJson());
				m_cache.setJsonObjectCache(j);
			}
			return j;
		} catch (JSONException e) {
			// 應該不可能發生
			FLog.assertException(e);
			return null;
		}
	}

	public String toJsonString() {
		String s = m_cache.getJsonString();
		if (s == null) {
			s = toJson().toString();
			m_cache.setJsonStringCache(s);
		}
		return s;
	}

	/**
	 * Always UTF-8, while toBinJson encodes the same kind of text with the platform default
	 * charset.
	 */
	public byte[] toJsonStringBytes() {
		return toJsonString().getBytes(Charsets.UTF_8);
	}

	public byte[] toTWBCD() throws Exception {
		throw new Exception("not implement yet");
	}

	public static InterfacePacket fromBinJson(byte[] byPkts, Charset charset)
			throws PacketDecodeException, InvalidMsgPackDataException {
		return _fromBinJson(byPkts, charset);
	}

	public static InterfacePacket fromBinary(byte[] byPkts)
			throws PacketDecodeException, InvalidMsgPackDataException {
		return fromBinary(byPkts, null);
	}

	/**
	 * A hit needs caching on and the stored compress mode; otherwise the inner packet is encoded
	 * and framed. Returns null, after logging, if the inner encoder throws.
	 */
	private byte[] toMsgPack(CompressMode compressMode) {
		try {
			byte[] by = m_cache.getBytesCache(compressMode);
			if (by == null) {
				by = InterfacePacket.toRaw(m_p_ver, m_p_no,
						m_p.toMsgPack(compressMode));
				m_cache.setBytesCache(compressMode, by);
			}
			return by;
		} catch (InvalidMsgPackDataException e) {
			// 基本上不可能...
			FLog.assertException(e);
			return null;
		}
	}

	/**
	 * Only the inner packet's JSON text goes in the payload, because the version and number are
	 * carried in the header. The bytes use the platform default charset, which fromBinJson without
	 * a charset reads back on the same platform.
	 */
	public byte[] toBinJson(CompressMode compressMode) {
		byte[] by = m_binJsonCache.getBytesCache(compressMode);
		if (by == null) {
			String sJson = m_p.toJsonString();
			by = InterfacePacket.toRaw(m_p_ver, m_p_no, sJson.getBytes());
			m_binJsonCache.setBytesCache(compressMode, by);
		}
		return by;
	}

	public byte[] toBinary(CompressMode compressMode) {
		return toMsgPack(compressMode);
	}

	/**
	 * optInt falls back to -1, so a field stored as -1, or one that cannot be read as an int,
	 * counts as missing; {"p_ver":1,"p_no":-1,"p":{}} fails on p_no.
	 */
	public static InterfacePacket fromJson(JSONObject json)
			throws PacketDecodeException {
		// 沒有p_ver會直接出錯
		int iPVer = json.optInt("p_ver", -1);
		if (iPVer == -1)
			throw new PacketDecodeException(
					"Error! InterfacePacket.fromJson, doesn't find p_ver field");

		int iPNo = json.optInt("p_no", -1);
		if (iPNo == -1)
			throw new PacketDecodeException(
					"Error! InterfacePacket.fromJson, didn't find p_no field");

		JSONObject pData = json.optJSONObject("p");
		if (pData == null)
			throw new PacketDecodeException(
					"Error! InterfacePacket.fromJson, didn't find p field");

		BasePacket p = BasePacket.fromJson(pData);
		return new InterfacePacket(iPVer, iPNo, p);
	}
}
