/*
 * Marks the portfolio header ad slot and carries no data of its own.
 */
package com.fenmevia.android.model.data.ad

class PortfolioHeaderNativeAd : BaseHeaderNativeAd()
