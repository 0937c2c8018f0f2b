/*
 * Receives the result of the AppOpenAd.load call that AppOpenAdManager.loadAd starts. On success
 * it stores the ad and its load time in the manager. Both outcomes clear isLoadingAd, so a later
 * loadAd can start again. Both also report to the context through AdFallbackListener, catching and
 * logging any exception that call throws.
 */
package com.pelnonor.aplicativos.app.ads.admob

import android.content.Context
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date
import timber.log.Timber

class AppOpenAdLoadCallback(private val manager: AppOpenAdManager, private val context: Context) : AppOpenAd.AppOpenAdLoadCallback() {
  override fun onAdLoaded(ad: AppOpenAd) {
    manager.appOpenAd = ad
    manager.isLoadingAd = false
    // Epoch milliseconds; wasLoadTimeLessThanNHoursAgo counts the four-hour freshness window from
    // this value.
    manager.loadTime = Date().time
    Timber.d("onAdLoaded")
    try {
      if (context is AppOpenAdManager.AdFallbackListener) {
        context.onAdMobLoaded()
      } else {
        Timber.e("The context must implement AdFallbackListener")
      }
    } catch (ex: Exception) {
      Timber.e("Error onAdLoaded: ${ex.message}")
    }
  }

  override fun onAdFailedToLoad(loadAdError: LoadAdError) {
    try {
      if (context is AppOpenAdManager.AdFallbackListener) {
        context.onAdMobFailedToLoad()
      } else {
        Timber.e("The context must implement AdFallbackListener")
      }
    } catch (ex: Exception) {
      Timber.e("Error onAdFailedToLoad: ${ex.message}")
    }
    // A failed load stores no ad, so isAdAvailable stays false and the next loadAd call is free to
    // try again.
    manager.isLoadingAd = false
    Timber.d("onAdFailedToLoad | ${loadAdError.message}")
  }
}
