/*
 * Reads typed values from a quote update packet's m_d by numeric key, then gives them names by
 * meaning. Each numeric getter returns null when the entry is null or is not a Number, and
 * otherwise converts it with Kotlin's Number conversion. The string getter falls back to an empty
 * string and the boolean getter to null, so callers must tell a missing value from zero
 * themselves. The named functions at the end only forward to these getters.
 */
package app.quote.ext

import com.jalvirel.rtframework.pkts.QuoteUpdatePacket

/**
 * A Double such as 12.3456789 is narrowed to Float and keeps only about seven significant digits.
 */
val QuoteUpdatePacket.floatField11: Float?
    get() = m_d[11]?.let {
        if (it is Number) it.toFloat() else null
    }
val QuoteUpdatePacket.floatField56: Float?
    get() = m_d[56]?.let {
        if (it is Number) it.toFloat() else null
    }
val QuoteUpdatePacket.floatField6: Float?
    get() = m_d[6]?.let {
        if (it is Number) it.toFloat() else null
    }
val QuoteUpdatePacket.floatField12: Float?
    get() = m_d[12]?.let {
        if (it is Number) it.toFloat() else null
    }
val QuoteUpdatePacket.floatField21: Float?
    get() = m_d[21]?.let {
        if (it is Number) it.toFloat() else null
    }
val QuoteUpdatePacket.floatField13: Float?
    get() = m_d[13]?.let {
        if (it is Number) it.toFloat() else null
    }
val QuoteUpdatePacket.floatField200005: Float?
    get() = m_d[200005]?.let {
        if (it is Number) it.toFloat() else null
    }
val QuoteUpdatePacket.floatField200003: Float?
    get() = m_d[200003]?.let {
        if (it is Number) it.toFloat() else null
    }
val QuoteUpdatePacket.floatField200004: Float?
    get() = m_d[200004]?.let {
        if (it is Number) it.toFloat() else null
    }
val QuoteUpdatePacket.floatField200002: Float?
    get() = m_d[200002]?.let {
        if (it is Number) it.toFloat() else null
    }
/**
 * toLong truncates any fractional part, so a value of 1.9 gives 1.
 */
val QuoteUpdatePacket.longField200001: Long?
    get() = m_d[200001]?.let {
        if (it is Number) it.toLong() else null
    }
val QuoteUpdatePacket.longField200006: Long?
    get() = m_d[200006]?.let {
        if (it is Number) it.toLong() else null
    }
val QuoteUpdatePacket.floatField19: Float?
    get() = m_d[19]?.let {
        if (it is Number) it.toFloat() else null
    }
/**
 * Any value that is not a String, such as a number, also yields the empty string rather than its
 * text.
 */
val QuoteUpdatePacket.stringField200010: String
    get() = (m_d[200010] as? String) ?: ""
val QuoteUpdatePacket.longField200007: Long?
    get() = m_d[200007]?.let {
        if (it is Number) it.toLong() else null
    }
val QuoteUpdatePacket.longField800001: Long?
    get() = m_d[800001]?.let {
        if (it is Number) it.toLong() else null
    }
/**
 * Unlike the numeric getters, only a real Boolean passes; the number 1 gives null.
 */
val QuoteUpdatePacket.booleanField800002: Boolean?
    get() = m_d[800002] as? Boolean

// The fields by meaning (the Quote model's keys and the candle fields of FieldSet.Minute).
fun QuoteUpdatePacket.quotePrice() = floatField6
fun QuoteUpdatePacket.quoteChange() = floatField11
fun QuoteUpdatePacket.quoteChangePercent() = floatField56
fun QuoteUpdatePacket.quoteOpen() = floatField19
fun QuoteUpdatePacket.quoteHigh() = floatField12
fun QuoteUpdatePacket.quoteLow() = floatField13
fun QuoteUpdatePacket.quoteLastClose() = floatField21
fun QuoteUpdatePacket.quoteVolume() = longField800001
fun QuoteUpdatePacket.quoteTime() = longField200007
fun QuoteUpdatePacket.quoteIsTrading() = booleanField800002
/**
 * Candle values come from the 2000xx keys, apart from the quote's own open, high, low and volume
 * keys.
 */
fun QuoteUpdatePacket.candleTime() = longField200001
fun QuoteUpdatePacket.candleOpen() = floatField200002
fun QuoteUpdatePacket.candleHigh() = floatField200003
fun QuoteUpdatePacket.candleLow() = floatField200004
fun QuoteUpdatePacket.candleClose() = floatField200005
fun QuoteUpdatePacket.candleVolume() = longField200006
