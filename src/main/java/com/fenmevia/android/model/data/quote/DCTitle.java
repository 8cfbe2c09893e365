/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package com.fenmevia.android.model.data.quote;

public class DCTitle {
}
