package com.fenmevia.android.network.manager.fund.service

import ci.s_2
import com.google.gson.JsonElement
import gi.f_2
import gi.t_2

/**
 * Fund search endpoint whose query keys mirror the filter fields that SearchManager reads from
 * LocalFundFilterOption.
 */
interface SearchService {

    /**
     * order, sort and fields must be non-null. Every filter key is nullable, so an unset filter is
     * passed as null. Returns raw JSON; SearchManager reads items.data from it.
     */
    @f_2("/fund/api/v2/search/fund")
    suspend fun searchFund(@t_2("order") order: String /*分類*/
                           , @t_2("sort") sort: String /*分類*/
                           , @t_2("fields") fields: String
                           , @t_2("page") page: Int?
                           , @t_2("limit") limit: Int?
                           , @t_2("isShowTag") isShowTag: Int?
                           , @t_2("fundName") fundName: String?
                           , @t_2("onshore") onshore: Int?
                           , @t_2("investmentArea") investmentArea: String?
                           , @t_2("categoryAbbr") categoryAbbr: String?
                           , @t_2("fundGroup") fundGroup: String?
                           , @t_2("investmentProviderShortName") investmentProviderShortName: String?
                           , @t_2("classCurrency") classCurrency: String?
                           , @t_2("starRating") starRating: String?
                           , @t_2("riskLevel") riskLevel: String?
                           , @t_2("fundTags") fundTags: String?
                           , @t_2("investTheme") investTheme: String?
                           , @t_2("dividend") dividend: String?
                           , @t_2("forSale") forSale: String?
    ): s_2<JsonElement>

}
