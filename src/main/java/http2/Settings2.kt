/*
 * Stores up to ten integer settings indexed by id. A bit mask records which ids are present, so an
 * unset slot can be told apart from a stored zero. set drops out-of-range ids, each getter returns
 * a default when its bit is clear, and merge copies only the present entries of another instance
 * over this one.
 */
package http2

class Settings2 {
    private var presentMask: Int = 0
    private val values = IntArray(COUNT)

    operator fun set(id: Int, value: Int): Settings2 {
        if (id < 0 || id >= values.size) {
            return this // Discard unknown settings.
        }

        val bit = 1 shl id
        presentMask = presentMask or bit
        values[id] = value
        return this
    }

    fun isSet(id: Int): Boolean {
        val bit = 1 shl id
        // Out-of-range ids are never stored by set, so their bits stay clear and this returns
        // false.
        return presentMask and bit != 0
    }

    fun valueAt(id: Int): Int {
        // Reads the raw slot; an id that was never set yields 0, so check isSet first.
        return values[id]
    }

    /**
     * Returns the number of settings that are set.
     */
    fun size(): Int {
        return Integer.bitCount(presentMask)
    }

    fun getInitialWindowSize(): Int {
        // 128 is 1 shl 7, the presence bit for id 7.
        return if (presentMask and 128 != 0) values[7] else 65535
    }

    fun getHeaderTableSize(): Int {
        return if (presentMask and 2 != 0) values[1] else -1
    }

    fun getMaxFrameSize(defaultValue: Int): Int {
        return if (presentMask and 32 != 0) values[5] else defaultValue
    }

    fun getMaxConcurrentStreams(): Int {
        val bit = 1 shl MAX_CONCURRENT_STREAMS
        return if (presentMask and bit != 0) values[MAX_CONCURRENT_STREAMS] else Int.MAX_VALUE
    }

    fun merge(other: Settings2) {
        for (i in 0 until Settings2.Companion.COUNT) {
            if (!other.isSet(i)) continue
            set(i, other.valueAt(i))
        }
    }

    companion object {
        /** Id of the maximum concurrent streams setting. */
        const val MAX_CONCURRENT_STREAMS: Int = 4

        private const val COUNT: Int = 10
    }
}
