/*
 * Declares an empty package-private subclass of BaseRequestManager, adding no members.
 */
package com.fenmevia.android.network.manager.others;

import com.ixvito.library.network.New.BaseRequestManager;

class BaseThirdPartyRequestManager extends BaseRequestManager {
}
