/*
 * Collects the market-info endpoint paths, each made of the /mi/api/v1 base followed by a
 * {symbolId} segment and a resource name.
 */
package com.fenmevia.android.network.manager.mi.util;

public class MiConstant {
    private static final String ENDPOINT_MI_V1_BASE = "/mi/api/v1";
    public static final String API_MI_SYMBOL_PROFILE = ENDPOINT_MI_V1_BASE + "/{symbolId}/info"; //個股簡介
    public static final String API_MI_BALANCE = ENDPOINT_MI_V1_BASE + "/{symbolId}/balance";//資產負債表
    public static final String API_MI_INCOME = ENDPOINT_MI_V1_BASE + "/{symbolId}/income";//綜合損益表
    public static final String API_MI_RATIO = ENDPOINT_MI_V1_BASE + "/{symbolId}/ratio";//財務比率
    public static final String API_MI_EPS = ENDPOINT_MI_V1_BASE + "/{symbolId}/eps";//EPS
    public static final String API_MI_MARGIN = ENDPOINT_MI_V1_BASE + "/{symbolId}/margin";//MARGIN
    public static final String API_MI_REVENUE = ENDPOINT_MI_V1_BASE + "/{symbolId}/revenue";//REVENUE
    public static final String API_MI_INVESTORS = ENDPOINT_MI_V1_BASE + "/{symbolId}/investors";//INVESTORS
}
