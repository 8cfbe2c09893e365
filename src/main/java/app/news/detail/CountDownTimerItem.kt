/*
 * A news detail row carrying a time in milliseconds for the countdown timer view.
 */
package app.news.detail

import com.fenmevia.android.model.type.NewsDetailItemType

class CountDownTimerItem(val timeMillis: Long) : NewsDetailItem(NewsDetailItemType.News_Count_Down_Timer)
