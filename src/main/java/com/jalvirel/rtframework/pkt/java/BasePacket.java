/*
 * Abstract base for packets: holds the PacketDef that lists the fields, and moves field values in
 * and out of packet objects so the Encoder and Decoder can turn a packet into JSON or MessagePack
 * and back. Field access first calls getEncloseObject to find the object that directly holds a
 * field. It then calls getFieldValue or setFieldValue, which dispatch on that holder's type to
 * key-code accessors or to Java fields looked up lazily and stored on the field definition.
 * Encoded forms are kept in m_cache, and none of the setters here touch it. The encrypt and
 * decrypt helpers combine encoding with FCipher or Alg, and report the checked failures they catch
 * by logging and returning null.
 */
package com.jalvirel.rtframework.pkt.java;

import com.jalvirel.rtframework.pkt.PktParam;
import com.jalvirel.rtframework.pkt.cipher.Alg;
import com.jalvirel.rtframework.pkt.codec.Decoder;
import com.jalvirel.rtframework.pkt.codec.Encoder;
import com.jalvirel.rtframework.pkt.codec.GetMember;
import com.jalvirel.rtframework.pkt.codec.MsgPackEncoder;
import com.jalvirel.rtframework.pkt.codec.MsgPackObject;
import com.jalvirel.rtframework.pkt.codec.msgpack.InvalidMsgPackDataException;
import com.jalvirel.rtframework.pkt.def.FieldInfo;
import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.def.fields.AlterField;
import com.jalvirel.rtframework.pkt.def.fields.ArrayField;
import com.jalvirel.rtframework.pkt.def.fields.BaseField;
import com.jalvirel.rtframework.pkt.def.fields.BooleanField;
import com.jalvirel.rtframework.pkt.def.fields.BytesField;
import com.jalvirel.rtframework.pkt.def.fields.DoubleField;
import com.jalvirel.rtframework.pkt.def.fields.ElementValueField;
import com.jalvirel.rtframework.pkt.def.fields.FloatField;
import com.jalvirel.rtframework.pkt.def.fields.IntField;
import com.jalvirel.rtframework.pkt.def.fields.LongField;
import com.jalvirel.rtframework.pkt.def.fields.ObjectField;
import com.jalvirel.rtframework.pkt.def.fields.PacketField;
import com.jalvirel.rtframework.pkt.def.fields.PtField;
import com.jalvirel.rtframework.pkt.def.fields.StringField;
import com.jalvirel.rtframework.pkt.enums.CipherType;
import com.jalvirel.rtframework.pkt.fields.AlterFieldObject;
import com.jalvirel.rtframework.pkt.fields.MapFieldObject;
import com.jalvirel.rtframework.pkt.util.BArray;
import com.jalvirel.rtframework.pkts.EncryptPacket;
import com.jalvirel.rtframework.share.log.FLog;
import com.jalvirel.rtframework.share.log.FLogger;
import com.jalvirel.rtframework.share.sec.cipher.FCipher;
import com.google.common.base.Charsets;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class BasePacket implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Holds the JSONObject, JSON string and MessagePack bytes built by toJson, toJsonString and
	 * toMsgPack, so repeated encoding reuses them until clearCache is called.
	 */
	transient PacketCache m_cache = new PacketCache(false);
	/**
	 * Supplies the field list, the pt and the seq lookup; it is set only by the constructor.
	 */
	PacketDef m_packetDef;
	/**
	 * Both stay -1 until setPNO or setPktVer is called; nothing else in this class reads them.
	 */
	int m_pno = -1;
	int m_nPktVer = -1;
	public BasePacket(PacketDef packet_type) {
		m_packetDef = packet_type;
	}
	/**
	 * Shared by both decryptRSA overloads: decrypts enc.m_p with FCipher.RSA, then parses the
	 * plaintext as MessagePack or as UTF-8 JSON depending on bMsgPack; a caught cipher or decode
	 * exception is logged and null returned.
	 */
	static BasePacket _decryptRSA(Key key, EncryptPacket enc, boolean bMsgPack) {
		try {
			byte[] pData = enc.m_p;
			byte[] raw = FCipher.RSA.decrypt(key, pData);
			return bMsgPack == true ? BasePacket.fromMsgPack(raw) : BasePacket.fromJson(new String(raw, Charsets.UTF_8));
		} catch (InvalidKeyException e) {
			FLog.assertException(e);
		} catch (IllegalBlockSizeException e) {
			FLog.assertException(e);
		} catch (BadPaddingException e) {
			FLog.assertException(e);
		} catch (InvalidAlgorithmParameterException e) {
			FLog.assertException(e);
		} catch (PacketDecodeException e) {
			FLog.assertException(e);
		} catch (InvalidMsgPackDataException e) {
			FLog.assertException(e);
		}
		return null;
	}
	/**
	 * Reverses encryptAES, so it needs the same key, iv string and bMsgPack choice; the flag alone
	 * decides which decoder reads the plaintext, and a caught failure is logged and null returned.
	 */
	public static BasePacket decryptAES(SecretKey key, String iv, EncryptPacket enc, boolean bMsgPack) {
		try {
			byte[] pData = enc.m_p;
			byte[] raw = FCipher.AES.decrypt(key, pData, iv);
			BArray ba = new BArray(raw);
			byte[] theRaw = ba.getBytes(0, enc.m_p.length);
			return bMsgPack == true ? BasePacket.fromMsgPack(theRaw) : BasePacket.fromJson(new String(theRaw, Charsets.UTF_8));
		} catch (InvalidKeyException e) {
			FLog.assertException(e);
		} catch (IllegalBlockSizeException e) {
			FLog.assertException(e);
		} catch (BadPaddingException e) {
			FLog.assertException(e);
		} catch (InvalidAlgorithmParameterException e) {
			FLog.assertException(e);
		} catch (PacketDecodeException e) {
			FLog.assertException(e);
		} catch (InvalidMsgPackDataException e) {
			FLog.assertException(e);
		}
		return null;
	}
	public static BasePacket decryptRSA(PublicKey key, EncryptPacket enc, boolean bMsgPack) {
		return _decryptRSA(key, enc, bMsgPack);
	}
	/**
	 * Looks for the declared member of theFrom whose value is the very object (==) held as its
	 * selection, skipping the selection member itself. It then sets theTo's selection to theTo's
	 * own value of the member with that name; if nothing matches, theTo is left unchanged.
	 */
	static void duplicateSelectValue(AlterFieldObject theFrom, AlterFieldObject theTo) {
		try {
		Class<?> clazz = theFrom.getClass();
		Field Field = getSelectJavaField();
			Field[] theFields = clazz.getDeclaredFields();
			for(Field curField : theFields) {
				String sFieldName = curField.getName();
				if(sFieldName.equals(AlterFieldObject.getSelectJavaFieldName()))
					continue;
				if(theFrom.m_objSelect == curField.get(theFrom)) {
					Object o = clazz.getDeclaredField(sFieldName).get(theTo);
					Field.set(theTo, o);
					return;
				}
			}
		} catch(NoSuchFieldException ex) {
			FLog.assertException(ex);
		} catch(IllegalAccessException e) {
			FLog.assertException(e);
		}
	}
	/**
	 * The static from* methods only delegate to Decoder.
	 */
	public static BasePacket fromJson(JSONObject jo) throws PacketDecodeException {
		return Decoder.fromJson(jo);
	}
	public static BasePacket fromMsgPack(byte[] data) throws PacketDecodeException, InvalidMsgPackDataException {
		return Decoder.fromMsgPack(data);
	}
	public static BasePacket fromTWBCD(byte[] data) throws PacketDecodeException, InvalidMsgPackDataException {
		return Decoder.fromTWBCD(data);
	}
	static Field getSelectJavaField() {
		return AlterFieldObject.getSelectJavaField();
	}
	/**
	 * Creates the object through its no-argument constructor; any reflective failure is logged and
	 * null returned, so callers must handle null.
	 */
	public static Object newInstance(Class<?> clazz) {
		try {
			return clazz.getDeclaredConstructor().newInstance();
		} catch (InstantiationException e) {
			FLog.assertException(e);
		} catch (NoSuchMethodException e) {
			FLog.assertException(e);
		} catch (InvocationTargetException e) {
			FLog.assertException(e);
		} catch (IllegalAccessException e) {
			FLog.assertException(e);
		}
		return null;
	}
	/**
	 * Needed after changing field values before encoding again, since the cached forms would
	 * otherwise be returned.
	 */
	public void clearCache() {
		m_cache.clearCache();
	}
	/**
	 * The copy is built empty and then filled by PacketUtil.duplicate, so the runtime class needs
	 * a no-argument constructor; without one the failure is logged and null returned.
	 */
	public BasePacket clonePacket() {
		try {
			BasePacket packet = (BasePacket) this.getClass().getDeclaredConstructor().newInstance();
			PacketUtil.duplicate(this, packet);
			return packet;
		} catch (IllegalAccessException e) {
			FLog.assertException(e);
		} catch (NoSuchMethodException e) {
			FLog.assertException(e);
		} catch (InvocationTargetException e) {
			FLog.assertException(e);
		} catch (InstantiationException e) {
			FLog.assertException(e);
		}
		return null;
	}
	/**
	 * Encodes the packet through the cache (MessagePack in the default mode, or UTF-8 JSON),
	 * encrypts it with AES under key and iv, and tags the result with the AES cipher code.
	 */
	public EncryptPacket encryptAES(SecretKey key, String iv, boolean bMsgPack) {
		try {
			byte[] pBytes = bMsgPack ? this.toMsgPack() : this.toJsonUTF8Bytes();
			byte[] pData = FCipher.AES.encrypt(key, pBytes, iv);
			return new EncryptPacket(CipherType.AES.getCode(), pData);
		} catch (InvalidKeyException e) {
			FLog.assertException(e);
		} catch (IllegalBlockSizeException e) {
			FLog.assertException(e);
		} catch (BadPaddingException e) {
			FLog.assertException(e);
		} catch (InvalidAlgorithmParameterException e) {
			FLog.assertException(e);
		} catch (InvalidMsgPackDataException e) {
			FLog.assertException(e);
		}
		return null;
	}
	/**
	 * The result is tagged with the RSA cipher code whichever Alg is passed; a null ciphertext
	 * from alg gives null.
	 */
	public EncryptPacket encryptAsym(PublicKey key, Alg alg, boolean bMsgPack) {
		try {
			byte[] pData = alg.encrypt(key, bMsgPack == true ? this.toMsgPack() : this.toJsonUTF8Bytes());
			if(pData != null)
				return new EncryptPacket(CipherType.RSA.getCode(), pData);
		} catch (InvalidKeyException e) {
			FLog.assertException(e);
		} catch (IllegalBlockSizeException e) {
			FLog.assertException(e);
		} catch (BadPaddingException e) {
			FLog.assertException(e);
		} catch (InvalidAlgorithmParameterException e) {
			FLog.assertException(e);
		} catch (InvalidMsgPackDataException e) {
			FLog.assertException(e);
		}
		return null;
	}
	BaseField[] getAllFields() {
		return m_packetDef.getAllFields();
	}
	AlterFieldObject getAlterFieldObject(AlterField Field) {
		return (AlterFieldObject) this.getFieldValue(Field);
	}
	// walks down the parent chain from the top-level field to find the object that holds fld
	Object getEncloseObject(BaseField fld) {
		// A top-level field lives directly on the packet, so the packet itself is its holder.
		if(fld.getParentField() == null)
			return this;
		BaseField fldMom = null;
		Object o = this;
		// Each pass takes the next field on the path from the top toward fld, starting from null,
		// and replaces o with that field's value. When fld itself comes back, o is the value of
		// fld's direct parent; for a.b.c, o goes packet, value of a, value of b.
		while(true) {
			fldMom = fld.getTopField_until(fldMom);
			if(fldMom == fld)
				break;
			o = this.getFieldValue(fldMom, o);
		}
		return o;
	}
	/**
	 * Resolving the holder first means nested fields are read from their parent object rather than
	 * from the packet.
	 */
	Object getFieldValue(BaseField fld) {
		return this.getFieldValue(fld, this.getEncloseObject(fld));
	}
	public BaseField[] getFields() {
		return m_packetDef.getFields();
	}
	/**
	 * Looks up the member named by getDataMember on the field's enclosing class and stores it on
	 * the field so later calls reuse it; a missing member is logged and null returned.
	 */
	public Field getJavaField(BaseField field) {
		Field f = field.getJavaField();
		if(f == null) {
			Class<?> clsParent = field.getJavaEnclosingClass();
			try {
				f = clsParent.getDeclaredField(field.getDataMember());
				field.setJavaField(f);
			} catch (NoSuchFieldException e) {
				FLog.assertException(e);
			}
		}
		return f;
	}
	/**
	 * The same lazy lookup, for the boolean member that marks an optional field as omitted; for a
	 * non-optional field with nothing stored it returns null without looking.
	 */
	public Field getOmitJavaField(BaseField field) {
		Field f = field.getOmitJavaField();
		if(f == null && field.isOptional()) {
			Class<?> clsParent = field.getJavaEnclosingClass();
			try {
				f = clsParent.getDeclaredField(field.getOmitDataMember());
				field.setOmitJavaField(f);
			} catch (NoSuchFieldException e) {
				FLog.assertException(e);
			}
		}
		return f;
	}	
	public PacketDef getPacketType() {
		return m_packetDef;
	}
	ObjectField getSelectField(AlterField fld){
		AlterFieldObject afo = (AlterFieldObject)this.getEncloseObject(fld);
		return this.getSelectField(fld, afo);
	}
	public int get_pt() {
		return m_packetDef.get_pt();
	}
	/**
	 * Returns -1 when the definition has no field named seq or when that field is marked omitted;
	 * otherwise it returns the value read by key code.
	 */
	public int get_seq() {
		BaseField fld = m_packetDef.getField("seq");
		if(fld != null && this.isOmit(fld) == false) {
			return (Integer) this.GetValueByKeyCode(fld.getKeyCode());
		}
		return -1;
	}
	public boolean hasSeqField() {
		return m_packetDef.hasSeqField();
	}
	/**
	 * Unlike hasSeqField, which only asks the definition, this also checks the omit flag; it is
	 * the same test get_seq uses, so true means get_seq returns the stored value.
	 */
	public boolean has_seq() {
		BaseField fld = m_packetDef.getField("seq");
		return fld != null && this.isOmit(fld) == false ? true : false; 
	}
	public boolean isAllowOmit(BaseField fld) {
		return fld.isOptional();
	}
	public boolean isEqual(BasePacket pkt, boolean ignoreOrder) {
		return PacketUtil.isEqual(getFields(), this, this, pkt, pkt, ignoreOrder);
	}
	boolean isOmit(BaseField fld) {
		return this.isOmit(fld, this.getEncloseObject(fld));
	}
	void setFieldValue(BaseField fld, Object oValue) {
		this.setFieldValue(fld, this.getEncloseObject(fld), oValue);
	}
	public void setNotUseCache() {
		this.m_cache.setNotUseCache();
	}
	void setOmitFieldValue(BaseField fld, boolean bOmit) {
		this.setOmitFieldValue(fld, this.getEncloseObject(fld), bOmit);
	}
	public void setPNO(int pno) {
		m_pno = pno;
	}
	public void setPktVer(int nPktVer) {
		m_nPktVer = nPktVer;
	}
	/**
	 * Copies the value of the given member into the selection member, making the selection
	 * identical (==) to it, which is what getSelectField and duplicateSelectValue compare against.
	 */
	public void setSelectField(AlterFieldObject o, Field Field) {
		try {
			Field FieldSelect = AlterFieldObject.getSelectJavaField();
			FieldSelect.set(o, Field.get(o));
		} catch (IllegalAccessException e) {
			FLog.assertException(e);
		}
	}
	public void setUseCache() {
		this.m_cache.setUseCache();
	}
	/**
	 * Does nothing when the definition has no seq field; it writes by key code only and leaves the
	 * omit flag as it is.
	 */
	public void set_seq(int seq) {
		BaseField fld = m_packetDef.getField("seq");
		if(fld != null) {
			this.SetValueByKeyCode(fld.getKeyCode(), seq);
		}
	}
	/**
	 * Builds the JSONObject with an Encoder on first use and stores it in the cache; a
	 * JSONException is logged and null returned.
	 */
	public JSONObject toJson() {
		try {
			JSONObject jo = this.m_cache.getJsonObject();
			if(jo == null) {
				Encoder enc = new Encoder(this);
				jo = enc.toJson(getFields(), this);
				this.m_cache.setJsonObjectCache(jo);
			}
			return jo;
		} catch (JSONException e) {
			FLog.assertException(e);
		}
		return null;
	}
	/**
	 * Serializes the JSONObject from toJson and caches the text separately from the object.
	 */
	public String toJsonString() {
		String jsonString = this.m_cache.getJsonString(); 
		if(jsonString == null) {
			JSONObject jo = this.toJson();
			jsonString = jo.toString();
			this.m_cache.setJsonStringCache(jsonString);
		}
		return jsonString;
	}
	public byte[] toJsonUTF8Bytes() {
		String sJson = this.toJsonString();
		return sJson.getBytes(Charsets.UTF_8);
	}
	/**
	 * The cache is read before cm is used, so once bytes are cached a call with another mode
	 * returns the bytes built with the first mode; clearCache forces a rebuild.
	 */
	public byte[] toMsgPack(CompressMode cm) throws InvalidMsgPackDataException {
		byte[] pData = this.m_cache.getMsgPackObject();
		if(pData == null) {
			Encoder enc = new Encoder(this);
			MsgPackObject mpo = enc.toMsgPack(this.getFields(), this);
			pData = MsgPackEncoder.encode(mpo, cm);
			this.m_cache.setMsgPackObjectCache(pData);
		}
		return pData;
	}
	/**
	 * Builds a fresh MsgPackObject each time, and unlike toMsgPack neither reads nor fills the
	 * cache.
	 */
	public MsgPackObject toMsgPackObj() throws InvalidMsgPackDataException {
		Encoder enc = new Encoder(this);
		return enc.toMsgPack(this.getFields(), this);
	}
	public static BasePacket decryptRSA(PrivateKey key, EncryptPacket enc, boolean bMsgPack) {
		return _decryptRSA(key, enc, bMsgPack);
	}
	/**
	 * Malformed text is logged and turned into a PacketDecodeException that carries the text; a
	 * decode error from a parsed object propagates as Decoder throws it.
	 */
	public static BasePacket fromJson(String sJson) throws PacketDecodeException {
		try {
			JSONObject jo = new JSONObject(sJson);
			return BasePacket.fromJson(jo);
		} catch (JSONException e) {
			FLog.assertException(e);
		}
		throw new PacketDecodeException("this string is not correct json, json="+sJson);
	}
	/**
	 * Reads the member from this packet itself without getEncloseObject; reflective errors are
	 * logged and give null.
	 */
	public Object getFieldValue(FieldInfo field) {
		try {
			return this.getJavaField(field).get(this);
		} catch (IllegalArgumentException e) {
			FLog.assertException(e);
		} catch (IllegalAccessException e) {
			FLog.assertException(e);
		}
		return null;
	}
	/**
	 * Compares each alternative's value with the current selection by identity and returns the
	 * first match, or null when none match. If the selection is null, the first alternative whose
	 * value is null matches.
	 */
	public ObjectField getSelectField(AlterField fld, AlterFieldObject afo){
		Object oSelect = afo.m_objSelect;
		BaseField[] Fields = fld.getFields();
		for(BaseField f : Fields) {
			Object o = this.getFieldValue(f, afo);
			if(o == oSelect)
				return (ObjectField) f;
		}
		return null;
	}
	public boolean isEqual(BasePacket pkt) {
		return PacketUtil.isEqual(getFields(), this, this, pkt, pkt);
	}
	/**
	 * Non-optional fields are never omitted; for optional ones the omit member is read from o, and
	 * if it can't be resolved the error is logged and false returned.
	 */
	public boolean isOmit(BaseField fld, Object o) {
		try {
			if(!fld.isOptional())
				return false;
			Field f = getOmitJavaField(fld);
			if(f == null) {
				FLog.assertFalse("isOmit error, java field is null, field=" + fld);
				return false;
			}
			return f.getBoolean(o);
		} catch (IllegalAccessException e) {
			FLog.assertException(e);
		}
		return false;
	}
	public void setFieldValue(FieldInfo field, Object value) {
		try {
			this.getJavaField(field).set(this, value);
		} catch (IllegalArgumentException e) {
			FLog.assertException(e);
		} catch (IllegalAccessException e) {
			FLog.assertException(e);
		}
	}
	/**
	 * Writes the flag without checking isOptional; when getOmitJavaField yields null the error is
	 * logged and nothing is written.
	 */
	void setOmitFieldValue(BaseField fld, Object o, boolean b) {
		try {
			Field f = getOmitJavaField(fld);
			if(f == null) {
				FLog.assertFalse("setOmitFieldValue error, java field is null, field=" + fld);
				return;
			}
			f.setBoolean(o, b);
		} catch (IllegalAccessException e) {
			FLog.assertException(e);
		}
	}
	/**
	 * Uses the Java member already stored on fldSelect, and reads the AlterField's value through
	 * the enclosing-object path.
	 */
	void setSelectField(AlterField Field, BaseField fldSelect) {
		setSelectField(this.getAlterFieldObject(Field), fldSelect.getJavaField());
	}
	/**
	 * Dispatches on the holder's type in this order: BasePacket, GetMember and MapFieldObject are
	 * read by key code, and AlterFieldObject by reflection. Any other holder, null included, gives
	 * null, and anything thrown is logged and yields null.
	 */
	public Object getFieldValue(BaseField fld, Object o) {
		try {
			if(o instanceof BasePacket)
				return ((BasePacket) o).GetValueByKeyCode(fld.getKeyCode());
			else if(o instanceof GetMember)
				return ((GetMember)o).GetValueByKeyCode(fld.getKeyCode());
			else if(o instanceof AlterFieldObject) {
				Field f = getJavaField(fld);
				if(f == null) return null;
				return f.get(o);
			} else if(o instanceof MapFieldObject)
				return ((MapFieldObject)o).GetValueByKeyCode(fld.getKeyCode());
		} catch(Throwable t) {
			FLogger.getLogger(BasePacket.class).assertException(t);
		}
		return null;
	}
	/**
	 * Key-code holders are written directly; any other holder is written through its Java field,
	 * with the value form chosen by the field kind.
	 */
	public void setFieldValue(BaseField fld, Object o, Object oValue) {
		if(o instanceof BasePacket) {
			((BasePacket) o).SetValueByKeyCode(fld.getKeyCode(), oValue);
		} else if(o instanceof GetMember)
			((GetMember)o).SetValueByKeyCode(fld.getKeyCode(), oValue);
		else if(o instanceof MapFieldObject)
			((MapFieldObject)o).SetValueByKeyCode(fld.getKeyCode(), oValue);
		else {
			try {
				Field f = this.getJavaField(fld);
				if(f == null) {
					FLog.assertFalse("can't setup Java field value, because field doesn't exist。field = "+fld.getPropName()+"  class="+o.getClass().getName());
				}
				if(fld instanceof IntField) 
					f.set(o, (Integer)oValue);
				else if(fld instanceof LongField) {
					// Field.set unwraps and widens a boxed number for a primitive member, so
					// Integer 5 stored in a long member becomes 5L; any other value type is only
					// logged.
					if(oValue instanceof Long)
						f.set(o, (Long)oValue);
					else if(oValue instanceof Integer)
						f.set(o, (Integer)oValue);
					else
						FLog.assertFalse("setup LongField value error，objValue="+oValue);
				} else if(fld instanceof FloatField) {
					// Field.set won't narrow double to float, so a Double goes through floatValue
					// first, for example 1.5d becomes 1.5f; Integer and Long are left to
					// Field.set's widening.
					if(oValue instanceof Float)
						f.set(o, (Float)oValue);
					else if(oValue instanceof Double)
						f.set(o, ((Double)oValue).floatValue());
					else if(oValue instanceof Integer)
						f.set(o, (Integer)oValue);
					else if(oValue instanceof Long)
						f.set(o, (Long)oValue);
					else
						FLog.assertFalse("setup FloatField value error，objValue="+oValue);
				} else if(fld instanceof DoubleField) {
					// Accepts Double, Float, Integer and Long, relying on Field.set to widen the
					// smaller types into a primitive double member.
					if(oValue instanceof Double)
						f.set(o, (Double)oValue);
					else if(oValue instanceof Float)
						f.set(o, (Float)oValue);
					else if(oValue instanceof Integer)
						f.set(o, (Integer)oValue);
					else if(oValue instanceof Long)
						f.set(o, (Long)oValue);
					else
						FLog.assertFalse("setup DoubleField value error，objValue="+oValue);
				}
				else if(fld instanceof BooleanField)
					f.set(o, (Boolean)oValue);
				else if(fld instanceof BytesField)
					f.set(o, oValue);
				else if(fld instanceof StringField)
					f.set(o, oValue);
				else if(fld instanceof PtField) {
					// The pt comes from the definition through get_pt, so a PtField value is never
					// stored and the attempt is only logged.
					FLog.assertFalse("should not setup PtField value");
				} else if(fld instanceof ObjectField)
					f.set(o, oValue);
				else if(fld instanceof ArrayField)
					f.set(o, oValue);
				else if(fld instanceof PacketField)
					f.set(o, oValue);
				else if(fld instanceof ElementValueField)
					f.set(o, oValue);
				else
					FLog.assertFalse("BasePacket.setFieldValue fail! field not support, f=" + fld);
			} catch (IllegalAccessException e) {
				FLogger.getLogger(BasePacket.class).assertException(e);
			}
		}
	}
	/**
	 * Uses the shared default compression mode from PktParam.
	 */
	public byte[] toMsgPack() throws InvalidMsgPackDataException {
		return this.toMsgPack(PktParam.COMPRESS_MODE);
	}
	/**
	 * Maps a FieldInfo to its BaseField through the definition before the lazy member lookup.
	 */
	Field getJavaField(FieldInfo field) {
		return getJavaField(this.m_packetDef.getField(field));
	}
	/**
	 * Same as the PublicKey overload, but encrypts with a private key.
	 */
	public EncryptPacket encryptAsym(PrivateKey key, Alg alg, boolean bMsgPack) {
		try {
			byte[] pData = alg.encrypt(key, bMsgPack == true ? this.toMsgPack() : this.toJsonUTF8Bytes());
			if(pData != null)
				return new EncryptPacket(CipherType.RSA.getCode(), pData);
		} catch (InvalidKeyException e) {
			FLog.assertException(e);
		} catch (IllegalBlockSizeException e) {
			FLog.assertException(e);
		} catch (BadPaddingException e) {
			FLog.assertException(e);
		} catch (InvalidAlgorithmParameterException e) {
			FLog.assertException(e);
		} catch (InvalidMsgPackDataException e) {
			FLog.assertException(e);
		}
		return null;
	}
	/**
	 * The base versions return null and store nothing; getFieldValue and setFieldValue route
	 * packet holders here, so key-code access on a packet works only through an overriding
	 * implementation.
	 */
	public Object GetValueByKeyCode(int keyCode) {
		return null;
	}
	public void SetValueByKeyCode(int keyCode, Object value) { }
}
