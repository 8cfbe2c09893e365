/*
 * Base for the asset detail tabs. onCreate reads the driver and vendor ids from the fragment
 * arguments. Subclasses use whether vendorId is null or empty to choose between driver-manager and
 * member-manager requests. As a PerformanceListener, each tab also receives performance updates.
 */
package app.myasset.detail

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.base.TitleBarFragment
import app.myasset.ui.MyAssetDetailFragment
import app.myasset.ui.PerformanceListener

abstract class AssetTabFragment : TitleBarFragment(), PerformanceListener {
    /**
     * Both ids are null until onCreate runs, and stay null when the arguments lack the key; the
     * private setters keep them fixed after that.
     */
    protected var driverId: String? = null
        private set
    protected var vendorId: String? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            driverId = getString("extra.key.driver.id")
            vendorId = getString("extra.key.vendor.id")
        }
    }

    // The last detail fragment among the fragment manager's fragments, if any
    protected val portfolioFragment: MyAssetDetailFragment?
        get() {
            var portfolioFragment: MyAssetDetailFragment? = null
            // The loop never stops early, so each match overwrites the previous one; the result is
            // null when fragmentManager is null.
            fragmentManager?.fragments?.forEach {
                if (it is MyAssetDetailFragment) {
                    portfolioFragment = it
                }
            }
            return portfolioFragment
        }
}
