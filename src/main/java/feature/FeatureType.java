package feature;

/**
 * The features whose use FeaturePermission.check decides.
 */
public enum FeatureType {
    DETAIL, FILTER, PORTFOLIO_FUND, FOLLOW, FOLLOW_LIST, NOTIFICATION_LIST, ORDER, PORTFOLIO_DRIVER, SNS_ACTION
}
