/*
 * Ties each integer key to a holder class derived from EvveZaBaseHolder, so a stored key can be
 * turned back into the class to build. getType is the reverse lookup: it scans the constants in
 * declaration order and falls back to Unknown, which points at the base holder class itself.
 */
package com.fenmevia.android.model.type

import com.fenmevia.android.fragment.compare.widget.EvveZaBaseHolder
import com.fenmevia.android.fragment.compare.widget.EvveZaChartHolder
import com.fenmevia.android.fragment.compare.widget.EvveZaFixedPerformanceHolder
import com.fenmevia.android.fragment.compare.widget.EvveZaGenerateHolder
import com.fenmevia.android.fragment.compare.widget.EvveZaLevelHolder
import com.fenmevia.android.fragment.compare.widget.EvveZaProfileDetailHolder
import com.fenmevia.android.fragment.compare.widget.EvveZaProfileHolder
import com.fenmevia.android.fragment.compare.widget.EvveZaSinglePerformanceHolder

/**
 * key is separate from the ordinal, and Unknown uses 99, so the keys are not contiguous.
 * Reordering the constants leaves each key unchanged.
 */
enum class EvveZaHolderType(val holderClass : Class<out EvveZaBaseHolder<*>>, val key : Int) {
    Chart(EvveZaChartHolder::class.java, 0),
    Profile(EvveZaProfileHolder::class.java, 1),
    ProfileDetail(EvveZaProfileDetailHolder::class.java, 2),
    Level(EvveZaLevelHolder::class.java, 3),
    SinglePerformance(EvveZaSinglePerformanceHolder::class.java, 4),
    FixedPerformance(EvveZaFixedPerformanceHolder::class.java, 5),
    Generate(EvveZaGenerateHolder::class.java, 6),
    Unknown(EvveZaBaseHolder::class.java, 99);

    companion object {
        /**
         * Linear scan where the first match wins. getType(4) returns SinglePerformance, while
         * getType(7) or getType(-1) returns Unknown. Since Unknown's key is 99, getType(99) also
         * returns Unknown.
         */
        fun getType(key : Int) : EvveZaHolderType {
            for (type in values()) {
                if (type.key == key) {
                    return type
                }
            }
            return Unknown
        }
    }
}
