/*
 * Declares an empty class with no fields, arguments or behaviour.
 */
package com.fenmevia.android.model.data.usStock

class UsStockRadar
