// Stand-in for the interstitial ad network, which is not rebuilt here: it only logs that an ad was shown.
package com.zalnolio.sava.networkmode

import android.util.Log

object InterstitialAds {
    fun show() {
        Log.i("InterstitialAds", "interstitial shown")
    }
}
