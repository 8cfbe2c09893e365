/*
 * A settings screen with two groups of exclusive choices: quote colour (red rise or green rise)
 * and theme (system, light or dark). A theme choice is stored as an int under "THEME" in
 * PreferenceStore (0 dark, 1 light, 2 follow system), applied through AppCompatDelegate and logged
 * as an analytics event. convertThemeIndex maps the stored value to a row index (0 system, 1
 * light, 2 dark), and that index drives which theme row is selected and which divider shows. Reset
 * selects red rise and follow-system.
 */
package app.info

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatTextView
import app.base.TitleBarFragment
import com.ixvito.library.common.AppUtils
import com.ixvito.library.common.PreferenceStore
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import analytics.AnalyticsAction

class InterfaceSettingFragment : TitleBarFragment(), View.OnClickListener {

    /**
     * These views are set in onMainViewCreated; because of the safe calls, selection updates do
     * nothing while a view is missing.
     */
    private var redRiseText: AppCompatTextView? = null
    private var greenRiseText: AppCompatTextView? = null
    private var systemModeText: AppCompatTextView? = null
    /**
     * divider1 is visible only while dark is selected, and divider2 only while system is selected.
     */
    private var divider1: View? = null
    private var lightModeText: AppCompatTextView? = null
    private var divider2: View? = null
    private var darkModeText: AppCompatTextView? = null

    override fun getMainViewLayout(): Int = R.layout.container_interface_setting

    override fun onTitleBarCreated() {
        super.onTitleBarCreated()
        titleLeftImage.setImageResource(R.drawable.icon_back)
        titleLeftImage.setOnClickListener(this@InterfaceSettingFragment::onBackClick)
        titleLeftImage.visibility = View.VISIBLE
        // Uses the same restore-default string as the category settings screen.
        titleRightText.setText(R.string.news_category_recovery_default)
        titleRightText.setOnClickListener(this@InterfaceSettingFragment::onResetClick)
        titleRightText.setTextColor(AppUtils.getColor(R.color.normal_grey_55))
        titleRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
    }

    override fun onMainViewCreated(view: View) {
        redRiseText = view.findViewById(R.id.quote_mode_red_rise)
        redRiseText?.setOnClickListener(this)
        greenRiseText = view.findViewById(R.id.quote_mode_green_rise)
        greenRiseText?.setOnClickListener(this)

        systemModeText = view.findViewById(R.id.theme_mode_system)
        systemModeText?.setOnClickListener(this)
        divider1 = view.findViewById(R.id.divider_1)
        lightModeText = view.findViewById(R.id.theme_mode_light)
        lightModeText?.setOnClickListener(this)
        divider2 = view.findViewById(R.id.divider_2)
        darkModeText = view.findViewById(R.id.theme_mode_dark)
        darkModeText?.setOnClickListener(this)
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        // Quote mode always starts as red rise; it is not read from storage.
        updateQuoteModeSelection(0)
        // Defaults to 2 (follow system) when nothing is stored, which shows the system row.
        val currentTheme = PreferenceStore.getInstance().getInt("THEME", "persistentFile", 2)
        updateThemeModeSelection(convertThemeIndex(currentTheme))
    }

    /**
     * Stored theme to row index, e.g. 0 (dark) becomes 2 and 1 (light) stays 1; 2 or any unknown
     * value becomes 0, the system row.
     */
    private fun convertThemeIndex(theme: Int): Int {
        return when (theme) {
            0 -> 2
            1 -> 1
            else -> 0
        }
    }

    override fun getTitleResId(): Int? {
        return R.string.setting_user_interface_setup
    }

    private fun onBackClick(view: View) {
        activity?.finish()
    }

    private fun onResetClick(view: View) {
        resetDefaults()
    }

    /**
     * The theme is stored and applied before the rows are updated; convertThemeIndex(2) gives row
     * 0, so system is shown selected.
     */
    private fun resetDefaults() {
        updateQuoteModeSelection(0)
        applyQuoteMode(0)
        applyTheme(2)
        updateThemeModeSelection(convertThemeIndex(2))
    }

    /**
     * Each theme branch stores the raw theme value and then shows its row, e.g. dark stores 0,
     * which converts to row 2, so dark is selected and divider1 shows.
     */
    override fun onClick(view: View?) {
        view?.let {
            when (it.id) {
                R.id.quote_mode_red_rise -> {
                    applyQuoteMode(0)
                    updateQuoteModeSelection(0)
                }
                R.id.quote_mode_green_rise -> {
                    applyQuoteMode(1)
                    updateQuoteModeSelection(1)
                }
                R.id.theme_mode_system -> {
                    applyTheme(2)
                    updateThemeModeSelection(convertThemeIndex(2))
                }
                R.id.theme_mode_light -> {
                    applyTheme(1)
                    updateThemeModeSelection(convertThemeIndex(1))
                }
                R.id.theme_mode_dark -> {
                    applyTheme(0)
                    updateThemeModeSelection(convertThemeIndex(0))
                }
            }
        }
    }

    /**
     * A mode other than 0 or 1 leaves both quote rows as they were.
     */
    private fun updateQuoteModeSelection(mode: Int) {
        when (mode) {
            0 -> {
                redRiseText?.isSelected = true
                greenRiseText?.isSelected = false
            }
            1 -> {
                redRiseText?.isSelected = false
                greenRiseText?.isSelected = true
            }
        }
    }

    private fun applyQuoteMode(mode: Int) {

    }

    /**
     * Takes a row index, not a stored theme value; any other index changes nothing. System and
     * dark each show one divider, and light shows none.
     */
    private fun updateThemeModeSelection(mode: Int) {
        when (mode) {
            0 -> {
                systemModeText?.isSelected = true
                lightModeText?.isSelected = false
                darkModeText?.isSelected = false
                divider1?.visibility = View.GONE
                divider2?.visibility = View.VISIBLE
            }
            1 -> {
                systemModeText?.isSelected = false
                lightModeText?.isSelected = true
                darkModeText?.isSelected = false
                divider1?.visibility = View.GONE
                divider2?.visibility = View.GONE
            }
            2 -> {
                systemModeText?.isSelected = false
                lightModeText?.isSelected = false
                darkModeText?.isSelected = true
                divider1?.visibility = View.VISIBLE
                divider2?.visibility = View.GONE
            }
        }
    }

    /**
     * Writes the preference before switching the mode. setDefaultNightMode is app-wide and
     * recreates running AppCompat activities when the mode changes.
     */
    private fun applyTheme(theme: Int) {
        PreferenceStore.getInstance().putInt("THEME", "persistentFile", theme)
        when (theme) {
            0 -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                MainApplication.instance.logEvent(AnalyticsAction.NAVIGATION_CLICK, "主題-深色")
            }
            1 -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                MainApplication.instance.logEvent(AnalyticsAction.NAVIGATION_CLICK, "主題-淺色")
            }
            2 -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                MainApplication.instance.logEvent(AnalyticsAction.NAVIGATION_CLICK, "主題-系統預設")
            }
            else -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                MainApplication.instance.logEvent(AnalyticsAction.NAVIGATION_CLICK, "主題-系統預設")
            }
        }
    }

    companion object;
}
