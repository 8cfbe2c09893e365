/*
 * Declares an empty class with no members or behaviour.
 */
package com.fenmevia.android.fragment.market.fragment.marketV20.model.data

class GalraDorShowSize
