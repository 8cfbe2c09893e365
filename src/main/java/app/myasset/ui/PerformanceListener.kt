/*
 * Contract for receiving each updated Performance value.
 */
package app.myasset.ui

import com.fenmevia.android.model.data.myasset.Performance

interface PerformanceListener {
    fun onPerformanceUpdated(performance: Performance)
}
