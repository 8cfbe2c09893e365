/*
 * Builds packet objects from parsed JSON, MessagePack or TWBCD data. The public entry points wrap
 * the parsed root in a DMap. decode(DMap) reads the packet-type entry to find the PacketDef, and
 * decode(PacketDef, DMap) creates the packet through its no-argument constructor and hands it to
 * decodeObject. decodeObject walks the field definitions, checks each value's D type, writes it
 * through pkt.setFieldValue and removes consumed keys from the map. Nested objects, arrays,
 * alternatives and packets recurse back into decodeObject or decode, and keys still left at the
 * end become entries when the target is a MapFieldObject. findAlterMatchField and matchField pick
 * which alternative of an AlterField fits the data.
 */
package com.jalvirel.rtframework.pkt.codec;

import com.jalvirel.rtframework.pkt.codec.msgpack.InvalidMsgPackDataException;
import com.jalvirel.rtframework.pkt.def.FieldInfo;
import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.def.XType;
import com.jalvirel.rtframework.pkt.def.fields.AlterField;
import com.jalvirel.rtframework.pkt.def.fields.ArrayField;
import com.jalvirel.rtframework.pkt.def.fields.BaseField;
import com.jalvirel.rtframework.pkt.def.fields.BooleanField;
import com.jalvirel.rtframework.pkt.def.fields.BytesField;
import com.jalvirel.rtframework.pkt.def.fields.DoubleField;
import com.jalvirel.rtframework.pkt.def.fields.ElementValueField;
import com.jalvirel.rtframework.pkt.def.fields.FieldVisitor;
import com.jalvirel.rtframework.pkt.def.fields.FixIntField;
import com.jalvirel.rtframework.pkt.def.fields.FloatField;
import com.jalvirel.rtframework.pkt.def.fields.IntField;
import com.jalvirel.rtframework.pkt.def.fields.LongField;
import com.jalvirel.rtframework.pkt.def.fields.MapField;
import com.jalvirel.rtframework.pkt.def.fields.ObjectField;
import com.jalvirel.rtframework.pkt.def.fields.PacketField;
import com.jalvirel.rtframework.pkt.def.fields.PtField;
import com.jalvirel.rtframework.pkt.def.fields.StringField;
import com.jalvirel.rtframework.pkt.fields.AlterFieldObject;
import com.jalvirel.rtframework.pkt.fields.ArrayFieldObject;
import com.jalvirel.rtframework.pkt.fields.MapFieldObject;
import com.jalvirel.rtframework.pkt.java.BasePacket;
import com.jalvirel.rtframework.pkt.java.PacketDecodeException;
import com.jalvirel.rtframework.pkt.java.PacketFieldNotFoundException;
import com.jalvirel.rtframework.share.log.FLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class Decoder {
	/**
	 * Reflection failures are logged through FLog.assertException and then fall through to one
	 * generic PacketDecodeException, so callers only ever catch that type. The Java class needs a
	 * declared no-argument constructor.
	 */
	static <Key> BasePacket decode(PacketDef pktDef, DMap<Key> root) throws PacketDecodeException {
		try {
			Class<?> clazz = pktDef.getJavaClass();
			BasePacket pkt = (BasePacket) clazz.getDeclaredConstructor().newInstance();
			// The packet is both the owner of field metadata and the target object, and pField is
			// null because the root is never a map field.
			decodeObject(pkt, pkt, pkt.getFields(), root, null);
			return pkt;
		} catch (IllegalAccessException e) {
			FLog.assertException(e);
		} catch (InstantiationException e) {
			FLog.assertException(e);
		} catch (NoSuchMethodException e) {
			FLog.assertException(e);
		} catch (InvocationTargetException e) {
			FLog.assertException(e);
		}

		throw new PacketDecodeException("Decoder.decode has problem");
	}

	/**
	 * Fills obj from map using the definitions in fs, while pkt supplies the setters, getters and
	 * omit flags for every level. The map is mutated: each consumed key is removed, so the keys
	 * that remain after the loop are exactly the extra entries copied into a MapFieldObject.
	 * pField is read only in that map case, where it is cast to MapField.
	 */
	static <Key> void decodeObject(BasePacket pkt, Object obj, BaseField[] fs, DMap<Key> map, BaseField pField) throws PacketDecodeException {
		for (BaseField f : fs) {
			// The packet-type key is consumed by decode(DMap) when choosing the PacketDef, so it
			// is only dropped here, which keeps it out of map-field leftovers.
			if (f.isPt()) {
				map.remove(f);
				continue;
			}

			DValue<?> v = map.get(f);
			// A missing key is accepted only for omittable fields: the boolean Java field from
			// getOmitJavaField is set to true and the field is skipped. Otherwise decoding stops
			// with PacketFieldNotFoundException. A present omittable field resets that flag to
			// false, so a reused object does not keep a stale flag.
			if (v == null) {
				if (pkt.isAllowOmit(f)) {
					try {
						Field jf = pkt.getOmitJavaField(f);
						jf.setBoolean(obj, true);
					} catch (IllegalAccessException e) {
						FLog.assertException(e);
					}

					continue;
				} else {
					throw new PacketFieldNotFoundException("pkt=" + pkt.getClass().getSimpleName() + " " + f.getJsonKey() + "(" + f.getKeyCode() + ") is not omit, but we can't find it！");
				}
			} else if (pkt.isAllowOmit(f)) {
				try {
					Field jf = pkt.getOmitJavaField(f);
					jf.setBoolean(obj, false);
				} catch (IllegalAccessException e) {
					FLog.assertException(e);
				}
			}

			if (f instanceof IntField) {
				if (!(v instanceof DInt)) {
					throw new PacketDecodeException(f.getJsonKey() + " is Int type, but it's not defined as Int in packet. value=[" + v + "]");
				}

				// A FixIntField value must still be a DInt but is not written, so the object keeps
				// its fixed value.
				if (!(f instanceof FixIntField)) {
					pkt.setFieldValue(f, obj, ((DInt) v).getValue());
				}

				map.remove(f);
			} else if (f instanceof LongField) {
				// Long fields also accept DInt, so small numbers encoded compactly still decode.
				if (v instanceof DLong) {
					pkt.setFieldValue(f, obj, ((DLong) v).getValue());
					map.remove(f);
				} else if (v instanceof DInt) {
					pkt.setFieldValue(f, obj, ((DInt) v).getValue());
					map.remove(f);
				} else {
					throw new PacketDecodeException(f.getJsonKey() + " is Long type, but it's not defined as Long in packet. value=[" + v + "]");
				}

			} else if (f instanceof FloatField) {
				// Float fields accept DFloat, DDouble or DInt, and each is passed to setFieldValue
				// with its own Java type.
				if (v instanceof DFloat) {
					pkt.setFieldValue(f, obj, ((DFloat) v).getValue());
					map.remove(f);
				} else if (v instanceof DDouble) {
					pkt.setFieldValue(f, obj, ((DDouble) v).getValue());
					map.remove(f);
				} else if (v instanceof DInt) {
					pkt.setFieldValue(f, obj, ((DInt) v).getValue());
					map.remove(f);
				} else {
					throw new PacketDecodeException(f.getJsonKey() + " is Float type, but it's not defined as Float in packet. value=[" + v + "]");
				}
			} else if (f instanceof DoubleField) {
				// Double fields accept every numeric D type, including DLong.
				if (v instanceof DDouble) {
					pkt.setFieldValue(f, obj, ((DDouble) v).getValue());
					map.remove(f);
				} else if (v instanceof DFloat) {
					pkt.setFieldValue(f, obj, ((DFloat) v).getValue());
					map.remove(f);
				} else if (v instanceof DInt) {
					pkt.setFieldValue(f, obj, ((DInt) v).getValue());
					map.remove(f);
				} else if (v instanceof DLong) {
					pkt.setFieldValue(f, obj, ((DLong) v).getValue());
					map.remove(f);
				} else {
					throw new PacketDecodeException(f.getJsonKey() + " is Double type, but it's not defined as Double in packet. value=[" + v + "]");
				}
			} else if (f instanceof BooleanField) {
				if (v instanceof DBoolean) {
					pkt.setFieldValue(f, obj, ((DBoolean) v).getValue());
					map.remove(f);
				} else if (v instanceof DInt) {
					// Any non-zero integer counts as true, so 2 gives true and 0 gives false.
					boolean bv = ((DInt) v).getValue() != 0;
					pkt.setFieldValue(f, obj, bv);
					map.remove(f);
				} else {
					throw new PacketDecodeException(f.getJsonKey() + " is Boolean type, but it's not defined as Boolean in packet. value=[" + v + "]");
				}
			} else if (f instanceof BytesField) {
				if (v instanceof DBytes) {
					pkt.setFieldValue(f, obj, ((DBytes) v).getValue());
					map.remove(f);
				} else if (v instanceof DString) {
					pkt.setFieldValue(f, obj, CodecUtil.unbase64(((DString) v).getValue()));
					map.remove(f);
				} else {
					throw new PacketDecodeException(f.getJsonKey() + " is Bytes type, but it's not defined as Bytes in packet. value=[" + v + "]");
				}
			} else if (f instanceof StringField) {
				if (v instanceof DString) {
					pkt.setFieldValue(f, obj, ((DString) v).getValue());
					map.remove(f);
				} else {
					throw new PacketDecodeException(f.getJsonKey() + "  is String type, but it's not defined as String in packet. value=[" + v + "]");
				}
			} else if (f instanceof PtField) {
				FLog.assertFalse("it's impossible to get PtField here");
			} else if (f instanceof AlterField) {
				// No type check applies to v here. The alternative is chosen from the keys at this
				// same level, then its fields are decoded into the selected object of the existing
				// AlterFieldObject using this same map, so its keys are removed here as well.
				ObjectField of = findAlterMatchField(pkt, (AlterField) f, map);
				if (of != null) {
					Field jf = pkt.getJavaField(of);
					AlterFieldObject ao = (AlterFieldObject) pkt.getFieldValue(f, obj);
					pkt.setSelectField(ao, jf);
					decodeObject(pkt, ao.m_objSelect, of.getFields(), map, of);
					map.remove(f);
				} else {
					FLog.assertFalse("AlterField can't find mapping field");
					throw new PacketDecodeException("AlterField can't find mapping field");
				}
			} else if (f instanceof ObjectField || f instanceof MapField) {
				// Decodes into the child object already held by obj, passing f as pField so that a
				// MapField child can collect its leftover keys from childMap.
				if (v instanceof DObject) {
					DMap<?> childMap = ((DObject) v).getValue();
					decodeObject(pkt, pkt.getFieldValue(f, obj), ((ObjectField) f).getFields(), childMap, f);
					map.remove(f);
				} else {
					throw new PacketDecodeException(f.getJsonKey() + " is Object type, but it's not defined as Object in packet. value=[" + v + "]");
				}
			} else if (f instanceof ArrayField) {
				if (!(v instanceof DArray)) {
					throw new PacketDecodeException(f.getJsonKey() + " is Array type, but it's not defined as Array in packet. value=[" + v + "]");
				}

				ArrayList<DValue<?>> list = ((DArray) v).getValue();
				ArrayField af = (ArrayField) f;
				// Elements are appended to the ArrayFieldObject already held by obj, so it is not
				// cleared first.
				ArrayFieldObject ao = (ArrayFieldObject) pkt.getFieldValue(f, obj);
				BaseField elmf = af.getElementField();
				int n = list.size();
				if (elmf instanceof ElementValueField) {
					for (int i = 0; i < n; i++) {
						DValue<?> dv = list.get(i);
						ElementValueField vf = (ElementValueField) elmf;
						XType type = vf.getType();
						// Each element must match the declared XType. The first mismatch throws,
						// and any elements already added stay in the array.
						if (dv.isMatch(type)) {
							ao.add(dv.getValue_byType(type));
						} else {
							throw new PacketDecodeException("Array element type is different to packet's defination，" + " type：" + vf.getType() + " packet's value：" + dv);
						}
					}

					map.remove(f);
				} else if (elmf instanceof PacketField) {
					for (int i = 0; i < n; i++) {
						DValue<?> dv = list.get(i);
						// MsgPack and JSON objects are decoded as full packets through
						// decode(DMap), so each element carries its own packet type. A DString is
						// parsed as packet JSON text, and any other value is only logged and
						// skipped.
						if (dv instanceof MsgPackDObject) {
							ao.add(decode(((MsgPackDObject) dv).getValue()));
						} else if (dv instanceof JsonDObject) {
							JsonDMap json = (JsonDMap) dv.getValue();
							ao.add(decode(json));
						} else if (dv instanceof DString) {
							ao.add(BasePacket.fromJson(((DString) dv).getValue()));
						} else {
							FLog.assertFalse("Decoder.decodeObject fail, valueNow=" + dv);
						}
					}

					map.remove(f);
				} else if (elmf instanceof ObjectField) {
					for (int i = 0; i < n; i++) {
						DValue<?> dv = list.get(i);
						if (!(dv instanceof DObject)) {
							throw new PacketDecodeException("Array element should be an object, but it's not");
						}

						DObject dm = (DObject) dv;
						// The new element is added before it is decoded, so a later failure leaves
						// a partly filled element in the array.
						Object newObj = BasePacket.newInstance(elmf.getJavaEnclosingClass());
						ao.add(newObj);
						// An AlterField element is matched against the element's own map. When no
						// alternative fits, it is only logged, and the element stays empty instead
						// of throwing as the top-level case does.
						if (elmf instanceof AlterField) {
							AlterField elmAf = (AlterField) elmf;
							ObjectField of = findAlterMatchField(pkt, elmAf, dm.getValue());
							if (of != null) {
								Field jf = pkt.getJavaField(of);
								AlterFieldObject ao2 = (AlterFieldObject) newObj;
								pkt.setSelectField(ao2, jf);
								decodeObject(pkt, ao2.m_objSelect, of.getFields(), dm.getValue(), of);
							} else {
								FLog.assertFalse("AlterField can't find mapping field");
							}
						} else {
							decodeObject(pkt, newObj, ((ObjectField) elmf).getFields(), dm.getValue(), elmf);
						}
					}

					map.remove(f);
				} else {
					FLog.assertFalse("Error! ArrayField should not include Element Fielde, elmField=" + elmf);
				}
			} else if (f instanceof PacketField) {
				// JsonDObject is tested before the general DObject case, and a DString is parsed
				// as packet JSON text. An unsupported value is only logged, and its key is still
				// removed.
				if (v instanceof JsonDObject) {
					JsonDMap json = (JsonDMap) v.getValue();
					pkt.setFieldValue(f, obj, decode(json));
				} else if (v instanceof DString) {
					String json = ((DString) v).getValue();
					pkt.setFieldValue(f, obj, BasePacket.fromJson(json));
				} else if (v instanceof DObject) {
					pkt.setFieldValue(f, obj, decode(((DObject) v).getValue()));
				} else {
					FLog.assertFalse("Decoder.decodeObject fail, value=" + v);
				}

				map.remove(f);
			} else if (f instanceof ElementValueField) {
				FLog.assertFalse("Error! should not see ValueField here, f=" + f);
			} else {
				FLog.assertFalse("Decoder.decodeObject error! value field is not supported，f=" + f);
			}
		}

		// Every key still left after the field loop becomes a map entry, converted with the
		// MapField's value type. For example, with declared fields a and b, JSON
		// {"a":1,"b":2,"12":5} ends with mfo.put(12, 5).
		if (obj instanceof MapFieldObject) {
			MapFieldObject mfo = (MapFieldObject) obj;
			MapField mf = (MapField) pField;
			XType type = mf.getValueType();
			for (Key k : map.keys()) {
				DValue<?> dv = map.get_byKey(k);
				if (k instanceof String) {
					// JSON object keys arrive as strings, so they are parsed to int, e.g. "12"
					// becomes 12. A non-numeric key is reported as a PacketDecodeException. MsgPack
					// and TWBCD keys are stored as they are.
					int key;
					try {
						key = Integer.parseInt(k.toString());
					} catch (NumberFormatException e) {
						throw new PacketDecodeException("map field key is not numeric, key=" + k);
					}
					mfo.put(key, dv.getValue_byType(type));
				} else {
					mfo.put(k, dv.getValue_byType(type));
				}
			}
		}
	}

	/**
	 * An alternative qualifies when each of its child fields is either present with a matching
	 * type or omittable, and extra keys in the data never disqualify it. With no candidates it
	 * returns null, with one it returns that one, and with several it returns the first that has a
	 * fixed field. Otherwise it logs and returns the first. For example, with A{fixed kind=1, x
	 * int} and B{fixed kind=2, y string}, data kind=2, y="s" rejects A at kind and returns B.
	 */
	static <Key> ObjectField findAlterMatchField(BasePacket pkt, AlterField af, DMap<Key> map) throws PacketDecodeException {
		ArrayList<ObjectField> list = new ArrayList<>();
		BaseField[] fs = af.getFields();
		for (BaseField f : fs) {
			if (!(f instanceof ObjectField)) {
				FLog.assertFalse("The field inside AlterField must be Object Fielt, but it's not。Field=" + f.getDataMember());
			}

			boolean notMatch = false;
			ObjectField of = (ObjectField) f;
			BaseField[] cfs = of.getFields();
			for (BaseField cf : cfs) {
				DValue<?> dv = map.get(cf);
				if (dv == null) {
					if (!pkt.isAllowOmit(cf)) {
						notMatch = true;
						break;
					}
				} else if (!matchField(cf, dv)) {
					notMatch = true;
					break;
				}

			}

			if (!notMatch) {
				list.add(of);
			}
		}

		if (list.size() == 0) {
			return null;
		}

		if (list.size() == 1) {
			return list.get(0);
		}

		for (ObjectField of : list) {
			if (of.hasFixField()) {
				return of;
			}
		}

		FLog.assertFalse("There is not child field match. Choose the first one");
		return list.get(0);
	}

	/**
	 * Matching is stricter than decodeObject: only the exact D type counts, so a DInt for a
	 * LongField returns false even though decodeObject would accept it. Fixed ints also compare
	 * the value. Alter, element, map and packet fields are only logged as unsupported.
	 */
	static boolean matchField(BaseField f, DValue<?> value) {
		final DValue<?> v = value;
		Boolean r = f.getVisitResult(new FieldVisitor<Boolean>() {
			@Override
			public void visitAlter(AlterField f) {
				FLog.assertFalse("Decoder.matchField not support error: f=" + f);
			}

			@Override
			public void visitArray(ArrayField f) {
				setResult(v instanceof DArray);
			}

			@Override
			public void visitBoolean(BooleanField f) {
				setResult(v instanceof DBoolean);
			}

			@Override
			public void visitBytes(BytesField f) {
				setResult(v instanceof DBytes);
			}

			@Override
			public void visitDouble(DoubleField f) {
				setResult(v instanceof DDouble);
			}

			@Override
			public void visitElement(ElementValueField f) {
				FLog.assertFalse("Decoder.matchField not support error: f=" + f);
			}

			@Override
			public void visitFixInt(FixIntField f) {
				// A value that is not a DInt does not match.
				if (!(v instanceof DInt)) {
					setResult(false);
					return;
				}
				int iv = ((DInt) v).getValue();
				setResult(f.getValue() == iv);
			}

			@Override
			public void visitFloat(FloatField f) {
				setResult(v instanceof DFloat);
			}

			@Override
			public void visitInt(IntField f) {
				setResult(v instanceof DInt);
			}

			@Override
			public void visitLong(LongField f) {
				setResult(v instanceof DLong);
			}

			@Override
			public void visitMap(MapField f) {
				FLog.assertFalse("Decoder.matchField not support error: f=" + f);
			}

			@Override
			public void visitObject(ObjectField f) {
				setResult(v instanceof DObject);
			}

			@Override
			public void visitPacket(PacketField f) {
				FLog.assertFalse("Decoder.matchField not support error: f=" + f);
			}

			@Override
			public void visitPt(PtField f) {
				setResult(v instanceof DInt);
			}

			@Override
			public void visitString(StringField f) {
				setResult(v instanceof DString);
			}
		});

		return r;
	}

	/**
	 * Wraps the JSON object so that the packet type is read under FieldInfo.PT_JSON.
	 */
	public static BasePacket fromJson(JSONObject root) throws PacketDecodeException {
		return decode(new JsonDMap(root));
	}

	/**
	 * Parses the MessagePack bytes into a Map first, so malformed input fails with
	 * InvalidMsgPackDataException before any packet lookup.
	 */
	public static BasePacket fromMsgPack(byte[] bytes) throws InvalidMsgPackDataException, PacketDecodeException {
		Map root = MsgPackDecoder.decode(bytes);
		return decode(new MsgPackDMap(root));
	}

	/**
	 * Parses TWBCD bytes through TwBcdDecoder and then follows the same path as MessagePack, using
	 * the FieldInfo.PT key.
	 */
	public static BasePacket fromTWBCD(byte[] bytes) throws InvalidMsgPackDataException, PacketDecodeException {
		Map root = TwBcdDecoder.decode(bytes);
		return decode(new TwBcdDMap(root));
	}

	/**
	 * Also used for nested packet fields and packet array elements, so each nested packet is
	 * resolved by its own type value. The key depends on the map class, and any other DMap kind is
	 * rejected.
	 */
	static <Key> BasePacket decode(DMap<Key> root) throws PacketDecodeException {
		DValue<?> dv;
		if (root instanceof JsonDMap) {
			dv = ((JsonDMap) root).get_byKey(FieldInfo.PT_JSON);
		} else if (root instanceof MsgPackDMap) {
			dv = ((MsgPackDMap) root).get_byKey(FieldInfo.PT);
		} else if (root instanceof TwBcdDMap) {
			dv = ((TwBcdDMap) root).get_byKey(FieldInfo.PT);
		} else {
			throw new PacketDecodeException("data format is not MessagePack, TWBCD or Json");
		}

		if (dv == null) {
			throw new PacketDecodeException("doesn't find PacketType field");
		}

		// The type value must be a DInt, and it is looked up with PacketDef.getPacketDef. An
		// unknown number throws rather than returning null.
		if (!(dv instanceof DInt)) {
			throw new PacketDecodeException("packet type format wrong，it should be string format [" + dv + "]");
		} else {
			PacketDef def = PacketDef.getPacketDef(((DInt) dv).getValue());
			if (def == null) {
				throw new PacketDecodeException("can't find this PacketDef, packettype=" + dv);
			}

			return decode(def, root);
		}
	}

}
