/*
 * Empty class with no fields or methods.
 */
package com.fenmevia.android.model.data.quote.investor;

public class InvestorHeader {
}
