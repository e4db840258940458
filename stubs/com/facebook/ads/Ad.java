/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: a native
 * banner "loads" at once with placeholder texts, so the app's ad code runs.
 */
package com.facebook.ads;

public interface Ad {
}
