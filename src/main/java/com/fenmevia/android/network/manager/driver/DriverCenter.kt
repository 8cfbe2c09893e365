/*
 * Holds one instance of each of the four driver request managers. All four are created when a
 * DriverCenter is constructed, so callers reach every driver endpoint through this one object.
 */
package com.fenmevia.android.network.manager.driver

import com.fenmevia.android.network.manager.driver.manager.ChartManager
import com.fenmevia.android.network.manager.driver.manager.DriverManager
import com.fenmevia.android.network.manager.driver.manager.MemberManager
import com.fenmevia.android.network.manager.driver.manager.UserManager

class DriverCenter {
    val driverManager: DriverManager = DriverManager()
    val memberManager: MemberManager = MemberManager()
    val chartManager: ChartManager = ChartManager()
    val userManager: UserManager = UserManager()
}
