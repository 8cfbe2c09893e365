/*
 * Declares an empty class that holds no fields or methods.
 */
package com.fenmevia.android.model.data.finance.eps;

public class EpsHeader {
}
