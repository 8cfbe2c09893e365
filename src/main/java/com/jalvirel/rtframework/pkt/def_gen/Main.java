/*
 * Entry point for packet source generation. gen first runs PacketDef.checkDuplicated, then walks
 * every PacketDef value; each one whose needCodeGen is true is rendered by PacketGen and saved in
 * UTF-8. gen_one prints one definition's source without saving it. printPkt and testSavedPacket
 * dump packet bytes as hex and JSON, and report whether re-encoding a loaded packet reproduces its
 * bytes.
 */
package com.jalvirel.rtframework.pkt.def_gen;

import com.jalvirel.rtframework.pkt.codec.msgpack.InvalidMsgPackDataException;
import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.java.CompressMode;
import com.jalvirel.rtframework.pkt.java.InterfacePacket;
import com.jalvirel.rtframework.pkt.java.PacketDecodeException;
import com.jalvirel.rtframework.pkt.java.PacketEncodeException;
import com.jalvirel.rtframework.pkt.util.BArray;
import com.jalvirel.rtframework.share.log.SLog4J;
import com.jalvirel.rtframework.share.util.FileUtil;

import java.io.IOException;
import java.util.Arrays;

public class Main {

	public static void gen(String savePath, boolean bLog, boolean bShow)
			throws IOException {
		// Runs once, before the loop, so the duplicate check covers all definitions before any
		// file is written.
		PacketDef.checkDuplicated();
		for (PacketDef p : PacketDef.values()) {
			if (bLog)
				System.out.println("p=" + p);
			if (p.needCodeGen()) {
				String content = genJavaCode("public", p);
				if (bShow)
					System.out.println(content);
				// savePath is joined by plain concatenation, so it must end with a separator; e.g.
				// "out/" and definition Login give "out/LoginPacket.java".
				FileUtil.saveString(savePath + p.name() + "Packet.java",
						content, "UTF-8");
			}
		}
	}

	static String genJavaCode(String visibility, PacketDef def) {
		return PacketGen.genPacketClass(visibility, def);
	}

	public static void gen_one(PacketDef p) throws IOException {
		System.out.println("p=" + p);
		if (p.needCodeGen()) {
			String content = genJavaCode("public", p);
			System.out.println(content);
		}
	}

	public static void main(String[] args) throws IOException,
			PacketDecodeException, PacketEncodeException {
		System.out.println("Main...start");
		SLog4J.init();
		
		String savePath = "/Users/developer/temp/";		
		// Both flags are false, so the run writes files without logging each definition or
		// printing its source.
		gen(savePath, false, false);
	}

	static void printPkt(byte[] bytes) throws PacketDecodeException,
			InvalidMsgPackDataException {
		System.out.println("------------------------------------");
		System.out.println(new BArray(bytes).toHexString());
		InterfacePacket src = InterfacePacket.fromBinary(bytes);
		System.out.println(src.toJsonString());
	}

	static void testSavedPacket(String file) throws PacketDecodeException,
			InvalidMsgPackDataException {
		String path = file;
		byte[] bytes2 = FileUtil.loadBytes(path);
		System.out.println(new BArray(bytes2).toHexString());
		InterfacePacket src = InterfacePacket.fromBinary(bytes2);
		System.out.println(src.toJsonString());
		// Re-encodes without compression and decodes the result again; the "equal" line shows
		// whether these bytes match the loaded file exactly.
		byte[] bytes3 = src.toBinary(CompressMode.NoCompress);
		InterfacePacket dest = InterfacePacket.fromBinary(bytes3);
		System.out.println("equal=" + Arrays.equals(bytes2, bytes3));
		System.out.println(new BArray(bytes3).toHexString());
		System.out.println(dest.toJsonString());

		// Each byte array is decoded once more here, so both appear as hex followed by their JSON
		// form.
		printPkt(bytes2);
		printPkt(bytes3);
	}

	static String genJavaCode(PacketDef def) {
		return PacketGen.genPacketClass(def);
	}

	static void testAll() throws PacketDecodeException, PacketEncodeException,
			InvalidMsgPackDataException {

	}

}
