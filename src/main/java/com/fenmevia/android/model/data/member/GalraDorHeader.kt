/*
 * Declares GalraDorHeader, a class with no fields or methods.
 */
package com.fenmevia.android.model.data.member

class GalraDorHeader
