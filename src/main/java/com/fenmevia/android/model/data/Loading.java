package com.fenmevia.android.model.data;

/**
 * 載入元件。
 */
public class Loading {}
