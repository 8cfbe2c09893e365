/*
 * Groups the tag, portfolio and user managers of the member-service API behind getters, creating
 * one of each per MemberServiceCenter instance.
 */
package com.fenmevia.android.network.manager.memberservice;

import com.fenmevia.android.network.manager.memberservice.manager.PortfolioManager;
import com.fenmevia.android.network.manager.memberservice.manager.TagManager;
import com.fenmevia.android.network.manager.memberservice.manager.UserManager;

public class MemberServiceCenter {

    protected TagManager tagManager;
    protected PortfolioManager portfolioManager;
    /**
     * This UserManager comes from the memberservice.manager package, not the member.manager class
     * of the same name.
     */
    protected UserManager userManager;

    public MemberServiceCenter() {
        tagManager = new TagManager();
        portfolioManager = new PortfolioManager();
        userManager = new UserManager();
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public PortfolioManager getPortfolioManager() {
        return portfolioManager;
    }

    public UserManager getUserManager() {
        return userManager;
    }
}
