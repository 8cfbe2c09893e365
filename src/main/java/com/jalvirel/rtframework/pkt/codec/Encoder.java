/*
 * Turns a packet's data into a JSONObject keyed by each field's JSON key, or into a MsgPackObject
 * keyed by each field's key code, by walking a BaseField definition array against a parent value.
 * Every value, omission decision, pt value and alter selection comes from the BasePacket given to
 * the constructor, which stays fixed across all recursion levels. Nested object, map and alter
 * definitions recurse with the child value as the new parent, while nested packets are encoded by
 * their own methods. After the defined fields, a MapFieldObject parent also has its free-form
 * entries copied in.
 */
package com.jalvirel.rtframework.pkt.codec;

import com.jalvirel.rtframework.pkt.codec.msgpack.InvalidMsgPackDataException;
import com.jalvirel.rtframework.pkt.def.XType;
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
import com.jalvirel.rtframework.pkt.java.BasePacket;
import com.jalvirel.rtframework.share.log.FLog;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Encoder {

    public Encoder(BasePacket basePacket) {
        m_basePacket = basePacket;
    }

    /**
     * Source of field values and encoding rules for this encoder; nested PacketField values are
     * not read through it but encode themselves.
     */
    BasePacket m_basePacket;

    /**
     * Encodes one level of the definition; keys are added in field order, so a later entry with
     * the same JSON key replaces an earlier one, as JSONObject.put does.
     */
    public JSONObject toJson(BaseField[] fields, Object parent)
            throws JSONException {
        JSONObject json = new JSONObject();
        for (BaseField field : fields) {
            // An omitted field produces no key at all, not a null value.
            if (m_basePacket.isOmit(field, parent)) continue;
            Object fieldValue;
            // A pt field always reads the packet's own pt value, whatever parent is being encoded.
            if (field.isPt()) {
                fieldValue = m_basePacket.get_pt();
            } else {
                fieldValue = m_basePacket.getFieldValue(field, parent);
            }

            // Scalar values go in unchanged; with org.json, putting a null value removes the key
            // instead of writing JSON null.
            if (field instanceof IntField) {
                json.put(field.getJsonKey(), fieldValue);
            } else if (field instanceof LongField) {
                json.put(field.getJsonKey(), fieldValue);
            } else if (field instanceof FloatField) {
                json.put(field.getJsonKey(),
                        fieldValue);
            } else if (field instanceof DoubleField) {
                json.put(field.getJsonKey(), fieldValue);
            } else if (field instanceof BooleanField) {
                json.put(field.getJsonKey(), fieldValue);
            } else if (field instanceof BytesField) {

                // binary data is written to JSON as a base64 string
                String base64 = CodecUtil.base64((byte[]) fieldValue);
                json.put(field.getJsonKey(), base64);

            } else if (field instanceof StringField) {
                json.put(field.getJsonKey(), fieldValue);
            } else if (field instanceof PtField) {
                json.put(field.getJsonKey(), fieldValue);
            } else if (field instanceof AlterField) {
                // The AlterField test comes before the ObjectField test, so an alter field is
                // never encoded as a plain nested object. getSelectField picks one object
                // definition for the value, and that definition's fields are encoded against
                // m_objSelect.
                AlterField alterKeyField = (AlterField) field;
                AlterFieldObject alterField = (AlterFieldObject) fieldValue;

                JSONObject alterJson = null;
                
                ObjectField objectField = m_basePacket.getSelectField(alterKeyField, alterField);
                if (objectField != null) {
                    alterJson = toJson(objectField.getFields(), alterField.m_objSelect);
                } else {
                    FLog.assertFalse("AlterField can't find selected object");
                }
                
                
                
                
                // The selected object's keys are merged flat into this object rather than nested
                // under the alter field's own key, so they share this level's key space; for
                // example a selected object {"x":1} adds "x":1 beside the other fields.
                for (Iterator<?> iterator = alterJson.keys(); iterator
                        .hasNext();) {
                    String key = (String) iterator.next();
                    Object object = alterJson.get(key);

                    json.put(key, object);
                }
            } else if (field instanceof ObjectField || field instanceof MapField) {

                // Both kinds are encoded with the ObjectField field list and nested under the
                // field's key; when the value is a MapFieldObject, the recursive call also appends
                // its free-form entries.
                JSONObject objJson = toJson(
                        ((ObjectField) field).getFields(), fieldValue);

                json.put(field.getJsonKey(), objJson);

            } else if (field instanceof ArrayField) {
                // Arrays are encoded by element definition: plain values, objects (including
                // alter-selected ones), or whole packets; the JSONArray keeps source order.
                ArrayField arrField = (ArrayField) field;
                ArrayFieldObject array = (ArrayFieldObject) fieldValue;
                BaseField elmField = arrField.getElementField();
                int size = array.size();
                String key = field.getJsonKey();
                JSONArray jArr = new JSONArray();

                if (elmField instanceof ElementValueField) {
                    for (int i = 0; i < size; i++) {
                        // Each plain element passes through XType.getCompliantValue before being
                        // stored, the same conversion used for map entries below.
                        jArr.put(XType.getCompliantValue(array.get(i)));
                    }
                    json.put(key, jArr);

                } else if (elmField instanceof ObjectField) {
                    for (int i = 0; i < size; i++) {
                        Object elmvalue = array.get(i);
                        // Inside an array an alter element becomes its own entry holding just the
                        // selected object, unlike the field-level case that merges keys into the
                        // parent.
                        if (elmField instanceof AlterField) {
                            
                            AlterField alterKeyField = (AlterField) elmField;
                            AlterFieldObject alterField = (AlterFieldObject) elmvalue;
                            
                            ObjectField objectField = m_basePacket.getSelectField(alterKeyField, alterField);
                            if (objectField != null) {
                                JSONObject alterJson = toJson(objectField.getFields(), alterField.m_objSelect);
                                jArr.put(alterJson);    
                            } else {
                                FLog.assertFalse("AlterField can't find select object");
                            }
                            
                            
                        } else {
                            JSONObject baseJson = toJson(((ObjectField) elmField).getFields(), elmvalue);
                            jArr.put(baseJson);
                        }
                    }
                    json.put(key, jArr);
                } else if (elmField instanceof PacketField) {

                    for (int i = 0; i < size; i++) {
                        BasePacket pkt = (BasePacket) array.get(i);
                        // Each element packet encodes itself through its own toJson, so
                        // m_basePacket plays no part in it.
                        jArr.put(pkt.toJson());
                    }
                    json.put(key, jArr);
                } else {
                    FLog.assertFalse(
                            "Error! ArrayField should not see Element Fielde, elmField="
                                    + elmField);
                }

            } else if (field instanceof PacketField) {
                BasePacket pkt = (BasePacket) fieldValue;
                json.put(field.getJsonKey(), pkt.toJson());

            } else if (field instanceof ElementValueField) {
                // An ElementValueField is only expected as an array's element definition, so
                // reaching one at field level is reported as an error.
                FLog.assertFalse(
                        "Error! should nots see ElementValueField, f=" + field);
            } else {
                FLog.assertFalse("Error! should not see Field, f=" + field);
            }
        }
        // Map entries are written after all defined fields, with keys made by toString, so a map
        // key equal to a field's JSON key wins; for example field "id"=5 and map entry id→7 give
        // "id":7.
        if (parent instanceof MapFieldObject) {

            MapFieldObject mfo = (MapFieldObject) parent;
            Object keys[] = mfo.keys();
            for (Object k : keys) {
                Object value = mfo.get(k);
                value = XType.getCompliantValue(value);

                json.put(k.toString(), value);
            }
        }
        return json;
    }

    /**
     * Mirrors toJson but keys each entry by key code and stores binary and element values raw; the
     * same omission, pt and alter rules apply.
     */
    public MsgPackObject toMsgPack(BaseField[] fields, Object parent)
            throws InvalidMsgPackDataException {

        MsgPackObject msp = new MsgPackObject();

        for (BaseField field : fields) {

            if (m_basePacket.isOmit(field, parent))
                continue;

            Object fieldValue;
            if (field.isPt()) {
                fieldValue = m_basePacket.get_pt();
            } else {
                fieldValue = m_basePacket.getFieldValue(field, parent);
            }

            if (field instanceof IntField) {
                msp.put(field.getKeyCode(), fieldValue);
            } else if (field instanceof LongField) {
                msp.put(field.getKeyCode(), fieldValue);
            } else if (field instanceof FloatField) {
                msp.put(field.getKeyCode(), fieldValue);

            } else if (field instanceof DoubleField) {
                msp.put(field.getKeyCode(), fieldValue);

            } else if (field instanceof BooleanField) {
                msp.put(field.getKeyCode(), fieldValue);

            } else if (field instanceof BytesField) {

                // Bytes stay a raw byte[] here, not the base64 string toJson writes.
                msp.put(field.getKeyCode(), fieldValue);

            } else if (field instanceof StringField) {
                msp.put(field.getKeyCode(), fieldValue);
            } else if (field instanceof PtField) {
                msp.put(field.getKeyCode(), fieldValue);
            } else if (field instanceof AlterField) {

                AlterField alterKeyField = (AlterField) field;
                AlterFieldObject alterField = (AlterFieldObject) fieldValue;

                AbstractMap tmsp = null;
                
                ObjectField symbolField = m_basePacket.getSelectField(alterKeyField, alterField);
                if (symbolField != null) {
                    tmsp = toMsgPack(symbolField.getFields(), alterField.m_objSelect);
                } else {
                    FLog.assertFalse("AlterField can't find select object");
                }

                // The selected object's entries are merged flat into this map under their own key
                // codes, as the JSON version merges keys.
                for (Object k : tmsp.keySet()) {
                    Object v = tmsp.get(k);

                    msp.put(k, v);
                }

            } else if (field instanceof ObjectField || field instanceof MapField) {

                MsgPackObject hu = toMsgPack(
                        ((ObjectField) field).getFields(), fieldValue);

                msp.put(field.getKeyCode(), hu);

            } else if (field instanceof ArrayField) {

                ArrayField arrField = (ArrayField) field;
                ArrayFieldObject array = (ArrayFieldObject) fieldValue;
                BaseField elmField = arrField.getElementField();
                int size = array.size();

                // Elements are gathered in a plain ArrayList in source order.
                ArrayList jArr = new ArrayList();

                if (elmField instanceof ElementValueField) {
                    for (int i = 0; i < size; i++) {

                        // Plain elements are added as they are, without the getCompliantValue
                        // conversion toJson applies.
                        jArr.add(array.get(i));
                    }
                    msp.put(field.getKeyCode(), jArr);
                } else if (elmField instanceof ObjectField) {

                    for (int i = 0; i < size; i++) {

                        Object elmvalue = array.get(i);
                        if (elmField instanceof AlterField) {

                            AlterField alterKeyField = (AlterField) elmField;
                            AlterFieldObject alterField = (AlterFieldObject) elmvalue;

                            ObjectField objectField = m_basePacket.getSelectField(alterKeyField, alterField);
                            if (objectField != null) {
                                // An alter element becomes one map holding only its selected
                                // object's entries.
                                AbstractMap alterMSP = toMsgPack(objectField.getFields(), alterField.m_objSelect);
                                jArr.add(alterMSP);
                            } else {
                                FLog.assertFalse("AlterField can't find select object");    
                            }
                            
                            

                        } else {

                            // getFields is held as Object and cast back to BaseField[] for the
                            // recursive call.
                            Object objDef = ((ObjectField) elmField)
                                    .getFields();
                            AbstractMap baseMSP = toMsgPack((BaseField[]) objDef,
                                    elmvalue);

                            jArr.add(baseMSP);

                        }

                    }

                    msp.put(field.getKeyCode(), jArr);

                }

                else if (elmField instanceof PacketField) {

                    for (int i = 0; i < size; i++) {
                        BasePacket pkt = (BasePacket) array.get(i);
                        // Packet elements use each packet's toMsgPackObj result, while a single
                        // PacketField below stores its toMsgPack result.
                        jArr.add(pkt.toMsgPackObj());
                    }

                    msp.put(field.getKeyCode(), jArr);
                } else {
                    FLog.assertFalse(
                            "Error! ArrayField should not see Element Fielde, elmField="
                                    + elmField);
                }

            } else if (field instanceof PacketField) {
                BasePacket pkt = (BasePacket) fieldValue;
                msp.put(field.getKeyCode(), pkt.toMsgPack());
            } else if (field instanceof ElementValueField) {
                FLog.assertFalse(
                        "Error! should not see ElementValueField, f=" + field);
            } else {
                FLog.assertFalse("Error! should not see Field, f=" + field);
            }

        }

        // Map entries keep their own key objects and raw values and are put after the fields, so
        // an entry whose key equals a field's boxed key code replaces that field's value.
        if (parent instanceof MapFieldObject) {
            MapFieldObject mfo = (MapFieldObject) parent;
            Object keys[] = mfo.keys();
            for (Object k : keys) {
                Object value = mfo.get(k);
                msp.put(k, value);
            }
        }
        return msp;
    }

}
