package com.fenmevia.android.network.util;

import app.config.EnvironmentConfig;

public enum EndpointUrl {

    /**
     * All three environments share one analytics URL.
     */
    PiwikUrl("https://analytics.prod.newsportal.example/piwik.php", "https://analytics.prod.newsportal.example/piwik.php", "https://analytics.prod.newsportal.example/piwik.php"),
    LoginUrl("https://login.int.newsportal.example/?ref=embed&s=1", "https://login.beta.newsportal.example/?ref=embed&s=1", "https://login.newsportal.example/?ref=embed&s=1");

    private String dev;
    private String test;
    private String prod;

    /**
     * Arguments run dev, test, prod; swapping them would send a build to the wrong server.
     */
    EndpointUrl(String dev, String test, String prod) {
        this.dev = dev;
        this.test = test;
        this.prod = prod;
    }

    /**
     * Any server state other than 0, 1 or 2 throws IllegalStateException instead of returning a
     * URL. The api.origin setting, when set, replaces the URL's scheme, host and port.
     */
    public String resolveUrl() {

        int serverType = EnvironmentConfig.getInstance().getServerState();

        // 0 = production, 1 = test, 2 = development
        switch (serverType) {
            case 0:
                return EnvironmentConfig.toApiOrigin(prod);
            case 1:
                return EnvironmentConfig.toApiOrigin(test);
            case 2:
                return EnvironmentConfig.toApiOrigin(dev);
            default:
                throw new IllegalStateException("Wrong server type: " + EnvironmentConfig.serverState);
        }
    }
}
