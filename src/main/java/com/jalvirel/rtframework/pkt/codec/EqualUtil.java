package com.jalvirel.rtframework.pkt.codec;

import com.jalvirel.rtframework.share.log.FLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loose equality for decoded values, where one value may arrive as different boxed number types,
 * as Integer versus Boolean, or as a base64 string versus byte[].
 */
public class EqualUtil {

    /**
     * The JSON data may have different type, for exampel, Float, Double,
     * Integer, Long for one value, if we compare them directly with "equals", we
     * may get fail even the two value are the same value.
     * 
     * 
     * So we have to try our best to find equal value even the type are
     * different.
     */
    public static boolean isEqual(Object a, Object b) {
        if (a == null && b == null) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }

        // Integer and Long compare by exact long value, so Integer 5 equals Long 5L.
        if (isTwoLong(a, b)) {
            long n1 = getLong(a);
            long n2 = getLong(b);

            return n1 != n2 ? false : true;
        }

        if (isTwoDouble(a, b)) {

            double n1 = getDouble(a);
            double n2 = getDouble(b);
            double abs = Math.abs(n1);
            double diff = Math.abs(n1 - n2);
            // The tolerance is absolute when |n1| is 10 or less and relative above that. For
            // example, 3.0 vs 3.0000005 differ by 5e-7 and match; 1000.0 vs 1000.0005 differ by
            // 5e-4, which is 5e-7 relative, and match. Scaling uses n1 only.
            if (abs > 10) {
                diff = diff / abs;
            }
            // Written as a negated less-than so that a NaN difference never counts as equal.
            if (!(diff < 0.000001)) {
                return false;
            }
            return true;
        }

        // Integer or Long against Float or Double is compared numerically with the same tolerance,
        // so Integer 2 equals Double 2.0.
        if (isLongDoublePair(a, b)) {

            double n1 = getDouble(a);
            double n2 = getDouble(b);
            double abs = Math.abs(n1);
            double diff = Math.abs(n1 - n2);
            if (abs > 10) {
                diff = diff / abs;
            }
            if (!(diff < 0.000001)) {
                return false;
            }
            return true;

        }

        if (isIntBooleanPair(a, b)) {

            boolean ba = a instanceof Integer ? (Integer) a != 0 : (Boolean) a;

            boolean bb = b instanceof Integer ? (Integer) b != 0 : (Boolean) b;
            return ba != bb ? false : true;
        }

        if (isStringBytesPair(a, b)) {

            byte bytesA[] = a instanceof String ? CodecUtil.unbase64((String) a)
                    : (byte[]) a;

            byte bytesB[] = b instanceof String ? CodecUtil.unbase64((String) b)
                    : (byte[]) b;

            return Arrays.equals(bytesA, bytesB);

        }

        if (isTwoBytes(a, b)) {
            return Arrays.equals((byte[]) a, (byte[]) b);
        }

        // Everything else falls back to equals, so String "1" and Integer 1 are unequal.
        return a.equals(b);
    }

    /**
     * for String Object, it may contain a byte[],or a string for base64
     * encoding byte[], so we have to use special rule to compare
     */
    static boolean isStringBytesPair(Object a, Object b) {
        return (a instanceof String && b instanceof byte[])
                || (b instanceof String && a instanceof byte[]);
    }

    /**
     * for Boolean and Integer compare, a non-zero Integer counts as true.
     */
    static boolean isIntBooleanPair(Object a, Object b) {
        return (a instanceof Integer && b instanceof Boolean)
                || (b instanceof Integer && a instanceof Boolean);
    }

    /**
     * check is two object are long values
     */
    static boolean isTwoLong(Object a, Object b) {
        return isLong(a) && isLong(b);
    }

    /**
     * check if two object are bytes[]
     */
    static boolean isTwoBytes(Object a, Object b) {
        return (a instanceof byte[]) && (b instanceof byte[]);
    }

    /**
     * check is a long number
     */
    static boolean isLong(Object a) {
        return a instanceof Integer || a instanceof Long;
    }

    /**
     * check if two object are double
     */
    static boolean isTwoDouble(Object a, Object b) {
        return isDouble(a) && isDouble(b);
    }

    /**
     * check if one value is long, one is float/double.
     */
    static boolean isLongDoublePair(Object a, Object b) {
        return (isLong(a) && isDouble(b) || (isLong(b) && isDouble(a)));
    }

    /**
     * check if the object is float or double
     */
    static boolean isDouble(Object a) {
        return a instanceof Float || a instanceof Double;
    }

    /**
     * get long value of object
     */
    static long getLong(Object a) {
        if (a instanceof Integer) {
            return (Integer) a;
        }

        // Only reached after isLong, so anything that is not an Integer is a Long.
        return (Long) a;
    }

    /**
     * get double value of object
     */
    static Double getDouble(Object a) {

        if (a instanceof Float) {
            return (double) (Float) a;
        }
        if (a instanceof Double) {
            return (Double) a;
        }

        if (a instanceof Integer) {
            return (double) (Integer) a;
        }

        if (a instanceof Long) {
            return (double) (Long) a;
        }

        // Callers only reach here after isLong or isDouble, so this null is never unboxed.
        return null;

    }

    /**
     * compare JSON value es1,es2 any of them may be JSONObject, JSONArray,
     * String, or other values. we need to compare them by giving different type
     * process function, so we write this element compare function.
     */
    static boolean isJsonElementEqual(Object e1, Object e2)
            throws JSONException {
        if (e1 instanceof JSONObject && e2 instanceof JSONObject) {
            return isJsonEqual((JSONObject) e1, (JSONObject) e2);
        }
        // Once one side is a JSONObject, only a String that parses as JSON can match; a parse
        // failure throws JSONException.
        if (e1 instanceof JSONObject || e2 instanceof JSONObject) {

            // a JSONObject may also be compared with its String encoding
            if (isStringJsonObjectPair(e1, e2)) {

                JSONObject o1 = e1 instanceof String ? new JSONObject(
                        (String) e1) : (JSONObject) e1;

                JSONObject o2 = e2 instanceof String ? new JSONObject(
                        (String) e2) : (JSONObject) e2;

                return isJsonEqual(o1, o2);
            }

            return false;
        }
        if (e1 instanceof JSONArray && e2 instanceof JSONArray) {

            JSONArray a1 = (JSONArray) e1;
            JSONArray a2 = (JSONArray) e2;
            if (a1.length() != a2.length()) {
                return false;
            }
            // Arrays are compared in order, unlike object keys.
            for (int i = 0; i < a1.length(); i++) {
                if (!isJsonElementEqual(a1.get(i), a2.get(i))) {
                    return false;
                }
            }

            return true;
        }
        if (e1 instanceof JSONArray || e2 instanceof JSONArray) {
            return false;
        }

        return EqualUtil.isEqual(e1, e2);
    }

    /**
     * for String and JsonObject, it might be JSONObject encode to String, so
     * check if they can be compared by JsonObject compare logic.
     */
    static boolean isStringJsonObjectPair(Object a, Object b) {
        return (a instanceof String && b instanceof JSONObject)
                || (b instanceof String && a instanceof JSONObject);
    }

    /**
     * compare JsonObject ignoring the order of json name/value pairs
     * 
     * 1. make sure they have same name/value pair number
     * 
     * 2. sort the names and check if each name/value pair is equal, if anyone
     * is not, return false. a json value that is an object is checked
     * recursively.
     * 
     * 3. if all name/value pair equal, then two JsonObject are equal.
     */
    public static boolean isJsonEqual(JSONObject o1, JSONObject o2)
            throws JSONException {

        String n1[] = getJsonObjectNames(o1);
        String n2[] = getJsonObjectNames(o2);

        if (n1 == null && n2 == null) {
            return true;
        }
        if (n1 == null && n2 != null || n1 != null && n2 == null) {
            return false;
        }

        if (n1.length != n2.length) {
            return false;
        }

        // Sorting lets key order differ; equal lengths plus pairwise equal sorted names mean the
        // same key set.
        Arrays.sort(n1);
        Arrays.sort(n2);

        for (int i = 0; i < n1.length; i++) {
            String name1 = n1[i];
            String name2 = n2[i];
            if (!name1.equals(name2)) {
                return false;
            }

            Object e1 = o1.get(name1);
            Object e2 = o2.get(name2);

            if (!isJsonElementEqual(e1, e2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * compare two JSON strings as JSON objects
     */
    public static boolean isJsonEqual(String s1, String s2) {

        // Identical strings match without parsing. A parse failure is reported via FLog and yields
        // false.
        if (s1.equals(s2))
            return true;

        JSONObject j1;
        JSONObject j2;
        try {
            j1 = new JSONObject(s1);
            j2 = new JSONObject(s2);
            return isJsonEqual(j1, j2);
        } catch (JSONException e) {
            FLog.assertException(e);
        }
        return false;
    }

    /**
     * helper function to get all names in JsonObject
     */
    private static String[] getJsonObjectNames(JSONObject obj) {
        ArrayList<String> names = new ArrayList<String>();
        Iterator<?> ite = obj.keys();
        while (ite.hasNext()) {
            names.add((String) ite.next());
        }
        return names.toArray(new String[] {});
    }
}
