/*
 * Supplies three fund-list pages to a pager, each a FundSearchFragment built from a
 * FundSearchCondition that pairs a tab title with a list type. The init block fills the inherited
 * fragments list up front, so createFragment normally returns those prebuilt instances. The same
 * position-to-title mapping is repeated in init, createFragment and getTabTitle, so all three must
 * keep the same order. createTabView builds the custom tab header for a position from getTabTitle.
 */
package app.fund.tabs

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import pager.FragmentPagerAdapterBase
import app.base.TitleBarFragment
import app.fund.model.FundSearchCondition
import app.market.FundSearchFragment
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R

/**
 * title : FundTabAdapter
 * desc  : 熱銷基金、竄紅新星、最多持有
 */
class FundTabAdapter(
	activity: FragmentActivity
): FragmentPagerAdapterBase(activity) {
	
	init {
		listOf(
			//="熱銷基金", FundBestSelling
			FundSearchCondition("熱銷基金", FundSearchCondition.FundListType.FundBestSelling),
			//="竄紅新星", FundRising
			FundSearchCondition("竄紅新星", FundSearchCondition.FundListType.FundRising),
			//="最多持有", FundTopHolding
			FundSearchCondition("最多持有", FundSearchCondition.FundListType.FundTopHolding)
		).forEach {
			fragments.add(FundSearchFragment(it, false, false))
		}
	}
	
	override fun createFragment(position: Int): TitleBarFragment {
		val tabFragment  = when (position) {
			0    -> FundSearchCondition("熱銷基金", FundSearchCondition.FundListType.FundBestSelling)
			1    -> FundSearchCondition("竄紅新星", FundSearchCondition.FundListType.FundRising)
			2    -> FundSearchCondition("最多持有", FundSearchCondition.FundListType.FundTopHolding)
			else -> FundSearchCondition("熱銷基金", FundSearchCondition.FundListType.FundBestSelling)
		}
		
		//超出要保留的分頁數，動態增加
		if (fragments.size < position + 1) {
			// A fragment is appended only when the list is shorter than position + 1. With the
			// three pages added in init, position 2 finds size 3 and returns the existing
			// fragment.
			fragments.add(FundSearchFragment(tabFragment, false, false))
		}
		
		return fragments[position]
	}
	
	/**
	 * Fixed at 3 to match the three conditions built in init.
	 */
	override fun getItemCount(): Int = 3
	
	//有自定 TabItem 所以使用 View 作為呈現
	fun createTabView(position: Int): View {
		// Inflated from the application instance with a null parent, so the view has no parent
		// layout params until the tab takes it.
		val tabItemView = LayoutInflater
			.from(MainApplication.instance)
			.inflate(
				R.layout.widget_tab_item_text_only,
				null
			)
		
		tabItemView.findViewById<AppCompatTextView>(R.id.tab_item_text)
			.also { innerTextView ->
				innerTextView.text = getTabTitle(position)
				// The selector color state list lets the text color follow the tab's selected
				// state.
				innerTextView.setTextColor(
					AppUtils.getColorStateList(
						R.color.selector_tab_text_color
					)
				)
			}
		
		return tabItemView
	}
	
	//TabItem 的 title 名稱
	fun getTabTitle(position: Int): String {
		// Positions outside 0..2 fall back to the first title, mirroring createFragment's else
		// branch.
		return when (position) {
			0    -> "熱銷基金"
			1    -> "竄紅新星"
			2    -> "最多持有"
			else -> "熱銷基金"
		}
	}
}
