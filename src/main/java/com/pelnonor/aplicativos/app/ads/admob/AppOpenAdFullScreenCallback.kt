/*
 * Handles an app open ad leaving the screen, whether it was dismissed or failed to show. In both
 * cases it clears the manager's cached ad and showing flag, notifies the completion listener, and
 * starts a new load only when the consent manager's liberado flag is true. The show-failure path
 * also calls the activity's AdFallbackListener, so the activity can switch to another ad, and
 * catches and logs any exception from that call.
 */
package com.pelnonor.aplicativos.app.ads.admob

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import timber.log.Timber

class AppOpenAdFullScreenCallback(private val manager: AppOpenAdManager, private val onShowAdCompleteListener: AppOpenAdManager.OnShowAdCompleteListener, private val activity: Activity) : FullScreenContentCallback() {
  override fun onAdDismissedFullScreenContent() {
    // Set the reference to null so isAdAvailable() returns false.
    manager.appOpenAd = null
    // Must be cleared here, because showAdIfAvailable returns at once while this flag is true.
    manager.isShowingAd = false

    Timber.d("onAdDismissedFullScreenContent")
    onShowAdCompleteListener.onShowAdComplete()
    if (manager.googleMobileAdsConsentManager.liberado) {
      Timber.d("Will load ad because liberado is true.")
      manager.loadAd(activity)
    } else {
      Timber.d("Will not load ad because liberado is false.")
    }
  }

  override fun onAdFailedToShowFullScreenContent(adError: AdError) {
    manager.appOpenAd = null
    manager.isShowingAd = false

    Timber.d("onAdFailedToShowFullScreenContent: ${adError.message}")
    try {
      if (activity is AppOpenAdManager.AdFallbackListener) {
        activity.onAdMobFailedToShow()
      } else {
        Timber.e("The activity must implement AdFallbackListener")
      }
    } catch (ex: Exception) {
      Timber.e("Error onAdFailedToShowFullScreenContent: ${ex.message}")
    }
    // Runs after the fallback call, so the activity can react to the failure before the completion
    // listener does.
    onShowAdCompleteListener.onShowAdComplete()
    if (manager.googleMobileAdsConsentManager.liberado) {
      Timber.d("Will load ad because liberado is true.")
      manager.loadAd(activity)
    } else {
      Timber.d("Will not load ad because liberado is false.")
    }
  }

  override fun onAdShowedFullScreenContent() {
    Timber.d("onAdShowedFullScreenContent")
  }
}
