/*
 * Caches at most one app open ad, loads it on demand and shows it over an activity. loadAd does
 * nothing while a load is in progress or a fresh ad is already cached. AppOpenAdLoadCallback fills
 * appOpenAd and loadTime, and AppOpenAdFullScreenCallback clears them when the ad closes or fails
 * to show. showAdIfAvailable shows only a cached ad loaded less than four hours ago. Otherwise it
 * completes the listener immediately and reloads when liberado is true.
 */
package com.pelnonor.aplicativos.app.ads.admob

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.pelnonor.aplicativos.R
import com.pelnonor.aplicativos.app.ads.AdsConsentManager
import com.pelnonor.aplicativos.app.uteis.PreferenceHelper
import java.util.Date

class AppOpenAdManager(context: Context) {
  internal var appOpenAd: AppOpenAd? = null
  internal var isLoadingAd = false
  var isShowingAd = false

  internal var loadTime: Long = 0
  internal var googleMobileAdsConsentManager: AdsConsentManager = AdsConsentManager.getInstance(context)

  interface OnShowAdCompleteListener {
    fun onShowAdComplete()
  }

  interface AdFallbackListener {
    fun onAdMobLoaded()
    fun onAdMobFailedToLoad()
    fun onAdMobFailedToShow()
  }

  private val preferenceHelper by lazy { PreferenceHelper() }

  fun loadAd(context: Context, appOpenAdID: String = context.getString(R.string.id_admob_app_open)){
    if (isLoadingAd) return
    if (isAdAvailable()) return
    isLoadingAd = true
    AppOpenAd.load(context, appOpenAdID, AdRequest.Builder().build(), AppOpenAdLoadCallback(this, context))
  }

  private fun wasLoadTimeLessThanNHoursAgo(): Boolean {
    val dateDifference: Long = Date().time - loadTime
    val numMilliSecondsPerHour: Long = 3600000

    // For example, an ad loaded three hours ago gives 10,800,000 ms, which is below 14,400,000, so
    // it counts as fresh; one loaded five hours ago does not.
    return dateDifference < numMilliSecondsPerHour * 4
  }

  private fun isAdAvailable(): Boolean {
    return appOpenAd != null && wasLoadTimeLessThanNHoursAgo()
  }

  fun showAdIfAvailable(activity: Activity) {
    showAdIfAvailable(activity, AdShowCompleteListener())
  }

  fun showAdIfAvailable(activity: Activity, onShowAdCompleteListener: OnShowAdCompleteListener) {
    // Blocks a second show until the full screen callback resets the flag after dismissal or
    // failure.
    if (isShowingAd) return
    if (!isAdAvailable()) {
      onShowAdCompleteListener.onShowAdComplete()
      if (googleMobileAdsConsentManager.liberado) loadAd(activity)
      return
    }
    appOpenAd?.fullScreenContentCallback = AppOpenAdFullScreenCallback(this, onShowAdCompleteListener, activity)
    isShowingAd = true
    appOpenAd?.show(activity)
  }
}
