/*
 * Creates one ThirdPartyManager in the constructor and returns that same instance on every getter
 * call. Subclasses can reach or replace it through the protected field.
 */
package app.config;

import com.fenmevia.android.network.manager.others.ThirdPartyManager;

public class ThirdPartyManagerHolder {

    protected ThirdPartyManager thirdPartyManager;

    public ThirdPartyManagerHolder() {
        thirdPartyManager = new ThirdPartyManager();
    } // ThirdPartyManagerHolder

    public ThirdPartyManager getThirdPartyManager() {
        return thirdPartyManager;
    } // getThirdPartyManager

} // ThirdPartyManagerHolder
