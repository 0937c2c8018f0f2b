package com.pelnonor.aplicativos.app.ads

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

// One per app; liberado says whether the consent information lets ads be requested.
class AdsConsentManager private constructor(private val app: Context) {
  private val consentInformation = UserMessagingPlatform.getConsentInformation(app)

  val liberado: Boolean
    get() = consentInformation.canRequestAds()

  // Atualiza as informações de consentimento e mostra o formulário se ele for exigido
  fun gatherConsent(activity: Activity, onConsentGatheringComplete: (FormError?) -> Unit) {
    consentInformation.requestConsentInfoUpdate(activity, ConsentRequestParameters.Builder().build(), {
      UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, onConsentGatheringComplete)
    }, onConsentGatheringComplete)
  }

  companion object {
    private var instance: AdsConsentManager? = null

    @Synchronized
    fun getInstance(context: Context) = instance?.takeIf { it.app === context.applicationContext }
      ?: AdsConsentManager(context.applicationContext).also { instance = it }
  }
}
