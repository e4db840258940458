/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: a native
 * banner "loads" at once with placeholder texts, so the app's ad code runs.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeBannerAd implements Ad {

    private NativeAdListener listener;

    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Reports the ad loaded on the main thread. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded(NativeBannerAd.this);
                }
            }
        });
    }

    /** There is no ad to open, so clicks on the banner lead nowhere. */
    public void registerViewForInteraction(View adView, ImageView iconView, List<View> clickableViews) {
    }

    public void unregisterView() {
    }

    public String getAdvertiserName() {
        return "Advertiser";
    }

    public String getAdSocialContext() {
        return "Sponsored content";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public String getAdCallToAction() {
        return "";
    }

    public boolean hasCallToAction() {
        return false;
    }
}
