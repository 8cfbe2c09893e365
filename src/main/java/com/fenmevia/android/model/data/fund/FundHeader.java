package com.fenmevia.android.model.data.fund;

/**
 * 基金列表頂端的項目
 */

public class FundHeader {
}
