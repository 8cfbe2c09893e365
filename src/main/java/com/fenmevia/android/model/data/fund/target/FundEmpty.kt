/*
 * Declares FundEmpty, a class with no fields or methods.
 */
package com.fenmevia.android.model.data.fund.target

class FundEmpty
