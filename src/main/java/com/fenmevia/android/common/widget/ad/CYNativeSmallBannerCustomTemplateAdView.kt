/*
 * A ConstraintLayout that shows one custom-format native ad as a small banner and builds its child
 * views from widget_ad_small_banner_custom_template when it is constructed. The only public way to
 * load an ad is refresh: if no ad is held, it posts reloadAd, which goes through loadAd to
 * requestAd in the companion. requestAd builds an AdLoader whose loaded callback binds the ad
 * through onNativeAdLoaded and bindAd, and whose AdListener forwards lifecycle events. templateAd
 * and adLoaded are shared across these calls and decide whether a new request is made. Every event
 * goes through sendEvent to the optional OnAdEventListener, together with the ad's Title.
 */
package com.fenmevia.android.common.widget.ad

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenmevia.android.R
import com.fenmevia.android.activity.WebActivity
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import listener.OnAdEventListener
import app.util.Logger2

class CYNativeSmallBannerCustomTemplateAdView
    (context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    // These are filled by bindViews from the inflated layout and stay null for any id the layout
    // lacks, which is why the code reaches them with safe calls.
    private var adContainer: ConstraintLayout? = null
    private var mediaContainer: ConstraintLayout? = null
    private var adImage: ImageView? = null
    private var adMedia: MediaView? = null
    private var contentText: AppCompatTextView? = null
    private var iconView: AppCompatImageView? = null
    private var closeButton: AppCompatImageView? = null

    // Set through setAdmobAdUnitId. If it is still empty when requestAd runs, requestAd fills in a
    // fixed id and keeps it.
    private var admobAdUnitId: String? = null
    // This is the ad last given to bindAd. refresh rebinds it when it is set and requests a new ad
    // when it is null, and sendEvent reads its Title.
    private var templateAd: NativeCustomFormatAd? = null
    private var clickAdListener: OnAdEventListener? = null
    // Set to true by the AdListener's onAdLoaded through setAdLoaded. While it is true, loadAd and
    // requestAd make no new request.
    private var adLoaded = false
    // Set once inflation and binding finish. bindAd only touches the Cover image when this is
    // true.
    private var viewInflated = false

    // Custom format id passed to forCustomFormatAd in requestAd.
    private val nativeAdUnitId = "11796669"

    // Inflating during construction means every view field is bound before any ad can arrive.
    init {
        inflate2(context)
    }

    private fun inflate2(context: Context) {
        val inflater = LayoutInflater.from(context)
        // Because attachToRoot is true, the layout's children are added under this view, and view
        // refers to this container.
        val view = inflater.inflate(R.layout.widget_ad_small_banner_custom_template, this, true)
        bindViews(view)
        viewInflated = true
    }

    private fun bindViews(view: View) {
        adContainer = view.findViewById(R.id.adCL)
        mediaContainer = view.findViewById(R.id.adMediaContainer)
        adMedia = view.findViewById(R.id.adMedia)
        adImage = view.findViewById(R.id.adImg)
        contentText = view.findViewById(R.id.adContentTxv)
        iconView = view.findViewById(R.id.adIcon)
        closeButton = view.findViewById(R.id.adClose)

        // 初始化先隱藏 product icon
        iconView?.setVisibility(INVISIBLE)
    }

    // Stores the ad, shows its Title text and Cover image, hides the media view, makes the banner
    // clickable when the ad has a URL, and records an impression. adjustHeight is true only when
    // onNativeAdLoaded passes it; refresh rebinds with the default of false.
    private fun bindAd(ad: NativeCustomFormatAd, adjustHeight: Boolean = false) {
        templateAd = ad

        val title = ad.getText("Title")
        contentText?.let { viewText ->
            when {
                // TextUtils.isEmpty is true for both null and "". In that case the text is hidden
                // and the icon keeps whatever visibility it already had.
                TextUtils.isEmpty(title) -> {
                    viewText.setVisibility(GONE)
                }
                else -> {
                    contentText?.setText(ad.getText("Title"))
                    iconView?.setVisibility(VISIBLE)
                    viewText.setVisibility(VISIBLE)
                }
            }
        }

        if (viewInflated) {
            adImage?.let { viewImage ->
                val showImgView = when {
                    // The image is shown only when the ad has a Cover image asset.
                    ad.getImage("Cover") != null -> true
                    else -> false
                }

                when {
                    showImgView -> {
                        val drawable: Drawable? = ad.getImage("Cover").getDrawable()
                        adImage!!.setImageDrawable(drawable)
                        // The container height becomes 2.3 times the bitmap height, so a 100 px
                        // bitmap gives a 230 px container.
                        if (adjustHeight) {
                            setBottomAdHeight((drawable as BitmapDrawable).bitmap)
                        }
                        // When a Cover image is shown, all margins of the icon are cleared and the
                        // icon is made visible.
                        val layoutParams = iconView?.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.leftMargin = 0
                        layoutParams.topMargin = 0
                        layoutParams.rightMargin = 0
                        layoutParams.bottomMargin = 0
                        iconView?.requestLayout()
                        iconView?.visibility = VISIBLE
                    }
                    else -> {
                        viewImage.setVisibility(GONE)
                    }
                }

                // This runs after the branch above, so the image view ends up VISIBLE exactly when
                // a Cover asset exists.
                viewImage.setVisibility(
                    when {
                        showImgView -> VISIBLE
                        else -> GONE
                    }
                )
            }
        }

        // The media view is always hidden, and only the Cover image is displayed.
        adMedia?.let { void ->
            void.setVisibility(GONE)
        }

        // The whole banner becomes clickable only when the URL text asset is non-empty. A click
        // goes to handleClick.
        if (!TextUtils.isEmpty(ad.getText("URL"))) {
            setOnClickListener { view -> handleClick(ad, this, view) }
        }

        // This runs on every bind, so a refresh that rebinds a held ad records another impression.
        ad.recordImpression()
    }

    companion object {
        private val TAG =
            CYNativeSmallBannerCustomTemplateAdView::class.java.simpleName

        /**
         * Picks the ad unit id, builds the loader with its callbacks and starts a request only if
         * no ad has loaded yet.
         */
        private fun requestAd(ad: CYNativeSmallBannerCustomTemplateAdView, adjustHeight: Boolean) {
            if(TextUtils.isEmpty(ad.admobAdUnitId)) {
                ad.admobAdUnitId = "ca-app-pub-3940256099942544/2247696110"
            } else {
                Logger2.logDebug(TAG, "admobAdUnitId is not null -- ", ad.admobAdUnitId)
            }
            val adLoaderBuilder = AdLoader.Builder(ad.context, ad.admobAdUnitId)
            // custom template: loaded callback and click handler
            adLoaderBuilder.forCustomFormatAd(ad.nativeAdUnitId,
                { n_ad -> onNativeAdLoaded(ad, adjustHeight, n_ad) },
                { n_ad, content -> openWebUrl(ad, n_ad, content)})
            adLoaderBuilder.withNativeAdOptions(NativeAdOptions.Builder().setAdChoicesPlacement(1).build())
            val adLoader =
                adLoaderBuilder.withAdListener(object : AdListener() {
                        override fun onAdClosed() {
                            super.onAdClosed()
                            dispatchEvent(ad, "onAdClosed")
                        }

                        override fun onAdFailedToLoad(error: LoadAdError) {
                            super.onAdFailedToLoad(error)
                            // A failed load hides the whole banner before the event is sent.
                            ad.setVisibility(GONE)
                            dispatchEvent(ad, "onAdFailedToLoad")
                        }

                        override fun onAdImpression() {
                            super.onAdImpression()
                            dispatchEvent(ad, "onAdImpression")
                        }

                        override fun onAdLoaded() {
                            super.onAdLoaded()
                            // The view is marked as loaded and made visible before listeners are
                            // told, so later refresh or loadAd calls start no new request.
                            setAdLoaded(ad, true)
                            ad.setVisibility(VISIBLE)
                            dispatchEvent(ad, "onAdLoaded")
                        }

                        override fun onAdOpened() {
                            super.onAdOpened()
                            dispatchEvent(ad, "onAdOpened")
                        }

                        override fun onAdClicked() {
                            super.onAdClicked()
                            dispatchEvent(ad, "onAdClicked")
                        }
                    }).build()
            val adRequestBuilder = AdRequest.Builder()
            if (!ad.adLoaded) {
                val adRequest = adRequestBuilder.build()
                adLoader.loadAd(adRequest)
            }
        }

        /**
         * A null ad is not bound, but onUnifiedNativeAdLoaded is still sent.
         */
        private fun onNativeAdLoaded(
            ad: CYNativeSmallBannerCustomTemplateAdView,
            adjustHeight: Boolean,
            n_ad: NativeCustomFormatAd?
        ) {
            if(n_ad != null) {
                ad.bindAd(n_ad, adjustHeight)
            }

            ad.sendEvent("onUnifiedNativeAdLoaded")
        }

        /**
         * Reports a click on the URL asset to the ad SDK and then sends onCustomAdClicked.
         */
        private fun handleClick(templateAd: NativeCustomFormatAd, ad: CYNativeSmallBannerCustomTemplateAdView, view: View) {
            Logger2.logDebug(TAG, "click ", "URL")
            templateAd.performClick("URL")
            ad.sendEvent("onCustomAdClicked")
        }

        /**
         * content is the asset name from the click callback, and its text becomes the URL handed
         * to WebActivity under WebViewUrlTag. If no activity is found, a short toast is shown
         * instead of crashing.
         */
        private fun openWebUrl(ad: CYNativeSmallBannerCustomTemplateAdView, n_ad: NativeCustomFormatAd, content: String?) {
            val url = n_ad.getText(content)
            try {
                val bundle = Bundle().apply {
                    putString("WebViewUrlTag", url.toString())
                }
                WebActivity.startWithBundle(ad.getContext() as Activity, bundle)

            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                Toast.makeText(ad.getContext(), "無法開啟", Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Calls loadAd with its default adjustHeight of false, so loads started by refresh never
         * resize the container.
         */
        private fun reloadAd(ad: CYNativeSmallBannerCustomTemplateAdView) {
            ad.loadAd()
        }

        /**
         * Hides the banner and sends onAdClosedByUser to the listener.
         */
        private fun onCloseClicked(ad: CYNativeSmallBannerCustomTemplateAdView, view: View) {
            ad.setVisibility(GONE)
            ad.sendEvent("onAdClosedByUser")
        }

        fun dispatchEvent(view: CYNativeSmallBannerCustomTemplateAdView, eventName: String?) {
            view.sendEvent(eventName)
        }

        fun setAdLoaded(
            view: CYNativeSmallBannerCustomTemplateAdView,
            loaded: Boolean
        ){
            view.adLoaded = loaded
        }
    }

    // This is guarded by adLoaded, and requestAd checks the same flag again before it loads.
    private fun loadAd(adjustHeight: Boolean = false) {
        if (!adLoaded) {
            requestAd(this, adjustHeight)
        }
    }

    // Does nothing without a listener. The title is "" when no ad is held or the ad has no Title,
    // and the third argument is always "".
    private fun sendEvent(eventName: String?) {
        Logger2.logDebug(TAG, "sendEvent:", eventName)
        if (clickAdListener != null) {
            val adTitle: String = if(templateAd != null) {
                when {
                    templateAd!!.getText("Title") != null -> templateAd!!.getText("Title").toString()
                    else -> ""
                }
            } else {
                ""
            }
            clickAdListener!!.onAdEvent(eventName, adTitle, "")
        }
    }

    // Any exception, such as a null container or layout params of another type, is printed and the
    // height is left as it was.
    private fun setBottomAdHeight(bitmap: Bitmap) {
        try {
            val layoutParams = adContainer!!.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.height = (bitmap.height * 2.3f).toInt()
            adContainer!!.layoutParams = layoutParams

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // With no ad held, the reload is posted to the main looper. Otherwise the held ad is rebound
    // without adjusting the height.
    fun refresh() {
        when {
            templateAd == null -> {
                Handler(Looper.getMainLooper()).post { reloadAd(this@CYNativeSmallBannerCustomTemplateAdView) }
            }
            templateAd != null -> {
                bindAd(templateAd!!)
            }
        }
    }

    fun setAdmobAdUnitId(admobAdUnitId: String) {
        this.admobAdUnitId = admobAdUnitId
    }

    // Does nothing if the layout has no close button. Disabling the button also removes its click
    // listener.
    fun setEnableCloseButton(enable: Boolean) {
        if(closeButton != null) {
            if(enable) {
                closeButton!!.visibility = VISIBLE
                closeButton!!.setOnClickListener { view ->
                    onCloseClicked(this@CYNativeSmallBannerCustomTemplateAdView, view)
                }
            } else {
                closeButton!!.visibility = GONE
                closeButton!!.setOnClickListener(null)
            }
        }
    }

    // Passing null stops sendEvent from forwarding events.
    fun setOnClickAdListener(listener: OnAdEventListener?) {
        clickAdListener = listener
    }
}
