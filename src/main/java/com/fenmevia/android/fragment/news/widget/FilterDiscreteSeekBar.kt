/*
 * A five-position slider made of a seek bar with max 4, a row of tick marks and five text labels,
 * one per position. Construction reads optional progress and thumb drawables from XML attributes,
 * inflates the layout into this view, builds the ticks and then wires the seek bar. Each progress
 * change goes first to the listener set through setOnSeekBarChangeListener, and then the label at
 * the new position is selected and bolded. Labels are set by index 0 to 4 through setIndexLabel.
 */
package com.fenmevia.android.fragment.news.widget

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.R

/**
 * attrs is non-null, so the view can only be built with an AttributeSet, as when inflated from
 * layout XML.
 */
class FilterDiscreteSeekBar @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet
) : RelativeLayout(context, attrs) {
    private lateinit var floatSeekBar: AppCompatSeekBar
    private var scaleContainer: LinearLayout? = null
    private var indexOneView: AppCompatTextView? = null
    private var indexTwoView: AppCompatTextView? = null
    private var indexThreeView: AppCompatTextView? = null
    private var indexFourView: AppCompatTextView? = null
    private var indexFiveView: AppCompatTextView? = null
    private var progressDrawable: Drawable? = null
    private var thumbDrawable: Drawable? = null
    /**
     * Number of intervals; the seek bar max equals it, which gives tickCount + 1 = 5 positions to
     * match the five labels.
     */
    private val tickCount = 4
    private var seekBarListener: SeekBar.OnSeekBarChangeListener? = null

    init {
        readStyleAttributes(attrs, 0, 0)
        initViews()
    }

    /**
     * Adds tickCount equal-weight cells, each with a tick at its start edge, and the last cell
     * also gets one at its end edge. With 4 cells this draws 5 ticks, one for each seek bar
     * position from 0 to 4.
     */
    private fun addScaleTicks() {
        val tickWidth = AppUtils.dpToPx(1f).toInt()
        val tickHeight = AppUtils.dpToPx(6f).toInt()
        repeat(tickCount) {
            val scaleLayout = RelativeLayout(context)
            val scaleLp = LinearLayout.LayoutParams(tickWidth, tickHeight)
            scaleLp.weight = 1f
            val scaleView = View(context)
            val scaleViewLp = RelativeLayout.LayoutParams(tickWidth, tickHeight)
            scaleViewLp.addRule(ALIGN_PARENT_START, TRUE)
            scaleView.setBackgroundResource(R.color.common_black_c0)
            scaleLayout.addView(scaleView, scaleViewLp)
            if (it == tickCount-1) {
                val scaleLastView = View(context)
                val scaleLastViewLp = RelativeLayout.LayoutParams(tickWidth, tickHeight)
                scaleLastViewLp.addRule(ALIGN_PARENT_END, TRUE)
                scaleLastView.setBackgroundResource(R.color.common_black_c0)
                scaleLayout.addView(scaleLastView, scaleLastViewLp)
            }
            // Weight 1 on each cell lets the cells share the row width equally; scaleContainer
            // must already be set, or !! throws.
            scaleContainer!!.addView(scaleLayout, scaleLp)
        }
    }

    private fun readStyleAttributes(attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) {
        val attributeArray =
            context.obtainStyledAttributes(attrs, R.styleable.FilterDiscreteSeekBar)

        // Indexes 0 and 1 follow the attribute order in R.styleable.FilterDiscreteSeekBar. An unset
        // attribute yields null, and then the layout's own drawable stays.
        progressDrawable = attributeArray.getDrawable(0)

        thumbDrawable = attributeArray.getDrawable(1)

        // Recycled once both drawables are read; the TypedArray must not be used after this.
        attributeArray.recycle()
    }

    private fun initViews() {
        // Inflated with attachToRoot true, so the layout's views become children of this
        // RelativeLayout.
        val layout = LayoutInflater.from(context).inflate(R.layout.widget_seek_bar_discrete, this, true)
        scaleContainer = layout.findViewById(R.id.filter_seekbar_scale)
        // Must run after scaleContainer is found, since addScaleTicks dereferences it.
        addScaleTicks()
        floatSeekBar = layout.findViewById(R.id.filter_seekbar)
        floatSeekBar.max = tickCount
        progressDrawable?.let { floatSeekBar.progressDrawable = it }
        thumbDrawable?.let { floatSeekBar.thumb = it }
        floatSeekBar.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar, progress: Int,
                fromUser: Boolean
            ) {
                seekBarListener?.onProgressChanged(seekBar, progress, fromUser)
                // The outside listener sees the change before the labels are restyled; this also
                // runs when setProgress changes the value, with fromUser false.
                highlightIndex(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                seekBarListener?.onStartTrackingTouch(seekBar)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                seekBarListener?.onStopTrackingTouch(seekBar)
            }
        })
        indexOneView = layout.findViewById(R.id.filter_index_one)
        indexTwoView = layout.findViewById(R.id.filter_index_two)
        indexThreeView = layout.findViewById(R.id.filter_index_three)
        indexFourView = layout.findViewById(R.id.filter_index_four)
        indexFiveView = layout.findViewById(R.id.filter_index_five)
    }

    /**
     * Marks the label selected and bold, or unselected and normal; a label that was not found
     * throws through !!.
     */
    private fun setIndexState(targetIndexView: AppCompatTextView?, selected: Boolean) {
        targetIndexView!!.isSelected = selected
        targetIndexView.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
    }

    /**
     * Exactly one label is selected for an index from 0 to 4, so index 2 selects only the third
     * label; any other index clears all five.
     */
    private fun highlightIndex(index: Int) {
        setIndexState(indexOneView, index == 0)
        setIndexState(indexTwoView, index == 1)
        setIndexState(indexThreeView, index == 2)
        setIndexState(indexFourView, index == 3)
        setIndexState(indexFiveView, index == 4)
    }

    /**
     * Indexes outside 0 to 4 are ignored.
     */
    fun setIndexLabel(label: String?, index: Int) {
        when (index) {
            0 -> {
                indexOneView!!.text = label
            }
            1 -> {
                indexTwoView!!.text = label
            }
            2 -> {
                indexThreeView!!.text = label
            }
            3 -> {
                indexFourView!!.text = label
            }
            4 -> {
                indexFiveView!!.text = label
            }
        }
    }

    fun getProgress(): Int {
        return floatSeekBar.progress
    }

    fun setOnSeekBarChangeListener(listener: SeekBar.OnSeekBarChangeListener?) {
        this.seekBarListener = listener
    }

    /**
     * Moving to a new value fires onProgressChanged, which forwards to the listener and updates
     * the highlighted label.
     */
    fun setProgress(progress: Int) {
        floatSeekBar.progress = progress
    }
}
