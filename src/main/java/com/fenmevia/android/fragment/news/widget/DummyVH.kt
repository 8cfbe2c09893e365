/*
 * Row holder that shows nothing, keeping BaseNewsVH's empty bindData.
 */
package com.fenmevia.android.fragment.news.widget

import android.view.View

class DummyVH(itemView: View) : BaseNewsVH(itemView)
