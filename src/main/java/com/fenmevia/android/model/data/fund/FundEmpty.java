package com.fenmevia.android.model.data.fund;

/**
 * 表示基金資料為空的項目
 */

public class FundEmpty {
}
