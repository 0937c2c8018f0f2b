// Stand-in for Google's consent SDK (UMP), no server: consent status is unknown, so ads may not be
// requested, until an update, which leaves consent not required; no form is then required.
package com.google.android.ump

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class FormError(val message: String)

class ConsentRequestParameters private constructor() {
  class Builder {
    fun build() = ConsentRequestParameters()
  }
}

class ConsentInformation internal constructor() {
  private var consentRequired: Boolean? = null

  fun canRequestAds() = consentRequired == false

  fun requestConsentInfoUpdate(activity: Activity, parameters: ConsentRequestParameters, onSuccess: () -> Unit, onFailure: (FormError) -> Unit) {
    Handler(Looper.getMainLooper()).post { consentRequired = false; onSuccess() }
  }
}

object UserMessagingPlatform {
  fun getConsentInformation(context: Context) = ConsentInformation()

  fun loadAndShowConsentFormIfRequired(activity: Activity, onDismissed: (FormError?) -> Unit) {
    Handler(Looper.getMainLooper()).post { onDismissed(null) }
  }
}
