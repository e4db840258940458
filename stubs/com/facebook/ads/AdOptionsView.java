/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: a native
 * banner "loads" at once with placeholder texts, so the app's ad code runs.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/** The "ad choices" mark beside a banner. */
public class AdOptionsView extends TextView {

    public AdOptionsView(Context context, NativeBannerAd ad, NativeAdLayout layout) {
        super(context);
        setText("AdChoices");
    }
}
