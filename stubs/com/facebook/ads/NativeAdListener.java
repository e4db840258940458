/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: a native
 * banner "loads" at once with placeholder texts, so the app's ad code runs.
 */
package com.facebook.ads;

public interface NativeAdListener {

    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
