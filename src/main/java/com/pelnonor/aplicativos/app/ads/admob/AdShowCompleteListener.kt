/*
 * Default completion listener that only logs, since the user stays on the activity that showed the
 * ad.
 */
package com.pelnonor.aplicativos.app.ads.admob

import timber.log.Timber

class AdShowCompleteListener : AppOpenAdManager.OnShowAdCompleteListener {
  override fun onShowAdComplete() {
    Timber.d("onShowAdComplete | Empty because the user will go back to the activity that shows the ad.")
  }
}
