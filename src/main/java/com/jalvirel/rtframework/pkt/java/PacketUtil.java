/*
 * Copies and compares packet-model objects by reflection. cloneObject makes a fresh instance
 * through the class's no-argument constructor and hands it to duplicate. duplicate walks the
 * source's declared instance fields, copying primitives, sharing strings, filling maps and array
 * objects, and recursing into nested values. isEqual walks a BaseField description instead of Java
 * fields: for each field it asks the two BasePackets whether the field is omitted and what its
 * value is, compares by field kind, and recurses into nested object, alter, array and packet
 * fields. Copy errors are logged through FLog.assertException; comparison differences are logged
 * through FLog.assertFalse when reporting is on.
 */
package com.jalvirel.rtframework.pkt.java;

import com.jalvirel.rtframework.pkt.codec.EqualUtil;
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
import com.jalvirel.rtframework.pkt.def.fields.MapField;
import com.jalvirel.rtframework.pkt.def.fields.ObjectField;
import com.jalvirel.rtframework.pkt.def.fields.PacketField;
import com.jalvirel.rtframework.pkt.def.fields.PtField;
import com.jalvirel.rtframework.pkt.def.fields.StringField;
import com.jalvirel.rtframework.pkt.fields.AlterFieldObject;
import com.jalvirel.rtframework.pkt.fields.ArrayFieldObject;
import com.jalvirel.rtframework.pkt.fields.MapFieldObject;
import com.jalvirel.rtframework.pkt.util.BArray;
import com.jalvirel.rtframework.share.log.FLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds only static helpers and no fields, so calls need no setup or ordering.
 */
public class PacketUtil
{
	/**
	 * Returns a new object of obj's runtime class holding a copy of obj's field values, or null
	 * when the class has no declared no-argument constructor or it cannot be invoked. A null obj
	 * throws NullPointerException from getClass, which none of the catches handle.
	 */
	static Object cloneObject(Object obj)
	{
		try {

			Class<? extends Object> cls = obj.getClass();
			Constructor<? extends Object> constructor = cls.getDeclaredConstructor();
			// duplicate fills maps and array objects already held by the destination rather than
			// creating them, so the constructor run here must have set those fields up.
			Object ret = constructor.newInstance();
			PacketUtil.duplicate(obj, ret);
			return ret;

		} catch (IllegalAccessException ex) {
			// Each reflection failure is logged and falls through to return null; nothing is
			// rethrown.
			FLog.assertException(ex);
		} catch (InstantiationException ex) {
			FLog.assertException(ex);
		} catch (NoSuchMethodException ex) {
			FLog.assertException(ex);
		} catch (InvocationTargetException ex) {
			FLog.assertException(ex);
		}
		return null;
	}

	/**
	 * Copies each non-static field declared directly on src's class into des, which must be an
	 * instance of that class; superclass fields are not visited because getDeclaredFields returns
	 * only the class's own. Primitives are copied by value, strings by reference, and containers
	 * and nested objects are filled recursively into the objects des already holds. A new nested
	 * object is created only in the plain-object case, when des's field is null.
	 */
	@SuppressWarnings("unchecked")
	static void duplicate(Object src, Object des)
	{
		try {
			for (Field f : src.getClass().getDeclaredFields()) {
				// Static fields belong to the class, not to src, so they are skipped.
				if (!Modifier.isStatic(f.getModifiers())) {
					Class<?> type = f.getType();
					if (type == int.class) {
						// Final int fields keep whatever des's constructor set; the other
						// primitive kinds have no such check.
						if (!Modifier.isFinal(f.getModifiers())) {
							f.setInt(des, f.getInt(src));
						}
					} else if (type == boolean.class) {
						f.setBoolean(des, f.getBoolean(src));
					} else if (type == long.class) {
						f.setLong(des, f.getLong(src));
					} else if (type == double.class) {
						f.setDouble(des, f.getDouble(src));
					} else if (type == float.class) {
						f.setFloat(des, f.getFloat(src));
					} else if (type == byte.class) {
						f.setByte(des, f.getByte(src));
					} else if (type == short.class) {
						f.setShort(des, f.getShort(src));
					} else if (type == char.class) {
						f.setChar(des, f.getChar(src));
					} else if (byte[].class.isAssignableFrom(type)) {
						byte[] data = (byte[]) f.get(src);
						if (data != null) {
							byte[] newBytes = new BArray(data).getBytes();
							f.set(des, newBytes);
						}
					} else {
						Object objSrc = f.get(src);
						// Strings are immutable, so des gets the same reference. A null field
						// value matches none of the instanceof tests and reaches the final branch,
						// which sets des's field to null.
						if (objSrc instanceof String) {
							f.set(des, f.get(src));
						} else if (objSrc instanceof HashMap<?, ?>) {
							// Entries are added to the map des already holds, so that field must
							// be non-null. Keys and values are shared, not copied, and entries des
							// already had stay unless a source key overwrites them.
							HashMap<Object, Object> hashMapSrc = (HashMap<Object, Object>) objSrc;
							HashMap<Object, Object> hashMapDes = (HashMap<Object, Object>) f.get(des);
							Iterator<Object> keys = hashMapSrc.keySet().iterator();
							while (keys.hasNext()) {
								Object key = keys.next();
								Object value = hashMapSrc.get(key);
								hashMapDes.put(key, value);
							}

						} else if (objSrc instanceof MapFieldObject) {
							// The map object's own declared fields are copied first by recursion,
							// then its entries are put into the destination map, again sharing
							// keys and values.
							duplicate(f.get(src), f.get(des));
							MapFieldObject mofSrc = (MapFieldObject) objSrc;
							MapFieldObject mofDes = (MapFieldObject) f.get(des);
							Iterator<Object> keys = mofSrc.keySet().iterator();
							while (keys.hasNext()) {
								Object key = keys.next();
								Object value = mofSrc.get(key);
								mofDes.put(key, value);
							}
						} else if (objSrc instanceof ArrayFieldObject) {

							ArrayFieldObject src_array = (ArrayFieldObject) objSrc;
							ArrayFieldObject des_array = (ArrayFieldObject) f.get(des);

							// Elements are appended after whatever des_array already holds, so an
							// exact copy needs it to start empty.
							int nSize = src_array.size();
							for (int i = 0; i < nSize; i++) {
								Object o = src_array.get(i);

								// Boxed primitive and String elements are immutable and are added
								// as the same reference.
								Class<? extends Object> cls = o.getClass();
								if (cls == int.class || cls == Integer.class) {
									des_array.add(o);
								} else if (cls == boolean.class || cls == Boolean.class) {
									des_array.add(o);
								} else if (cls == long.class || cls == Long.class) {
									des_array.add(o);
								} else if (cls == short.class || cls == Short.class) {
									des_array.add(o);
								} else if (cls == byte.class || cls == Byte.class) {
									des_array.add(o);
								} else if (cls == char.class || cls == Character.class) {
									des_array.add(o);
								} else if (cls == double.class || cls == Double.class) {
									des_array.add(o);
								} else if (cls == float.class || cls == Float.class) {
									des_array.add(o);
								} else if (cls == String.class) {
									des_array.add(o);
								} else {
									// Other elements get a fresh instance from their no-argument
									// constructor and a recursive field copy. An AlterFieldObject
									// element also has its selection copied separately through
									// BasePacket.duplicateSelectValue.
									Constructor<?> cr = cls.getDeclaredConstructor();
									Object elm = cr.newInstance();
									PacketUtil.duplicate(o, elm);
									if (o instanceof AlterFieldObject) {
										BasePacket.duplicateSelectValue((AlterFieldObject) o, (AlterFieldObject) elm);
									}
									des_array.add(elm);
								}
							}
						} else if (objSrc instanceof java.util.ArrayList<?>) {

							// Same element handling as the ArrayFieldObject branch above, for a
							// plain ArrayList field; des's list must already exist.
							ArrayList<Object> src_array = (ArrayList<Object>) objSrc;
							ArrayList<Object> des_array = (ArrayList<Object>) f.get(des);

							int nSize = src_array.size();
							for (int i = 0; i < nSize; i++) {
								Object o = src_array.get(i);

								Class<? extends Object> cls = o.getClass();
								if (cls == int.class || cls == Integer.class) {
									des_array.add(o);
								} else if (cls == boolean.class || cls == Boolean.class) {
									des_array.add(o);
								} else if (cls == long.class || cls == Long.class) {
									des_array.add(o);
								} else if (cls == short.class || cls == Short.class) {
									des_array.add(o);
								} else if (cls == byte.class || cls == Byte.class) {
									des_array.add(o);
								} else if (cls == char.class || cls == Character.class) {
									des_array.add(o);
								} else if (cls == double.class || cls == Double.class) {
									des_array.add(o);
								} else if (cls == float.class || cls == Float.class) {
									des_array.add(o);
								} else if (cls == String.class) {
									des_array.add(o);
								} else {
									Constructor<?> cr = cls.getDeclaredConstructor();
									Object elm = cr.newInstance();
									PacketUtil.duplicate(o, elm);
									if (o instanceof AlterFieldObject) {
										BasePacket.duplicateSelectValue((AlterFieldObject) o, (AlterFieldObject) elm);
									}
									des_array.add(elm);
								}
							}
						} else if (objSrc instanceof AlterFieldObject) {
							// The alter object already held by des is filled in place: first its
							// declared fields, then its selected value.
							AlterFieldObject alterFieldObjSrc = (AlterFieldObject) objSrc;
							AlterFieldObject alterFieldObjDes = (AlterFieldObject) f.get(des);
							PacketUtil.duplicate(alterFieldObjSrc, alterFieldObjDes);
							BasePacket.duplicateSelectValue(alterFieldObjSrc, alterFieldObjDes);
						} else {
							// For any other object, a null source clears des's field. Otherwise
							// des's existing object is reused, or a new one of the source's
							// runtime class is created when des has none, and it is filled
							// recursively.
							Object vSrc = f.get(src);
							if (vSrc == null) {
								f.set(des, null);
							} else {
								Object vDes = f.get(des);
								if (vDes == null) {
									Class<? extends Object> cls = vSrc.getClass();
									Constructor<? extends Object> ct = cls.getDeclaredConstructor();
									vDes = ct.newInstance();
									f.set(des, vDes);
								}
								PacketUtil.duplicate(vSrc, vDes);
							}
						}
					}
				}
			}
		} catch (IllegalAccessException ex) {
			// A reflection failure, such as a field not accessible from this class or an element
			// class without a no-argument constructor, is logged and ends the whole copy. Fields
			// not yet reached stay as they were, leaving des partly filled.
			FLog.assertException(ex);
		} catch (InstantiationException ex) {
			FLog.assertException(ex);
		} catch (NoSuchMethodException ex) {
			FLog.assertException(ex);
		} catch (InvocationTargetException ex) {
			FLog.assertException(ex);
		}
	}

	/**
	 * Same comparison as the six-argument form with reporting on, so each difference found is
	 * logged.
	 */
	public static boolean isEqual(BaseField[] fields, BasePacket pack1, Object obj1, BasePacket pack2, Object obj2)
	{
		return isEqual(fields, pack1, obj1, pack2, obj2, true);
	}

	/**
	 * Checks lengths, then compares elements pairwise with equals; it is used on the sorted map
	 * key lists. Example: [a, b] and [a, c] match in length and at index 0, then fail at index 1.
	 */
	static boolean isSameArray(Object[] arr1, Object[] arr2)
	{
		boolean bRet = true;
		if (arr1.length != arr2.length) {
			return false;
		}

		for (int i = 0; i < arr1.length; i++) {
			if (!arr1[i].equals(arr2[i])) {
				bRet = false;
				break;
			}
		}

		return bRet;
	}

	/**
	 * Compares two field lists by identity, not equals. Both must hold the very same BaseField
	 * instances in the same order, so equal-looking descriptions built separately count as
	 * different.
	 */
	static boolean isSameFields(BaseField[] fd1, BaseField[] fd2)
	{
		boolean bRet = true;
		if (fd1.length != fd2.length) {
			return false;
		}

		for (int i = 0; i < fd1.length; i++) {
			if (fd1[i] != fd2[i]) {
				bRet = false;
				break;
			}
		}

		return bRet;
	}

	/**
	 * Compares obj1 and obj2 field by field over the BaseField list, reading values through pack1
	 * for obj1 and pack2 for obj2 so each packet's own omission and value rules apply. Returns
	 * true only if every compared field agrees, plus matching keys and values when the objects are
	 * MapFieldObjects. The first difference returns false and, when bReport is set, is logged.
	 * Nested comparisons use the five-argument form, so they log their own failures whatever
	 * bReport is.
	 */
	public static boolean isEqual(BaseField[] fields, BasePacket pack1, Object obj1, BasePacket pack2, Object obj2, boolean bReport)
	{
		// Identical references, including both null, are equal without looking at any field.
		if (obj1 == obj2) {
			return true;
		}

		if (obj1 == null && obj2 == null) {
			return true;
		}

		// Only one side being null is treated as not equal.
		if (obj1 == null || obj2 == null) {
			return false;
		}

		// Objects of different runtime classes are never equal, even if they share the field list.
		if (obj1.getClass() != obj2.getClass()) {
			return false;
		}

		/********************************************************************************
		 * C检查各个BaseField
		 ********************************************************************************/
		for (BaseField f : fields) {

			// A field omitted in one object but present in the other is a difference. A field
			// omitted in both is skipped without reading values.
			boolean bOmit1 = pack1.isOmit(f, obj1);
			boolean bOmit2 = pack2.isOmit(f, obj2);

			if (bOmit1 != bOmit2) {
				if (bReport) {
					FLog.assertFalse("isEqual function failed，isOmit is different， field=" + f);
				}

				return false;
			} else if (bOmit1) { // bOmit2 = bOmit1;
				continue;
			}

			Object val1, val2;
			// A pt field is read from the packet itself through get_pt, not from the object, so
			// every object read through the same packet sees the same value.
			if (f.isPt()) {
				val1 = pack1.get_pt();
			} else {
				val1 = pack1.getFieldValue(f, obj1);
			}

			if (f.isPt()) {
				val2 = pack2.get_pt();
			} else {
				val2 = pack2.getFieldValue(f, obj2);
			}

			// Both values null counts as equal for this field. Only one null is a difference, and
			// it returns false without logging.
			if (val1 == null && val2 == null) {
				continue;
			} else if (val1 == null || val2 == null) {
				return false;
			}

			// Field kinds are tested in order and the first match decides how the pair is
			// compared; numeric, boolean and byte-array values go through EqualUtil.isEqual.
			if (f instanceof IntField) {
				if (false == EqualUtil.isEqual(val1, val2)) {
					if (bReport) {
						FLog.assertFalse("isEqual function failed, values are different, field=" + f + " value1=" + val1 + " value2=" + val2);
					}
					return false;
				}
			} else if (f instanceof LongField) {
				if (false == EqualUtil.isEqual(val1, val2)) {
					if (bReport) {
						FLog.assertFalse("isEqual function failed, values are different, field=" + f + " value1=" + val1 + " value2=" + val2);
					}
					return false;
				}
			} else if (f instanceof FloatField) {
				if (false == EqualUtil.isEqual(val1, val2)) {

					EqualUtil.isEqual(val1, val2); // 弄清楚比較的不一样的地方
					if (bReport) {
						FLog.assertFalse("isEqual function failed, values are different,  field=" + f + " value1=" + val1 + " value2=" + val2);
					}
					return false;
				}
			} else if (f instanceof DoubleField) {

				if (false == EqualUtil.isEqual(val1, val2)) {
					EqualUtil.isEqual(val1, val2); // 弄清楚比較的不一样的地方
					if (bReport) {
						FLog.assertFalse("isEqual function failed, values are different, field=" + f + " value1=" + val1 + " value2=" + val2);
					}
					return false;
				}
			} else if (f instanceof BooleanField) {
				if (false == EqualUtil.isEqual(val1, val2)) {
					if (bReport) {
						FLog.assertFalse("isEqual function failed, values are different, field=" + f + " value1=" + val1 + " value2=" + val2);
					}
					return false;
				}
			} else if (f instanceof BytesField) {
				if (false == EqualUtil.isEqual(val1, val2)) {
					if (bReport) {
						FLog.assertFalse("isEqual function failed，values are different， field=" + f + " value1=" + val1 + " value2=" + val2);
					}
					return false;
				}
			} else if (f instanceof StringField) {
				// String and pt values use the value's own equals.
				if (val1.equals(val2) == false) {
					if (bReport) {
						FLog.assertFalse("isEqual function failed, values are different, field=" + f + " value1=" + val1 + " value2=" + val2);
					}
					return false;
				}
			} else if (f instanceof PtField) {
				if (val1.equals(val2) == false) {
					if (bReport) {
						FLog.assertFalse("isEqual function failed, values are different, field=" + f + " value1=" + val1 + " value2=" + val2);
					}
					return false;
				}
			}

			else if (f instanceof AlterField) {
				// An alter field holds one selected object. Both sides must select objects of the
				// same class, found through each packet's getSelectField, and those objects are
				// compared over the selected field list.
				AlterField af = (AlterField) f;

				/********************************************************************************
				 * C 巢狀結構
				 ********************************************************************************/
				AlterFieldObject alterFieldObject1 = (AlterFieldObject) val1;
				AlterFieldObject alterFieldObject2 = (AlterFieldObject) val2;

				// Identical obj1 and obj2 already returned true at the top, so here they always
				// differ. Two distinct objects sharing one alter object or one selected object
				// therefore fail.
				if (alterFieldObject1 == alterFieldObject2 || alterFieldObject1.m_objSelect == alterFieldObject2.m_objSelect) {
					if (obj1 != obj2) {
						if (bReport) {
							FLog.assertFalse("isEqual function failed, two different Object but AlterField point to same object， field=" + f);
						}
						return false;
					}

				}
				if (alterFieldObject1.m_objSelect.getClass() != alterFieldObject2.m_objSelect.getClass()) {
					if (bReport) {
						FLog.assertFalse("isEqual function failed, AlterField point to different class, field=" + f);
					}
					return false;
				}

				ObjectField of1 = pack1.getSelectField(af, alterFieldObject1);
				ObjectField of2 = pack2.getSelectField(af, alterFieldObject2);

				if (null == of1 || null == of2) {
					if (bReport) {
						FLog.assertFalse("AlterField cna't find select object");
					}
					return false;
				}

				// Check Fields.
				BaseField[] aFields1 = of1.getFields();
				BaseField[] aFields2 = of2.getFields();
				// Both selections must resolve to the same BaseField instances, checked by
				// identity in isSameFields, before their values are compared.
				if (false == isSameFields(aFields1, aFields2)) {
					if (bReport) {
						FLog.assertFalse("isEqual function failed，the object value that AlterField point to is different, field=" + f);
					}
					return false;
				}

				if (false == isEqual(aFields1, pack1, alterFieldObject1.m_objSelect, pack2, alterFieldObject2.m_objSelect)) {
					if (bReport) {
						FLog.assertFalse("isEqual function failed，the object value that AlterField point to is different, field=" + f);
					}
					return false;
				}

				/********************************************************************************
				 * C 巢狀結構
				 ********************************************************************************/
			} else if (f instanceof ObjectField || f instanceof MapField) {
				// Map fields take this branch too and are compared through their nested field
				// list. The recursive call also compares map keys and values when the values are
				// MapFieldObjects.
				if (false == isEqual(((ObjectField) f).getFields(), pack1, val1, pack2, val2)) {
					if (bReport) {
						FLog.assertFalse("isEqual function failed，the object value that ObjectField point to is different, field=" + f);
					}
					return false;
				}

				/********************************************************************************
				 * C 巢狀結構
				 ********************************************************************************/
			} else if (f instanceof ArrayField) {

				// Arrays must have equal sizes; elements are then compared pairwise by index, so
				// the same elements in another order count as a difference.
				ArrayField af = (ArrayField) f;
				ArrayFieldObject array1 = (ArrayFieldObject) val1;
				ArrayFieldObject array2 = (ArrayFieldObject) val2;

				BaseField elmField = af.getElementField();
				int nSize = array1.size();
				if (nSize != array2.size()) {
					if (bReport) {
						FLog.assertFalse("isEqual function failed，size of ArrayField is different, field=" + f);
					}
					return false;
				}

				/********************************************************************************
				 * C Value Type
				 ********************************************************************************/
				if (elmField instanceof ElementValueField) {

					// Value elements are compared with their own equals.
					for (int i = 0; i < nSize; i++) {
						Object objElm1 = array1.get(i);
						Object objElm2 = array2.get(i);

						if (false == objElm1.equals(objElm2)) {
							if (bReport) {
								FLog.assertFalse("isEqual function failed，elements of ArrayField are different, field=" + f + " i=" + i + "\r\n objElm1=" + objElm1
										+ " objElm2=" + objElm2);
							}
							return false;
						}
					}

				}
				/********************************************************************************
				 * C packet
				 ********************************************************************************/
				else if (elmField instanceof PacketField) {

					// Packet elements are compared through the packets' own isEqual.
					for (int i = 0; i < nSize; i++) {

						BasePacket p1, p2;
						p1 = (BasePacket) array1.get(i);
						p2 = (BasePacket) array2.get(i);

						if (false == p1.isEqual(p2)) {
							if (bReport) {
								FLog.assertFalse("isEqual function failed，elements of ArrayField are different, field=" + f + " i=" + i + "\r\n p1=" + p1 + " p2=" + p2);
							}
							return false;
						}
					}

				}
				/********************************************************************************
				 * BaseObject
				 ********************************************************************************/
				else if (elmField instanceof ObjectField) {
					for (int i = 0; i < nSize; i++) {

						Object objElm1 = array1.get(i);
						Object objElm2 = array2.get(i);
						// Alter elements repeat the checks of the top-level alter branch: no
						// shared selection, same selected class, identical field lists, then equal
						// selected values.
						if (elmField instanceof AlterField) {
							AlterField alterField = (AlterField) elmField;
							AlterFieldObject alterFieldObject1 = (AlterFieldObject) objElm1;
							AlterFieldObject alterFieldObject2 = (AlterFieldObject) objElm2;

							if (alterFieldObject1 == alterFieldObject2 || alterFieldObject1.m_objSelect == alterFieldObject2.m_objSelect) {
								if (obj1 != obj2) {
									if (bReport) {
										FLog.assertFalse("isEqual function failed，two different Objects，but AlterField point to same object， field=" + f);
									}
									return false;
								}

							}
							if (alterFieldObject1.m_objSelect.getClass() != alterFieldObject2.m_objSelect.getClass()) {
								if (bReport) {
									FLog.assertFalse("isEqual function failed，but AlterField point to different class object， field=" + f);
								}
								return false;
							}

							ObjectField of1 = pack1.getSelectField(alterField, alterFieldObject1);
							ObjectField of2 = pack2.getSelectField(alterField, alterFieldObject2);

							if (null == of1 || null == of2) {
								if (bReport) {
									FLog.assertFalse("AlterField can't find select object");
								}
								return false;
							}

							// Check Fields.
							BaseField[] aFields1 = of1.getFields();
							BaseField[] aFields2 = of2.getFields();
							if (false == isSameFields(aFields1, aFields2)) {
								if (bReport) {
									FLog.assertFalse("isEqual function failed，the object value that AlterField point to is different, field=" + f);
								}
								return false;
							}

							if (false == isEqual(aFields1, pack1, alterFieldObject1.m_objSelect, pack2, alterFieldObject2.m_objSelect)) {
								if (bReport) {
									FLog.assertFalse("isEqual function failed，the object value that AlterField point to is different, field=" + f + "\r\n obj1=" + obj1
											+ " obj2=" + obj2);
								}
								return false;
							}

						} else {
							// Plain object elements are compared recursively over the element
							// field's nested list.
							if (false == isEqual(((ObjectField) elmField).getFields(), pack1, objElm1, pack2, objElm2)) {
								if (bReport) {
									FLog.assertFalse("isEqual function failed，the object value that AlterField point to is different, field=" + f);
								}
								return false;
							}
						}
					}
				}

				/********************************************************************************
				 * Error
				 ********************************************************************************/
				else {
					// An unknown element kind is only logged. The loop goes on and the array
					// counts as equal.
					if (bReport) {
						FLog.assertFalse("Error! ArrayField should not have Element Field, elmField=" + elmField);
					}
				}
			}
			/********************************************************************************
			 * C 巢狀結構
			 ********************************************************************************/
			else if (f instanceof PacketField) {

				// Nested packets decide equality through their own isEqual.
				if (false == ((BasePacket) val1).isEqual(((BasePacket) val2))) {
					if (bReport) {
						FLog.assertFalse("isEqual function failed，elements of PacketField are different, field=" + f);
					}
					return false;
				}
			}

			/********************************************************************************
			 * C Array 的 Element
			 ********************************************************************************/
			else if (f instanceof ElementValueField) {

				// Logged only; the field is not compared and the loop goes on.
				if (bReport) {
					FLog.assertFalse("Error! should not have ValueField, f=" + f);
				}

				// 這種 Field 是存在 ArrayField 裏面(classPacket) 的。
				// 不在這裏比較。

			}
			else {
				// Unsupported field kinds are likewise logged and skipped, so they never make the
				// result false.
				if (bReport) {
					FLog.assertFalse("PacketUtil.isEqual error! field is not supported, f=" + f);
				}

			}
		}// for

		// Once the fields agree, map objects must also hold the same keys and, for each key, equal
		// values.
		if (obj1 instanceof MapFieldObject) {
			/********************************************************************************
			 * C Key-Value
			 ********************************************************************************/
			MapFieldObject mapFieldObj1 = (MapFieldObject) obj1;
			MapFieldObject mapFieldObj2 = (MapFieldObject) obj2;

			Object[] objList1 = mapFieldObj1.keys();
			Object[] objList2 = mapFieldObj2.keys();

			// Sorting makes the key comparison independent of iteration order; for example, keys
			// {b, a} and {a, b} both become [a, b]. Arrays.sort needs mutually Comparable keys and
			// throws ClassCastException otherwise.
			Arrays.sort(objList1);
			Arrays.sort(objList2);

			if (false == isSameArray(objList1, objList2)) {

				// The length test only chooses which message to log; both cases return false.
				if (objList1.length != objList2.length) {
					if (bReport) {
						FLog.assertFalse("isEqual function failed，key length of MapFieldObject is different");
					}
				} else {
					if (bReport) {
						FLog.assertFalse("isEqual function failed，key value of MapFieldObject is different");
					}
				}
				return false;
			}

			// The key lists are known to match, so each value is looked up by the same key in both
			// maps and compared with equals on the first map's value.
			for (Object keyObj : objList1) {
				Object objValue1 = mapFieldObj1.get(keyObj);
				Object objValue2 = mapFieldObj2.get(keyObj);

				if (false == objValue1.equals(objValue2)) {
					if (bReport) {
						FLog.assertFalse("isEqual function failed，value of MapFieldObject is different，Key=" + keyObj + "，Value = 「" + objValue1 + " (type:"
								+ objValue1.getClass().getName() + ")」" + " and " + "「" + objValue2 + " (type:" + objValue2.getClass().getName() + ")」");
					}
					return false;
				}
			}
		}

		// Reached only when no field or map entry returned false.
		return true;
	}
}
