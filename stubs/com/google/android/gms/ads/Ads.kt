// Stand-in for Google Mobile Ads: the types the app calls, no server.
package com.google.android.gms.ads

open class AdError(val message: String)

class LoadAdError(message: String) : AdError(message)

abstract class FullScreenContentCallback {
  open fun onAdDismissedFullScreenContent() {}
  open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
  open fun onAdShowedFullScreenContent() {}
}

class AdRequest private constructor() {
  class Builder {
    fun build() = AdRequest()
  }
}
