/*
 * Defines the five home tabs, each pairing a pager position with its TitleBarFragment subclass,
 * label string and selector icon. HomeFragment compares its current page against these positions
 * to choose the start tab and the title bar layout.
 */
package home

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.base.TitleBarFragment
import app.lorberex.MarketLandingFragment
import app.news2.NewsLandingFragment2
import app.portfolio.PortfolioFragment
import app.social.SocialLandingFragment
import app.trade.AssetLandingFragment
import com.fenmevia.android.R

/**
 * position must equal the tab's pager index, because HomeFragment passes it straight to
 * setCurrentItem and getTabAt.
 */
enum class MainTab (
    val position: Int,
     val tabClass: Class<out TitleBarFragment>,
    @get:StringRes val stringRes: Int, @get:DrawableRes  val iconRes: Int) {


    NEWS(0, NewsLandingFragment2::class.java, R.string.tab_news, R.drawable.selector_ic_news),

    MarketVersOneDotOne(1, MarketLandingFragment::class.java, R.string.tab_market, R.drawable.selector_ic_market),

    TRADE(2, AssetLandingFragment::class.java, R.string.tab_asset, R.drawable.selector_ic_trade)
   ,

    PORTFOLIO(3, PortfolioFragment::class.java, R.string.tab_portfolio, R.drawable.selector_ic_portfolio),
    SOCIAL(4, SocialLandingFragment::class.java, R.string.tab_social, R.drawable.selector_ic_social)

}
