/*
 * Declares an empty class with no fields, methods or constructors written.
 */
package com.fenmevia.android.model.data.fund.performance;

public class FundPerformanceHeader {
}
