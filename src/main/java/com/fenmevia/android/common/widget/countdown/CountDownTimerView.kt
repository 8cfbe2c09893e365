/*
 * Shows a countdown as six flipping digits, two each for hours, minutes and seconds. start2 clears
 * the shown digits, saves an end time on the elapsed-realtime clock and starts a Ticker. The
 * Ticker passes the whole seconds left to updateDigits about once a second. updateDigits splits
 * that count into pairs and changes a TextSwitcher only when its digit differs from the cached
 * one. Detaching cancels the ticker, and reattaching builds a new one from the saved end time.
 */
package com.fenmevia.android.common.widget.countdown

import android.content.Context
import android.os.CountDownTimer
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextSwitcher
import com.fenmevia.android.R

class CountDownTimerView (context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private lateinit var hour1stTs: TextSwitcher
    private lateinit var hour2ndTs: TextSwitcher
    private lateinit var min1stTs: TextSwitcher
    private lateinit var min2ndTs: TextSwitcher
    private lateinit var sec1stTs: TextSwitcher
    private lateinit var sec2ndTs: TextSwitcher

    // Digits currently shown; -1 means nothing shown yet
    private var hourFirstValue = -1
    private var hourSecondValue = -1
    private var minuteFirstValue = -1
    private var minuteSecondValue = -1
    private var secondFirstValue = -1
    private var secondSecondValue = -1
    /**
     * Null until start2 first runs; onAttachedToWindow uses this to tell whether a countdown was
     * ever started.
     */
    private var timer: CountDownTimer? = null
    /**
     * Absolute deadline in SystemClock.elapsedRealtime milliseconds, kept while detached so the
     * time left can be recomputed on reattach.
     */
    private var endTime = 0L

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (timer == null) return
        val remaining = endTime - SystemClock.elapsedRealtime()
        // If the deadline has already passed, no new ticker is made and the digits keep whatever
        // they last showed.
        if (remaining > 0) {
            timer?.cancel()
            timer = Ticker(remaining, this)
            timer?.start()
        }
    }

    override fun onDetachedFromWindow() {
        timer?.cancel()
        super.onDetachedFromWindow()
    }

    init {
        initViews()
    }

    private fun initViews() {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_count_down_timer, this, true)
        hour1stTs = view.findViewById(R.id.hour_first_text_switcher)
        hour2ndTs = view.findViewById(R.id.hour_second_text_switcher)
        min1stTs = view.findViewById(R.id.minute_first_text_switcher)
        min2ndTs = view.findViewById(R.id.minute_second_text_switcher)
        sec1stTs = view.findViewById(R.id.second_first_text_switcher)
        sec2ndTs = view.findViewById(R.id.second_second_text_switcher)
    }

    private fun updateDigits(totalSeconds: Int) {
        val hours = totalSeconds / 3600
        val hourArray = updateSwitcherPair(hours, hourFirstValue, hourSecondValue, hour1stTs, hour2ndTs)
        hourFirstValue = hourArray[0]
        hourSecondValue = hourArray[1]

        // Worked example: 3725 seconds gives hours 1, minutes (3725 - 3600) / 60 = 2 and seconds
        // 3725 % 60 = 5, shown as 01 02 05.
        val minutes = (totalSeconds - hours * 3600) / 60
        val minuteArray = updateSwitcherPair(minutes, minuteFirstValue, minuteSecondValue, min1stTs, min2ndTs)
        minuteFirstValue = minuteArray[0]
        minuteSecondValue = minuteArray[1]

        val seconds = totalSeconds % 60
        val secondArray = updateSwitcherPair(seconds, secondFirstValue, secondSecondValue, sec1stTs, sec2ndTs)
        secondFirstValue = secondArray[0]
        secondSecondValue = secondArray[1]
    }

    // Switches only the digits that changed and returns the new pair of digits
    private fun updateSwitcherPair(total: Int, firstLast: Int, secondLast: Int, firstSwitcher: TextSwitcher, secondSwitcher: TextSwitcher): IntArray {
        // A value of 100 or more makes the tens part exceed 9, e.g. 123 hours puts "12" in the
        // first switcher and "3" in the second.
        val first = total / 10
        val second = total % 10
        
        if (first != firstLast) {
            firstSwitcher.setText(first.toString())
        }
        if (second != secondLast) {
            secondSwitcher.setText(second.toString())
        }
        return intArrayOf(first, second)
    }

    /**
     * Every cached digit becomes -1, which no digit 0–9 equals, so the next update writes all six
     * switchers.
     */
    fun reset() {
        hourFirstValue = -1
        hourSecondValue = -1
        minuteFirstValue = -1
        minuteSecondValue = -1
        secondFirstValue = -1
        secondSecondValue = -1
        hour1stTs.reset()
        hour2ndTs.reset()
        min1stTs.reset()
        min2ndTs.reset()
        sec1stTs.reset()
        sec2ndTs.reset()
    }

    fun start2(millisInFuture: Long) {
        reset()

        timer?.cancel()

        // Saved before the ticker starts so onAttachedToWindow can work out how much time is left.
        endTime = SystemClock.elapsedRealtime() + millisInFuture
        timer = Ticker(millisInFuture, this)
        timer?.start()
    }

    /**
     * Ticks every 1000 ms and keeps a reference to the view so each tick can update its digits.
     */
    private class Ticker(millisInFuture: Long, private val view: CountDownTimerView) : CountDownTimer(millisInFuture, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 59,400 ms left shows as 59 seconds.
            view.updateDigits((millisUntilFinished / 1000).toInt())
        }

        override fun onFinish() {}
    }
}
