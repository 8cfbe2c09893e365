/*
 * Base fragment for fund screens. In onCreate it reads a fund id, an origin name and a portfolio
 * flag from the fragment arguments. When the parent is a FundDetailFragment2, it then takes the id
 * and flag from that parent.
 */
package fund

import android.os.Bundle
import app.base.TitleBarFragment
import fundtab.FundTabHost

abstract class BaseFundFragment : TitleBarFragment(), FundTabHost {
    @JvmField protected var fundId: String? = null
    @JvmField protected var fromName: String? = null
    /**
     * Stays false when there are no arguments or the key is missing.
     */
    @JvmField protected var fromPortfolio: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val arguments = arguments
        if (arguments != null) {
            fundId = arguments.getString("extra.key.fund.id")
            fromName = arguments.getString("extra.key.from.name")
            fromPortfolio = arguments.getBoolean("extra.key.from.portfolio", false)
        }

        // A hosting detail fragment takes precedence over the arguments.
        val parent = parentFragment
        if (parent is FundDetailFragment2) {
            // fromName is not overwritten here; it keeps whatever the arguments supplied.
            fundId = parent.fundId
            fromPortfolio = parent.isFromPortfolio()
        }
    }
}
