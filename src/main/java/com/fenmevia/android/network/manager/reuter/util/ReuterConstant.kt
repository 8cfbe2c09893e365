/*
 * Builds the request paths for the reuter service interfaces from versioned base segments. Every
 * value is a const val in a companion object, so Retrofit annotations can take it as a
 * compile-time constant.
 */
package com.fenmevia.android.network.manager.reuter.util

class ReuterConstant {
    companion object {
        // url endpoint
        private const val ENDPOINT_REUTER_QUOTE_V1_BASE = "/ws/api/v1/quote"
        private const val ENDPOINT_REUTER_QUOTE_V2_BASE = "/ws/api/v2/quote"
        private const val ENDPOINT_REUTER_UNIVERSAL_V2_BASE = "/ws/api/v2/universal"
        private const val ENDPOINT_REUTER_UNIVERSAL_V3_BASE = "/ws/api/v3/universal"

        /**
         * This resolves to /ws/api/v1/quote/quotes/{symbolIds}; the braces are a Retrofit
         * placeholder, not a Kotlin template.
         */
        const val API_QUOTE_GET_QUOTE_BY_SYMBOLS = ENDPOINT_REUTER_QUOTE_V1_BASE + "/quotes/{symbolIds}"

        private const val ENDPOINT_REUTER_CHARTING_V1_BASE = "/ws/api/v1/charting"

        const val API_CHARTING_GET_HISTORY = ENDPOINT_REUTER_CHARTING_V1_BASE + "/history"


        private const val ENDPOINT_REUTER_GA_V1_BASE = "/ws/api/v1/ga"

        const val API_HOT_QUOTE = ENDPOINT_REUTER_GA_V1_BASE + "/pageViewHot"

        /**
         * API_UNIVERSAL_QUOTE is the v3 path and API_UNIVERSAL_QUOTE_V2 is the v2 one.
         */
        const val API_UNIVERSAL_QUOTE = ENDPOINT_REUTER_UNIVERSAL_V3_BASE + "/quote"
        const val API_UNIVERSAL_QUOTE_V2 = ENDPOINT_REUTER_UNIVERSAL_V2_BASE + "/quote"


        private const val ENDPOINT_REUTER_WARRANT_V1_BASE = "/ws/api/v1/warrant"

        const val capitalUrl = "capital"

        const val wantUrl = "emega"

        const val API_RELATED_CAPITAL_WARRANT = ENDPOINT_REUTER_WARRANT_V1_BASE + "/${capitalUrl}/{symbols}"

        const val API_RELATED_WARRANT = ENDPOINT_REUTER_WARRANT_V1_BASE + "/${wantUrl}/{symbols}"
    }
}
