// Stand-in for Pangle banners, no server: a load answers on the main looper with an error, or with a
// plain, solid-coloured view of the requested size in dp.
package com.bytedance.sdk.openadsdk.api.banner

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.api.init.PAGSdk

class PAGBannerSize private constructor(internal val width: Int, internal val height: Int) {
  companion object {
    @JvmField val BANNER_W_320_H_50 = PAGBannerSize(320, 50)
    @JvmField val BANNER_W_300_H_250 = PAGBannerSize(300, 250)
  }
}

class PAGBannerRequest(internal val size: PAGBannerSize)

interface PAGBannerAdLoadListener {
  fun onAdLoaded(loadedBannerAd: PAGBannerAd?)
  fun onError(code: Int, message: String?)
}

class PAGBannerAd private constructor(val bannerView: View) {
  companion object {
    fun loadAd(adUnitId: String, request: PAGBannerRequest, listener: PAGBannerAdLoadListener) {
      Handler(Looper.getMainLooper()).post {
        val context = PAGSdk.context
        if (context == null) return@post listener.onError(2, "SDK not initialised")
        if (adUnitId.isBlank()) return@post listener.onError(3, "Blank ad unit id")
        val dp = context.resources.displayMetrics.density
        val view = View(context)
        view.setBackgroundColor(Color.rgb(255, 152, 0))
        view.layoutParams = ViewGroup.LayoutParams((request.size.width * dp).toInt(), (request.size.height * dp).toInt())
        listener.onAdLoaded(PAGBannerAd(view))
      }
    }
  }
}
