/*
 * Names the value kinds a field may carry and classifies Java objects and numeric text into them.
 * Each constant holds a boxed-style name and a primitive-style name, returned by toBigType and
 * toSmallType. getType maps an object by instanceof checks, and with forceGetDouble set it first
 * parses strings through getStringNumberValue, which relies on the getString* parse helpers. The
 * allow* checks also accept XAny, while the is* checks match one constant exactly.
 */
package com.jalvirel.rtframework.pkt.def;

import com.jalvirel.rtframework.share.collection.Pair;
import com.jalvirel.rtframework.share.log.FLog;
import com.jalvirel.rtframework.share.util.StringUtil;

public enum XType {
	XString("String", "String"), // 字串
	XInteger("Integer", "int"), // 整數
	XLong("Long", "long"), // 長整數
	XBoolean("Boolean", "boolean"), // 是否
	XFloat("Float", "float"), // 單精度
	XDouble("Double", "double"), // double浮點
	XBytes("byte[]", "byte[]"), // byte array
	XAny("Object", "Object"), // 任何型態
	;

	String m_sType;
	/**
	 * Differs from m_sType only for the numeric and boolean kinds, for example Integer versus int;
	 * String, byte[] and Object use the same text for both.
	 */
	String m_sRealType; // 真正執行時期的型態

	private XType(String type, String realType) {
		m_sType = type;
		m_sRealType = realType;
	}

	/**
	 * Hands back the same reference for a supported type, since the casts do not copy; null or any
	 * other type goes to FLog.assertFalse and, if that call returns, null is returned.
	 */
	public static Object getCompliantValue(Object value) {
		Object retObj = null;
		if (value instanceof String) {
			retObj = (String) value;
		} else if (value instanceof Integer) {
			retObj = (Integer) value;
		} else if (value instanceof Long) {
			retObj = (Long) value;
		} else if (value instanceof Float) {
			retObj = (Float) value;
		} else if (value instanceof Double) {
			retObj = (Double) value;
		} else if (value instanceof Boolean) {
			retObj = (Boolean) value;
		} else if (value instanceof byte[]) {
			retObj = (byte[]) value;
		} else {
			// 入到這裡表示程式有寫錯
			FLog.assertFalse("obj2Type error, not support type: obj.class=" + (value == null ? null : value.getClass().getName()) + " obj=" + value);
		}
		return retObj;
	}

	/**
	 * 若text是個double型態，則回傳(true, 該double值)，反之，回傳(false, 0)
	 */
	static Pair<Boolean, Double> getStringDouble(String text) {
		double result;
		try {
			// Only NumberFormatException is caught, so null text throws NullPointerException; the
			// static callers below test for null first. Text such as NaN, Infinity or 1.5d parses
			// successfully.
			result = Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return Pair.of(Boolean.FALSE, (double) 0);
		}
		return Pair.of(Boolean.TRUE, result);
	}

	/**
	 * 若text是個float型態，則回傳(true, 該float值)，反之，回傳(false, 0)
	 */
	static Pair<Boolean, Float> getStringFloat(String text) {
		float result;
		try {
			result = Float.parseFloat(text);
		} catch (NumberFormatException e) {
			return Pair.of(Boolean.FALSE, (float) 0);
		}
		return Pair.of(Boolean.TRUE, result);
	}

	/**
	 * 若text是個int型態，則回傳(true, 該int值)，反之，回傳(false, 0)
	 */
	static Pair<Boolean, Integer> getStringInt(String text) {
		int result;
		try {
			result = StringUtil.fastParseInt2(text);
		} catch (NumberFormatException e) {
			return Pair.of(Boolean.FALSE, 0);
		}
		return Pair.of(Boolean.TRUE, result);
	}

	/**
	 * 若text是個long型態，則回傳(true, 該long值)，反之，回傳(false, 0)
	 */
	static Pair<Boolean, Long> getStringLong(String text) {
		long result;
		try {
			result = StringUtil.fastParseLong2(text);
		} catch (NumberFormatException e) {
			return Pair.of(Boolean.FALSE, (long) 0);
		}
		return Pair.of(Boolean.TRUE, result);
	}

	/**
	 * @return 若text是個數值，則回傳對應的number型態，反之回傳null
	 */
	static XType getStringNumberType(String text) {
		if (text == null) {
			return null;
		}

		// The first parser that succeeds decides, so 5 gives XInteger and 1.5 gives XFloat,
		// because the float test runs before the double test.
		if (getStringInt(text).first) {
			return XType.XInteger;
		}
		if (getStringLong(text).first) {
			return XType.XLong;
		}
		if (getStringFloat(text).first) {
			return XType.XFloat;
		}
		if (getStringDouble(text).first) {
			return XType.XDouble;
		}

		return null;
	}

	/**
	 * @param skipLong false表示先判斷是否為Long, true表示略過Long直接判斷Double
	 * @return 若text是個數值，則回傳對應的number物件實例，反之回傳null
	 */
	public static Object getStringNumberValue(String text, boolean skipLong) {
		if (text == null) {
			return null;
		}
		// With skipLong false a long parse is tried first and narrowed when it fits int: 42
		// returns Integer 42, while a parsed 3000000000, above Integer.MAX_VALUE of 2147483647,
		// stays a Long.
		if (!skipLong) {
			Pair<Boolean, Long> pair = getStringLong(text);
			if (pair.first) {
				Long result = pair.second;
				// 在 int 範圍內則回傳 Integer
				if (result.longValue() <= Integer.MAX_VALUE && result.longValue() >= Integer.MIN_VALUE) {
					return (int) result.longValue();
				} else {
					return result;
				}
			}
		}
		// Double is tried before Float here, the reverse of getStringNumberType, so 1.5 returns a
		// Double.
		Pair<Boolean, Double> doublePair = getStringDouble(text);
		if (doublePair.first) {
			return doublePair.second;
		}
		Pair<Boolean, Float> fPair = getStringFloat(text);
		if (fPair.first) {
			return fPair.second;
		}
		return null;
	}

	/**
	 * 取得obj的類別
	 */
	static XType getType(Object obj) {
		// Never parses strings, so the text 5 yields XString.
		return getType(obj, false);
	}

	/**
	 * The allow* methods accept their own kind or XAny, so XAny.allowBoolean() is true while
	 * XAny.isBoolean() is false.
	 */
	public boolean allowBoolean() {
		return XBoolean == this || XType.XAny == this;
	}

	public boolean allowBytes() {
		return XBytes == this || XType.XAny == this;
	}

	public boolean allowDouble() {
		return XDouble == this || XType.XAny == this;
	}

	public boolean allowFloat() {
		return XFloat == this || XType.XAny == this;
	}

	public boolean allowInteger() {
		return XInteger == this || XType.XAny == this;
	}

	public boolean allowLong() {
		return XLong == this || XType.XAny == this;
	}

	public boolean allowString() {
		return XString == this || XType.XAny == this;
	}

	public boolean isAny() {
		return XType.XAny == this;
	}

	public boolean isBoolean() {
		return XBoolean == this;
	}

	public boolean isBytes() {
		return XBytes == this;
	}

	public boolean isDouble() {
		return XDouble == this;
	}

	public boolean isFloat() {
		return XFloat == this;
	}

	public boolean isInteger() {
		return XInteger == this;
	}

	public boolean isLong() {
		return XLong == this;
	}

	public boolean isNumber() {
		return this == XType.XInteger || this == XType.XLong || this == XType.XFloat || this == XType.XDouble;
	}

	public boolean isString() {
		return XString == this;
	}

	public String toBigType() {
		return m_sType;
	}

	public String toSmallType() {
		return m_sRealType;
	}

	/**
	 * 取得obj的類別
	 *
	 * @param forceGetDouble 若為true則當obj是string型態且內容是數字時，回傳對應的數字型態
	 * (XInteger、XLong、XDouble、XFloat)
	 * @return obj的類別，不支援的型態回傳null
	 */
	public static XType getType(Object obj, boolean forceGetDouble) {
		// Numeric text is replaced by its parsed value before the instanceof chain: 42 gives
		// XInteger, 1.5 gives XDouble, and abc stays a string and gives XString.
		if (forceGetDouble && obj instanceof String) {
			Object result = getStringNumberValue((String) obj, false);
			if (result != null) {
				obj = result;
			}
		}

		if (obj instanceof String) {
			return XType.XString;
		} else if (obj instanceof Integer) {
			return XType.XInteger;
		} else if (obj instanceof Long) {
			return XType.XLong;
		} else if (obj instanceof Boolean) {
			return XType.XBoolean;
		} else if (obj instanceof Float) { // 單精度
			return XType.XFloat;
		} else if (obj instanceof Double) { // double浮點
			return XType.XDouble;
		} else if (obj instanceof byte[]) { // byte array
			return XType.XBytes;
		}

		// Null and unlisted types such as Short or Character end here, and XAny is never returned
		// by this method.
		return null;
	}
}
