/*
 * Each constant's constructor puts a PtField in front of its listed fields and points every field,
 * nested ones included, back at the constant. Lookups by pt scan values() in declaration order,
 * and checkDuplicated confirms that each pt leads back to its own constant. The remaining getters
 * serve field lookup and code generation: needCodeGen, getGenPackageName and getGenClassName
 * describe the class to generate from a constant's fields.
 */
package com.jalvirel.rtframework.pkt.def;

import com.jalvirel.rtframework.pkt.def.fields.ArrayField;
import com.jalvirel.rtframework.pkt.def.fields.BaseField;
import com.jalvirel.rtframework.pkt.def.fields.BytesField;
import com.jalvirel.rtframework.pkt.def.fields.DoubleField;
import com.jalvirel.rtframework.pkt.def.fields.IntField;
import com.jalvirel.rtframework.pkt.def.fields.MapField;
import com.jalvirel.rtframework.pkt.def.fields.ObjectField;
import com.jalvirel.rtframework.pkt.def.fields.PtField;
import com.jalvirel.rtframework.pkt.def.fields.StringField;
import com.jalvirel.rtframework.pkt.java.BasePacket;
import com.jalvirel.rtframework.pkt.java.CutErrorPacket;
import com.jalvirel.rtframework.pkt.java.CutPnoErrorPacket;
import com.jalvirel.rtframework.pkts.*;
import com.jalvirel.rtframework.share.log.FLog;

import java.util.ArrayList;

/**
 * Every packet type: its pt number (key 1 on the wire), its Java class and its fields, each with
 * the key code, member name (m_ + prop) and JSON key that the packet class uses. The cut errors
 * never go on the wire and have negative numbers.
 */
public enum PacketDef {
	/**
	 * With negative numbers these return false from needCodeGen, and their only field is the pt
	 * field the constructor adds.
	 */
	CutError(-1, CutErrorPacket.class),
	CutPnoError(-2, CutPnoErrorPacket.class),

	/**
	 * Listed field keys start at 2 because the constructor puts the pt field first.
	 */
	Encrypt(1, EncryptPacket.class, i(2, "t"), b(3, "p")),
	Connect(10, ConnectPacket.class, i(2, "seq"), s(3, "appid"), s(4, "clientid"), s(5, "ver")),
	TokenConnect(11, TokenConnectPacket.class, i(2, "seq"), s(3, "jwt"), s(4, "appid"), s(5, "clientid"), s(6, "ver"),
			io(7, "snapshot"), io(8, "log"), so(9, "country"), so(10, "lang_code")),
	ConnectChallenge(12, ConnectChallengePacket.class, i(2, "seq"), b(3, "r")),
	ConnectResponse(13, ConnectResponsePacket.class, i(2, "seq"), b(3, "r"), io(4, "snapshot"), io(5, "log"), so(6, "country"), so(7, "lang_code")),
	ConnectStatus(14, ConnectStatusPacket.class, i(2, "seq"), b(3, "key"), s(4, "time"), i(5, "tdiff"), s(6, "tzid")),
	Disconnect(15, DisconnectPacket.class),
	DisconnectUpdate(16, DisconnectUpdatePacket.class, s(2, "err"), s(3, "msg")),
	Alive(20, AlivePacket.class, i(2, "seq"), so(3, "tstmp")),
	AliveStatus(21, AliveStatusPacket.class, i(2, "seq"), s(3, "time")),
	Suspend(22, SuspendPacket.class, i(2, "seq"), io(3, "timeout")),
	Resume(23, ResumePacket.class, i(2, "seq")),
	ResumeStatus(24, ResumeStatusPacket.class, i(2, "seq"), s(3, "time")),
	EnableLog(25, EnableLogPacket.class, i(2, "log")),
	ErrorStatus(26, ErrorStatusPacket.class, s(2, "err"), s(3, "msg")),
	HttpResult(27, HttpResultPacket.class, so(2, "result"), so(3, "rdata"), s(4, "err"), s(5, "msg")),
	SubscribeQuote(30, SubscribeQuotePacket.class, i(2, "seq"), s(3, "ref"), io(4, "fs"), io(5, "ch"), so(6, "ss")),
	SubscribeStatus(31, SubscribeStatusPacket.class, i(2, "seq"), so(3, "err"), so(4, "msg")),
	/**
	 * Map and array fields are built directly because they also take a name and either element
	 * types or a nested field. This map is optional (Map_opt) and has the element types XInteger
	 * and XAny.
	 */
	QuoteUpdate(32, QuoteUpdatePacket.class, io(2, "seq"), so(3, "err"), so(4, "msg"), s(5, "ss"), so(6, "RefSymbol"),
			new MapField("Data", FieldInfo.Map_opt, 7, "d", "d", XType.XInteger, XType.XAny), io(8, "ts"), io(9, "ch")),
	GetQuote(33, GetQuotePacket.class, i(2, "seq"), so(3, "id"), so(4, "fields")),
	MarketStatusUpdate(34, MarketStatusUpdatePacket.class, s(2, "market"), s(3, "MType"), s(4, "Sym"), s(5, "CurrStatus"),
			s(6, "CurrDate"), s(7, "BefStatus"), s(8, "BefDate")),
	SubscribeTick(40, SubscribeTickPacket.class, i(2, "seq"), so(3, "id"), io(4, "count")),
	GetTick(41, GetTickPacket.class, i(2, "seq"), so(3, "id"), io(4, "count")),
	/**
	 * The array's element is an ObjectField with key 0 whose own keys start again at 1, since the
	 * constructor adds a pt field only at the top level.
	 */
	TickUpdate(42, TickUpdatePacket.class, io(2, "seq"), so(3, "err"), so(4, "msg"), so(5, "id"),
			new ArrayField("Data", FieldInfo.Array, 6, "data", "data", new ObjectField("Tick", FieldInfo.Tick, 0, "Tick", "Tick",
					io(1, "tdate"), d(2, "prc"), io(3, "vol"), io(4, "doi"), i(5, "dtime"), io(6, "trddate")))),
	/**
	 * Both constants call chartRequest, which builds new field objects on each call. The two
	 * constants therefore never share a field whose setPacketDef would be set twice.
	 */
	SubscribeChart(50, SubscribeChartPacket.class, chartRequest()),
	GetChart(51, GetChartPacket.class, chartRequest()),
	ChartUpdate(52, ChartUpdatePacket.class, io(2, "seq"), s(3, "id"), i(4, "ctype"), s(5, "freq"), io(6, "sn"), io(7, "total"),
			new ArrayField("Data", FieldInfo.Array, 8, "data", "data", new ObjectField("Chart", FieldInfo.Chart, 0, "Chart", "Chart",
					io(1, "tdate"), i(2, "time"), d(3, "close"), dO(4, "open"), dO(5, "high"), dO(6, "low"), io(7, "volume"),
					s(8, "dtime"), so(9, "volstr"), dO(10, "avgpx"), io(11, "trddate"), io(12, "oi"))),
			so(9, "period"), so(10, "session"), dO(11, "base"), dO(12, "uplimit"), dO(13, "downlimit")),
	BJLoginRequest(60, BJLoginRequestPacket.class, i(2, "seq"), s(3, "user"), s(4, "pass"), io(5, "snapshot")),
	BJLoginResponse(61, BJLoginResponsePacket.class, i(2, "seq"), so(3, "time"), io(4, "tdiff"), so(5, "tzid"), so(6, "err"), so(7, "msg")),
	BJGetQuote(62, BJGetQuotePacket.class, i(2, "seq"), so(3, "id")),
	BJGetQuoteStatus(63, BJGetQuoteStatusPacket.class, i(2, "seq"), so(3, "err"), so(4, "msg")),
	BJQuoteUpdate(64, BJQuoteUpdatePacket.class, io(2, "seq"), s(3, "sym"),
			new MapField("Data", FieldInfo.Map_opt, 4, "d", "d", XType.XInteger, XType.XString)),
	;

	final int m_pt;
	final Class<? extends BasePacket> m_class;
	/**
	 * Top-level fields, with the PtField at index 0; nested object fields and array element fields
	 * sit under their parents.
	 */
	final BaseField[] m_fields;

	PacketDef(int pt, Class<? extends BasePacket> clazz, BaseField... fields) {
		m_pt = pt;
		m_class = clazz;
		// The array has one slot more than the listed fields, for the pt field; Encrypt, for
		// example, becomes [pt, t, p].
		m_fields = new BaseField[fields.length + 1];
		m_fields[0] = new PtField();
		System.arraycopy(fields, 0, m_fields, 1, fields.length);
		// collect flattens nested objects and array elements, so the fields inside TickUpdate's
		// Tick also get this constant.
		for (BaseField f : collect(m_fields, new ArrayList<BaseField>())) {
			f.setPacketDef(this);
		}
	}

	/**
	 * Each helper passes the name as both the member name and the JSON key. The helpers ending in
	 * o, and dO, choose the optional FieldInfo variant.
	 */
	static IntField i(int key, String name) {
		return new IntField(FieldInfo.Integer, key, name, name);
	}

	static IntField io(int key, String name) {
		return new IntField(FieldInfo.Integer_opt, key, name, name);
	}

	static StringField s(int key, String name) {
		return new StringField(FieldInfo.String, key, name, name);
	}

	static StringField so(int key, String name) {
		return new StringField(FieldInfo.String_opt, key, name, name);
	}

	static DoubleField d(int key, String name) {
		return new DoubleField(FieldInfo.Double, key, name, name);
	}

	static DoubleField dO(int key, String name) {
		return new DoubleField(FieldInfo.Double_opt, key, name, name);
	}

	static BytesField b(int key, String name) {
		return new BytesField(FieldInfo.Bytes, key, name, name);
	}

	/**
	 * SubscribeChart and GetChart carry the same request fields.
	 */
	static BaseField[] chartRequest() {
		return new BaseField[] { i(2, "seq"), s(3, "id"), i(4, "ctype"), so(5, "freq"), io(6, "count"), so(7, "period"),
				io(8, "ltrddate"), io(9, "ltdate"), io(10, "ltime"), io(11, "fwtrddate"), io(12, "fwdate"), io(13, "fwtime") };
	}

	// the fields with every nested object and array element below them
	static ArrayList<BaseField> collect(BaseField[] fields, ArrayList<BaseField> out) {
		// Walks depth first, each parent before its children, and an array adds its element field.
		// TickUpdate yields pt, seq, err, msg, id, data and Tick, then the Tick's six fields.
		for (BaseField f : fields) {
			out.add(f);
			if (f instanceof ObjectField) {
				collect(((ObjectField) f).getFields(), out);
			} else if (f instanceof ArrayField) {
				collect(new BaseField[] { ((ArrayField) f).getElementField() }, out);
			}
		}
		return out;
	}

	public static PacketDef getPacketDef(int pt) {
		// Linear scan in declaration order where the first match wins; an unknown pt returns null.
		for (PacketDef def : values()) {
			if (def.m_pt == pt) {
				return def;
			}
		}
		return null;
	}

	public static void checkDuplicated() {
		for (PacketDef def : values()) {
			// Since getPacketDef returns the first match, a later constant reusing a pt fails this
			// identity check and is reported through FLog.assertFalse.
			if (getPacketDef(def.m_pt) != def) {
				FLog.assertFalse("duplicated packet type " + def.m_pt + ": " + def);
			}
		}
	}

	public int get_pt() {
		return m_pt;
	}

	public BaseField[] getFields() {
		return m_fields;
	}

	public BaseField[] getAllFields() {
		// Builds a new flattened array on each call, in the order collect walks.
		return collect(m_fields, new ArrayList<BaseField>()).toArray(new BaseField[0]);
	}

	public BaseField getField(String sPropName) {
		// Searches top-level fields only, so a nested name such as tdate is not found.
		for (BaseField f : m_fields) {
			if (f.getPropName().equals(sPropName)) {
				return f;
			}
		}
		return null;
	}

	public BaseField getField(FieldInfo fieldInfo) {
		for (BaseField f : m_fields) {
			// Returns the first top-level field whose FieldInfo is this exact constant.
			if (f.getDef() == fieldInfo) {
				return f;
			}
		}
		return null;
	}

	public boolean hasSeqField() {
		// Only a top-level seq counts: Disconnect has none, and QuoteUpdate's optional seq still
		// counts.
		return getField("seq") != null;
	}

	public Class<? extends BasePacket> getJavaClass() {
		return m_class;
	}

	public String getFullClassName() {
		return m_class.getName();
	}

	/**
	 * The error packets are written by hand; every other packet class has the generated form.
	 */
	public boolean needCodeGen() {
		// No constant has pt 0, so this test separates exactly the negative cut errors from all
		// other constants.
		return m_pt > 0;
	}

	public String getGenPackageName() {
		return m_class.getPackage().getName();
	}

	public String getGenClassName() {
		// The constant name plus Packet, so Connect gives ConnectPacket, the class listed for it.
		// getGenPackageName takes the listed class's package.
		return name() + "Packet";
	}
}
