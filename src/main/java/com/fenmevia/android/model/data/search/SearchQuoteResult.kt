/*
 * Wraps one Gson-decoded search hit and turns its raw fields into what a result row shows: market
 * and security type, symbol id, name, code and a type-or-exchange label. Every accessor branches
 * first on objectType against the fund and quote server strings of ProductType, so a raw field can
 * matter in one branch and be ignored in the other. The accessors keep no state and can be called
 * in any order. Only the label accessor reaches outside the object, reading localized strings
 * through MainApplication.
 */
package com.fenmevia.android.model.data.search

import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.MarketType
import com.fenmevia.android.common.constant.MarketType2
import com.fenmevia.android.common.constant.ProductType
import com.fenmevia.android.common.constant.SecurityType
import com.google.gson.annotations.SerializedName

/**
 * Search hit whose meaningful fields depend on objectType. Funds use fenmeviaId, isin and
 * displayNameLocal, while quotes use symbol, code, market and the names. Any other objectType
 * yields empty strings, UNKNOWN or null.
 */
data class SearchQuoteResult(
    @SerializedName("objectType") val objectType: String,
    @SerializedName("market") val market: String?,
    @SerializedName("code") val code: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("mtype") val mtype: String?,
    @SerializedName("symbol") private val symbol: String?,
    @SerializedName("chName") private val chName: String?,
    @SerializedName("enName") private val enName: String?,
    @SerializedName("exchange") val exchange: String?,
    @SerializedName("industry") val industry: String?,
    @SerializedName("fenmeviaId") private val fenmeviaId: String?,
    // fund
    @SerializedName("isin") val isin: String?,
    @SerializedName("displayNameLocal") private val displayNameLocal: String?,
    @SerializedName("displayName") private val displayName: String?
){
    /**
     * For quotes, mtype takes precedence and market is used only when mtype is null, so a hit with
     * a null mtype is mapped by its market string.
     */
    fun getMarketType() : MarketType2 {
        return when(objectType){
            ProductType.FUND.serverString ->{
                MarketType2.FUND
            }
            ProductType.QUOTE.serverString ->{
                MarketType2.fromServerString(mtype ?: market)
            }
            else -> {
                MarketType2.UNKNOWN
            }
        }
    }
    /**
     * Nulls collapse to an empty string, so a fund without fenmeviaId or a quote without symbol
     * gives an empty id rather than null.
     */
    fun getSymbolId(): String {
        return when(objectType){
            ProductType.FUND.serverString ->{
                fenmeviaId ?: ""
            }
            ProductType.QUOTE.serverString ->{
                symbol ?: ""
            }
            else -> {
                ""
            }
        }
    }
    /**
     * This is the only accessor that can return null, for an unrecognized objectType. Quotes in
     * the TWF, TWG or TWS markets count as STOCK, and every other market, null included, falls to
     * GLOBAL_STOCK.
     */
    fun getProductType(): SecurityType? {
        return when(objectType){
            ProductType.FUND.serverString ->{
                SecurityType.FUND
            }
            ProductType.QUOTE.serverString ->{
                when(market){
                    MarketType.TWF.serverString -> SecurityType.STOCK
                    MarketType.TWG.serverString -> SecurityType.STOCK
                    MarketType.TWS.serverString -> SecurityType.STOCK
                    else -> SecurityType.GLOBAL_STOCK
                }
            }
            else -> {
                null
            }
        }
    }
    /**
     * Quote names prefer a language by market: for USS, enName comes first and then chName, and
     * for every other market chName comes first and then enName.
     */
    fun getName(): String {
        return when(objectType){
            ProductType.FUND.serverString ->{
                displayNameLocal ?: ""
            }
            ProductType.QUOTE.serverString ->{
                if (market == MarketType.USS.serverString){
                    enName ?: chName ?: ""
                }else{
                    chName ?: enName ?: ""
                }
            }
            else -> {
                ""
            }
        }
    }
    /**
     * Funds show their isin and quotes their code, each falling back to an empty string.
     */
    fun getDisplayCode(): String {
        return when(objectType){
            ProductType.FUND.serverString ->{
                isin ?: ""
            }
            ProductType.QUOTE.serverString ->{
                code ?: ""
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Checks run in a fixed order: ETF, index, forex, then market, so a stock ETF gets the ETF
     * label whatever its market. The ETF test needs type to equal "ETF" exactly. Where the
     * exchange is appended but is null, the label ends in " - ", for example the ETF label + " - "
     * + "".
     */
    fun getDisplayProductTypeOrExchange(): String {
        return when(objectType){
            ProductType.FUND.serverString ->{
                MainApplication.getString(R.string.search_quote_type_fund)
            }
            ProductType.QUOTE.serverString ->{
                if (mtype == MarketType2.STOCK.serverString && type =="ETF"){
                    MainApplication.getString(R.string.search_quote_type_etf) + " - " + (exchange ?: "")
                }else if (mtype == MarketType2.INDEX.serverString){
                    MainApplication.getString(R.string.search_quote_type_index)
                }else if (mtype == MarketType2.FOREX.serverString){
                    // Within forex, only the CC market appends its exchange, and every other forex
                    // market gets the plain forex label.
                    if (market ==MarketType.CC.serverString){
                        MainApplication.getString(R.string.search_quote_type_cc) + " - " + (exchange ?: "")
                    }else{
                        MainApplication.getString(R.string.search_quote_type_forex)
                    }
                }else{
                    // This is reached only when mtype matches none of the earlier cases. TWG and
                    // TWS share the Taiwan stock label, TWF gets futures, and unlisted markets
                    // return an empty string.
                    when(market){
                        MarketType.CNS.serverString,MarketType.HKS.serverString->{
                            MainApplication.getString(R.string.search_quote_type_cn_hks_stock) + " - " + (exchange ?: "")
                        }
                        MarketType.USS.serverString->{
                            MainApplication.getString(R.string.search_quote_type_us_stock) + " - " + (exchange ?: "")
                        }
                        MarketType.TWG.serverString,MarketType.TWS.serverString->{
                            MainApplication.getString(R.string.search_quote_type_tw_stock) + " - " + (exchange ?: "")
                        }
                        MarketType.TWF.serverString->{
                            MainApplication.getString(R.string.search_quote_type_futures) + " - " + (exchange ?: "")
                        }
                        else -> {
                            ""
                        }
                    }
                }
            }
            else -> {
                ""
            }
        }
    }
}
