package com.fenmevia.android.model.data.fund;

/**
 * 基金列表尾端的項目
 */

public class FundFooter {
}
