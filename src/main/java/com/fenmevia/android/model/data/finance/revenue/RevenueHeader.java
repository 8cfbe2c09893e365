/*
 * Declares an empty class that holds no fields or methods.
 */
package com.fenmevia.android.model.data.finance.revenue;

public class RevenueHeader {
}
