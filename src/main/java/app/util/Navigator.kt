/*
 * Sends the user from an Activity to another screen: app screens through Intents with extras, web
 * pages through WebActivity with a URL Bundle, and outside apps through ACTION_VIEW. Most methods
 * return quietly when the activity is null.
 */
package app.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import app.account.UserSession
import app.news.NewsTabsAdapter
import com.fenmevia.android.activity.LandingActivity
import com.fenmevia.android.activity.MyAssetDetailActivity
import com.fenmevia.android.activity.WebActivity
import home.MainTab

object Navigator {

    @JvmStatic
    fun openNewsLanding(activity: Activity?){
        activity ?: return
        val intent = Intent(activity, LandingActivity::class.java)
        // LandingActivity gets two positions: the main tab, then the news sub-tab. The sub-tab is
        // the PaidContent ordinal, so reordering TabType changes the target.
        intent.putExtra("extra.target.tab.fragment.position", MainTab.NEWS.position)
        intent.putExtra(
            "extra.target.news.fragment.position",
            NewsTabsAdapter.TabType.PaidContent.ordinal
        )
        intent.addFlags(0)
        activity.startActivity(intent)
    }

    @JvmStatic
    fun openFeedbackForm(activity: Activity?) {
        activity ?: return
        // Device and session details fill one prefilled form entry, with lines separated by %0A
        // (an encoded newline), so they arrive as one multi-line answer.
        val googleForm = "https://docs.google.com/forms/d/e/FORM_ID/viewform?usp=pp_url&entry.1831304503=" +
                "appName: News%0A" +
                "manufacturer: ${Build.MANUFACTURER}%0A" +
                "model: ${Build.MODEL}%0A" +
                "systemVersion: ${Build.VERSION.SDK_INT}%0A" +
                "appVersion: 4.6.7%0A" +
                "playerId: ${UserSession.subscriptionUserId}"
        val b = Bundle()
        b.putString("WebViewUrlTag", googleForm)
        WebActivity.start(activity, b)
    }

    @JvmStatic
    fun openUrlInBrowser(activity: Activity?, url: String) {
        activity ?: return
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        // The system picks the app that handles this URI's scheme.
        intent.data = Uri.parse(url)
        activity.startActivity(intent)
    }

    @JvmStatic
    fun openAssetDetail(activity: Activity?, symbol: String?, driverId: String, name:String?) {
        activity ?: return
        // A null symbol or name is passed on as an empty string.
        MyAssetDetailActivity.startMyAssetDetail(activity, symbol?:"", driverId, name?:"")
    }

    @JvmStatic
    fun openForexPage(activity: Activity?, symbolId: String, title: String?) {
        // Callers pass the symbol id ("FX:USDTWD:FOREX"); the page needs its code.
        val realSymbol = SymbolUtils.getSymbolCode(symbolId)

        // The code must be exactly six letters. For example, "USDTWD" splits into base "USD" and
        // quote "TWD".
        if (TextUtils.isEmpty(realSymbol) || realSymbol.length != 6) {
            return
        }

        val base = realSymbol.substring(0, 3)
        val exchange = realSymbol.substring(3, 6)
        // Only pairs quoted in TWD have a forex page
        if (exchange.equals("TWD", true)) {
            // For "USDTWD" this gives /currency/USD/TWD?ref=app.
            val forexCenterUrl = String.format("https://forex.newsapp.example/currency/%s/%s?ref=app", base, exchange)
            val title = "財經網外匯-" + (title ?: "")
            val bundle = Bundle()
            bundle.putString("WebViewUrlTag", forexCenterUrl)
            bundle.putString("WebViewTitleTag", title)
            bundle.putBoolean(
                "web.view.show.title.from.web",
                false
            )
            WebActivity.start(activity, bundle)
        }
    }

    fun rateApp(act: Activity) {
        // The market: scheme opens the store app. If no app handles it, startActivity throws
        // ActivityNotFoundException and the same listing opens over https.
        try {
            act.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.fenmevia.android")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            act.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.fenmevia.android")
                )
            )
        }
    }
}
