/*
 * Marks whether a field must be present or may be null.
 */
package com.jalvirel.rtframework.pkt.def;

/**
 * 代表這個欄位是否為可選擇的
 *
 */
public enum FieldNeed {
	/**
	 * 一定要定義
	 */
	Must,
	/**
	 * 可選擇定義，也可以不定義(null)
	 */
	Optional;

	public boolean isOptional() {
		return this == Optional;
	}
}
