/*
 * Empty class with no fields or methods.
 */
package com.fenmevia.android.model.data.quote.margin;

public class MarginHeader {
}
