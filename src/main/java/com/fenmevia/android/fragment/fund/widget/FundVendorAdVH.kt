/*
 * Binds one row of a single-choice vendor list. It picks the logo by night mode and fills the
 * title and content. The radio button is checked when this row's position equals the last selected
 * position. Up to four promo tags get colour-matched backgrounds and scaled left icons. A tap on
 * the row checks the radio, and the checked-change listener then reports mPosition through
 * SelectionListener.onSelectionChanged. The caller is expected to pass back the new selection as
 * mLastPosition on the next bind.
 */
package com.fenmevia.android.fragment.fund.widget

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.RadioButton

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat

import com.ixvito.library.common.AppUtils
import com.fenmevia.android.R
import com.fenmevia.android.fragment.market.widget.fund.BaseFundVH
import com.fenmevia.android.model.data.fund.FundVendorAd
import com.facebook.drawee.view.SimpleDraweeView

import app.fund.ui.SelectionListener

/**
 * 基金 - 選擇對應承銷商
 */
class FundVendorAdVH(itemView: View) :
    BaseFundVH(itemView) {
    /**
     * Updated on every bind so the checked-change listener reports the position of the data
     * currently shown, even after the holder is recycled.
     */
    private var mPosition = 0
    private val radioBtn: RadioButton = itemView.findViewById(R.id.radioBtn)
    private val imgVendor: SimpleDraweeView = itemView.findViewById(R.id.imgVendor)
    private val txvVendorTitle: AppCompatTextView = itemView.findViewById(R.id.txvVendorTitle)
    private val txvVendorContent: AppCompatTextView = itemView.findViewById(R.id.txvVendorContent)
    private val imgTxv1: AppCompatTextView = itemView.findViewById(R.id.imgTxv1)
    private val imgTxv2: AppCompatTextView = itemView.findViewById(R.id.imgTxv2)
    private val imgTxv3: AppCompatTextView = itemView.findViewById(R.id.imgTxv3)
    private val imgTxv4: AppCompatTextView = itemView.findViewById(R.id.imgTxv4)

    /**
     * Masks uiMode to its night bits; only UI_MODE_NIGHT_YES yields false, while undefined and any
     * other value are treated as light.
     */
    private fun checkLightMode(): Boolean {
        return when (imgVendor.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_NIGHT_UNDEFINED -> true
            Configuration.UI_MODE_NIGHT_YES -> false
            else -> true
        }
    }

    /**
     * The unchecked cast requires the resource to be a BitmapDrawable. The bitmap is rescaled with
     * filtering to 21 by 21 pixels and wrapped with the view's resources, and the view is used for
     * nothing else.
     */
    private fun genDrawable(view: AppCompatTextView, id: Int): Drawable {
        val drawable = AppUtils.getDrawable(id)
        val bitmap = (drawable as BitmapDrawable).bitmap
        return BitmapDrawable(view.context.resources,
                (Bitmap.createScaledBitmap(bitmap, 21, 21, true)))
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun bindData(
        fundVendorAd: FundVendorAd,
        position: Int,
        mLastPosition: Int,
        fundVendorCallBack: SelectionListener
    ) {
        mPosition = position
        with(imgVendor) {
            setImageURI(if (checkLightMode()) {
                fundVendorAd.logo.src
            } else {
                // Dark mode falls back to the regular logo when no dark logo is set
                if (fundVendorAd.darkModeLogo.src.isNullOrEmpty()) {
                    fundVendorAd.logo.src
                } else {
                    fundVendorAd.darkModeLogo.src
                }
            })
        }

        with(txvVendorTitle) { text = fundVendorAd.title }

        with(txvVendorContent) { text = fundVendorAd.content }

        // Removing the listener before setting isChecked keeps a rebind from reporting a
        // selection. For example, position 2 with mLastPosition 2 is checked silently.
        with(radioBtn) { setOnCheckedChangeListener(null); isChecked = position == mLastPosition }

        // A tap on an already checked row changes nothing, so no callback fires.
        itemView.setOnClickListener { radioBtn.isChecked = true }

        // Only a change to checked is reported; unchecking fires nothing.
        radioBtn.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                fundVendorCallBack.onSelectionChanged(mPosition)
            }
        }
        with(fundVendorAd) {
            val list = listOf(imgTxv1, imgTxv2, imgTxv3, imgTxv4)
            // Hiding all four first stops a recycled row from showing stale tags. With two tags
            // only imgTxv1 and imgTxv2 appear, and tags past index 3 are ignored.
            list.forEach { it.visibility = View.GONE }
            tags.forEachIndexed { index, value ->

                if (index <= 3) {
                    with(list[index]) {
                        visibility = View.VISIBLE
                        text = " ${value.content} "
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // parse.
                        setTextColor(Color.parseColor(value.color))

                        // The match is exact and case-sensitive, so any colour outside these four,
                        // including lowercase spellings, falls back to red.
                        val drawableId =
                            when (value.color) {
                                "#FF3D57" -> {
                                    R.drawable.bg_promo_tag_red_left
                                }
                                "#0073FF" -> {
                                    R.drawable.bg_promo_tag_blue_left
                                }
                                "#BA78F0" -> {
                                    R.drawable.bg_promo_tag_purple_left
                                }
                                "#FF720B" -> {
                                    R.drawable.bg_promo_tag_orange_left
                                }
                                else -> {
                                    R.drawable.bg_promo_tag_red_left
                                }
                            }

                        setCompoundDrawablesWithIntrinsicBounds(
                            genDrawable(this, drawableId),
                            null,
                            null,
                            null
                        )

                        val resources = context.resources
                        // Uses the same colour mapping as the left icon, but picks the full
                        // background variant.
                        val backgroundId = when (value.color) {
                            "#FF3D57" -> {
                                R.drawable.bg_promo_tag_red
                            }
                            "#0073FF" -> {
                                R.drawable.bg_promo_tag_blue
                            }
                            "#BA78F0" -> {
                                R.drawable.bg_promo_tag_purple
                            }
                            "#FF720B" -> {
                                R.drawable.bg_promo_tag_orange
                            }
                            else -> {
                                R.drawable.bg_promo_tag_red
                            }
                        }
                        // A null theme loads the drawable without theme attributes.
                        background = ResourcesCompat.getDrawable(resources, backgroundId, null)
                    }
                }
            }
        }
    }
}
