// Stand-in for Google Mobile Ads' app-open ad, no server: a load answers on the main looper, failing
// for a blank ad unit id; show reports the ad shown, then closed by the user; a second show fails.
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

class AppOpenAd private constructor() {
  var fullScreenContentCallback: FullScreenContentCallback? = null
  private var shown = false

  fun show(activity: Activity) {
    Handler(Looper.getMainLooper()).post {
      val callback = fullScreenContentCallback
      if (shown) {
        callback?.onAdFailedToShowFullScreenContent(AdError("Ad already shown"))
      } else {
        shown = true
        callback?.onAdShowedFullScreenContent()
        callback?.onAdDismissedFullScreenContent()
      }
    }
  }

  abstract class AppOpenAdLoadCallback {
    open fun onAdLoaded(ad: AppOpenAd) {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
  }

  companion object {
    fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: AppOpenAdLoadCallback) {
      Handler(Looper.getMainLooper()).post {
        if (adUnitId.isBlank()) loadCallback.onAdFailedToLoad(LoadAdError("Blank ad unit id")) else loadCallback.onAdLoaded(AppOpenAd())
      }
    }
  }
}
