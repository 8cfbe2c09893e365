// Stand-in for Google Mobile Ads' RequestConfiguration: only its builder is made by the code.
package com.google.android.gms.ads;

public class RequestConfiguration {
    public static class Builder {
    }
}
