/*
 * Maps a FeatureType to a Feature rule and turns that rule, plus whether the session holds a
 * token, into one of four result codes. Each rule field has a built-in default, which JSON keys of
 * the same names replace when Gson fills an instance. check() first uses the flag for the caller's
 * current tier. If that flag denies use, the next higher tier that allows it sets the hint for
 * what is missing.
 */
package com.fenmevia.android.fragment.market.fragment.marketV20.model.data.bundle;

import app.account.UserSession;

import com.google.gson.annotations.SerializedName;

import feature.FeatureType;

public class FeaturePermission {

    /**
     * Result codes returned by check(); callers compare against these constants, so the four
     * values must stay distinct.
     */
    public static final int CAN_USE = 1;
    public static final int CAN_NOT_USE_NEED_LOGIN = 2;
    public static final int CAN_NOT_USE_NEED_SUBSCRIBE = 3;
    public static final int CAN_NOT_USE = 4;

    /**
     * By default every tier, guests included, may use this.
     */
    @SerializedName("portfolioList")
    public Feature portfolioList = new Feature(true, true, true);

    /**
     * This default and the others built with (false, true, true) deny guests but allow logged-in
     * users, so a guest gets CAN_NOT_USE_NEED_LOGIN.
     */
    @SerializedName("detail")
    public Feature detail = new Feature(false, true, true);

    @SerializedName("filter")
    public Feature filter = new Feature(false, true, true);

    @SerializedName("portfolioFund")
    public Feature portfolioFund = new Feature(false, true, true);

    /**
     * Subscription-only defaults: a guest skips the login hint and gets
     * CAN_NOT_USE_NEED_SUBSCRIBE, and so does a logged-in user.
     */
    @SerializedName("follow")
    public Feature follow = new Feature(false, false, true);

    @SerializedName("followList")
    public Feature followList = new Feature(false, false, true);

    @SerializedName("notificationList")
    public Feature notificationList = new Feature(false, true, true);

    @SerializedName("order")
    public Feature order = new Feature(false, true, true);

    @SerializedName("driverPortfolio")
    public Feature driverPortfolio = new Feature(false, true, true);

    @SerializedName("snsAction")
    public Feature snsAction = new Feature(false, true, true);

    public Feature getPortfolioList() {
        return portfolioList;
    }

    public Feature getDetail() {
        return detail;
    }

    public Feature getFilter() {
        return filter;
    }

    public Feature getPortfolioFund() {
        return portfolioFund;
    }

    public Feature getFollow() {
        return follow;
    }

    public Feature getFollowList() {
        return followList;
    }

    public Feature getNotificationList() {
        return notificationList;
    }

    public Feature getOrder() {
        return order;
    }

    public Feature getDriverPortfolio() {
        return driverPortfolio;
    }

    public Feature getSnsAction() {
        return snsAction;
    }

    /**
     * Example: FOLLOW with defaults (false, false, true) and a token present has login false and
     * subscribe true, so the result is CAN_NOT_USE_NEED_SUBSCRIBE.
     */
    public int check(FeatureType type) {
        int result;
        Feature feature = null;
        // Login state is read once per call from the session token, so a login made later only
        // shows up in the next call.
        boolean isLogin = UserSession.INSTANCE.hasToken();
        switch (type) {
            case DETAIL:
                feature = getDetail();
                break;
            case FILTER:
                feature = getFilter();
                break;
            case PORTFOLIO_FUND:
                feature = getPortfolioFund();
                break;
            case FOLLOW:
                feature = getFollow();
                break;
            case FOLLOW_LIST:
                feature = getFollowList();
                break;
            case NOTIFICATION_LIST:
                feature = getNotificationList();
                break;
            case ORDER:
                feature = getOrder();
                break;
            case PORTFOLIO_DRIVER:
                feature = getDriverPortfolio();
                break;
            case SNS_ACTION:
                feature = getSnsAction();
                break;
            default:
                break;
        }

        if (feature != null) {
            // A logged-in user is admitted by the login flag alone; the subscribe flag only
            // chooses which refusal code is returned.
            if (isLogin) {
                if (!feature.loginCanUse()) {
                    if (feature.subscribeCanUse()) {
                        result = CAN_NOT_USE_NEED_SUBSCRIBE;
                    } else {
                        result = CAN_NOT_USE;
                    }
                } else {
                    result = CAN_USE;
                }
            } else {
                // Guests are admitted only by notLogin; otherwise the login hint wins over the
                // subscribe hint when both flags allow use.
                if (!feature.notLoginCanUser()) {
                    if (feature.loginCanUse()) {
                        result = CAN_NOT_USE_NEED_LOGIN;
                    } else if (feature.subscribeCanUse()) {
                        result = CAN_NOT_USE_NEED_SUBSCRIBE;
                    } else {
                        result = CAN_NOT_USE;
                    }
                } else {
                    result = CAN_USE;
                }
            }
        } else {
            // A type with no case above leaves the rule null and is refused outright.
            result = CAN_NOT_USE;
        }
        return result;
    }

}
