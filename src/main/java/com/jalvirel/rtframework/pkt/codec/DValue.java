/*
 * Base class for the typed value wrappers that decoded data is held in. object2DValue turns a raw
 * Java, org.json or map/list object into the matching subclass. isMatch checks a value against a
 * requested XType, and getValue_byType then returns the payload, converting to text only for
 * XString.
 */
package com.jalvirel.rtframework.pkt.codec;

import com.jalvirel.rtframework.pkt.def.XType;
import com.jalvirel.rtframework.share.log.FLog;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用于持有各种类型的数据的容器类
 */
public abstract class DValue<T> {
    abstract public T getValue();
     /**
      * Checks isMatch first, so no widening happens: a DInt asked for XLong fails the check, is
      * reported through FLog.assertFalse, and null is returned; a DInt holding 7 asked for XString
      * returns "7".
      */
     Object getValue_byType(XType type) {
        if (!isMatch(type)) {
            FLog.assertFalse("DValue.getValue_byType error, type is not match, type=" + type + " value=" + this);
            return null;
        }
        switch (type) {
            case XString:
                // Asking for XString turns numbers and booleans into their text form, and bytes into
                // base64, the text form that Encoder writes for bytes.
                Object strSource = getValue();
                if (strSource instanceof byte[])
                    return CodecUtil.base64((byte[]) strSource);
                return strSource.toString();
            case XInteger:
                return getValue();
            case XLong:
                return getValue();
            case XBoolean:
                return getValue();
            case XFloat:
                return getValue();
            case XDouble:
                return getValue();
            case XBytes:
                return getValue();
            case XAny:
                return getValue();
            default:
                FLog.assertFalse("DValue.getValue_byType not support type: type=" + type);
                return false;
        }
    }

     /**
      * XString accepts strings, any value whose isNumber is true, booleans and bytes, but not
      * array or object values; every other concrete type needs the exact wrapper class, and XAny
      * accepts anything.
      */
     boolean isMatch(XType type) {
        switch (type) {
            case XString:
                return ((this instanceof DString) || this.isNumber() || (this instanceof DBoolean) || (this instanceof DBytes));
            case XInteger:
                return (this instanceof DInt);
            case XLong:
                return (this instanceof DLong);
            case XBoolean:
                return (this instanceof DBoolean);
            case XFloat:
                return (this instanceof DFloat);
            case XDouble:
                return (this instanceof DDouble);
            case XBytes:
                return (this instanceof DBytes);
            case XAny:
                return true;
            default:
                FLog.assertFalse("DValue.isMatch not support type: type=" + type);
                return false;
        }
    }

    /**
     * 查看是否和value是number类型
     */
    boolean isNumber() {
        return false;
    }

    /**
     * DInt, DLong, DFloat and DDouble override this; on other values it throws a RuntimeException
     * naming the value.
     */
    void setMinus() {
        throw new RuntimeException("DValue is not number, cannot be setMinus, value=" + this.getValue());
    }

    /**
     * Dispatches on the runtime class: null gives null, a boxed Integer 5 gives a DInt holding 5,
     * JSON arrays and objects and generic Map and List get their own wrappers, and an unlisted
     * class such as Short is reported via FLog.assertFalse and yields null.
     */
    static DValue<?> object2DValue(Object obj) {
        if (obj == null)
            return null;
        else if (obj instanceof String)
            return new DString((String) obj);
        else if (obj instanceof Integer)
            return new DInt((Integer) obj);
        else if (obj instanceof Long)
            return new DLong((Long) obj);
        else if (obj instanceof Float)
            return new DFloat(((Float) obj));
        else if (obj instanceof Double)
            return new DDouble(((Double) obj));
        else if (obj instanceof Boolean)
            return new DBoolean((Boolean) obj);
        else if (obj instanceof byte[])
            return new DBytes((byte[]) obj);
        else if (obj instanceof JSONArray)
            return new JsonDArray((JSONArray) obj);
        else if (obj instanceof JSONObject)
            return new JsonDObject((JSONObject) obj);
        else if (obj instanceof Map)
            return new MsgPackDObject((Map)obj);
        else if (obj instanceof List)
            return new MsgPackDArray((List)obj);
        else if (JSONObject.NULL.equals(obj)) {
            // Reached only for the JSONObject.NULL sentinel, since a real null returned earlier;
            // it is logged as a warning rather than an assertion.
            FLog.warn("JSONObject is null");
            return null;
        } else {
            FLog.assertFalse("DValue.object2DValue value is not correct, obj=" + obj + ", class=" + obj.getClass().getName());
            return null;
        }
    }
}
