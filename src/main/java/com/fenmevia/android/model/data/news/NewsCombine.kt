/*
 * Process-wide mutable map from String keys to Android Views.
 */
package com.fenmevia.android.model.data.news

import android.view.View

object NewsCombine {

    var newsViewMap = HashMap<String, View>()
}
