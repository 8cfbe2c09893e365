/*
 * Declares the single fund search endpoint used by SearchManager. It is a suspend call that
 * returns the raw JSON response, so status checks and body parsing happen in the caller. order,
 * sort and fields are non-null and always sent. All other parameters are nullable, and Retrofit
 * drops any that are null, so unset filters simply disappear from the query string.
 */
package com.fenmevia.android.network.manager.fund.service

import retrofit2.Response
import com.google.gson.JsonElement
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchService {

    /**
     * The parameter order here is what SearchManager's named arguments map onto. Renaming a query
     * key changes the wire format even if the Kotlin parameter name stays the same.
     */
    @GET("/fund/api/v2/search/fund")
    suspend fun searchFund(@Query("order") order: String /*分類*/
                           , @Query("sort") sort: String /*分類*/
                           , @Query("fields") fields: String
                           , @Query("page") page: Int?
                           , @Query("limit") limit: Int?
                           , @Query("isShowTag") isShowTag: Int?
                           , @Query("fundName") fundName: String?
                           , @Query("onshore") onshore: Int?
                           , @Query("investmentArea") investmentArea: String?
                           , @Query("categoryAbbr") categoryAbbr: String?
                           , @Query("fundGroup") fundGroup: String?
                           , @Query("investmentProviderShortName") investmentProviderShortName: String?
                           , @Query("classCurrency") classCurrency: String?
                           , @Query("starRating") starRating: String?
                           , @Query("riskLevel") riskLevel: String?
                           , @Query("fundTags") fundTags: String?
                           , @Query("investTheme") investTheme: String?
                           , @Query("dividend") dividend: String?
                           , @Query("forSale") forSale: String?
    ): Response<JsonElement>

}
