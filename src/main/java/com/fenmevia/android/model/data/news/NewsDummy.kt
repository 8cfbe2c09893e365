/*
 * Declares an empty class with no fields, constructor arguments or behavior.
 */
package com.fenmevia.android.model.data.news

class NewsDummy
