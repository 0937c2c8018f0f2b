// Stand-in for the Pangle SDK's init, no server: it keeps the application context.
package com.bytedance.sdk.openadsdk.api.init

import android.content.Context

class PAGConfig private constructor(val appId: String) {
  class Builder {
    private var appId = ""
    fun appId(appId: String) = apply { this.appId = appId }
    fun build() = PAGConfig(appId)
  }
}

object PAGSdk {
  internal var context: Context? = null

  fun init(context: Context, config: PAGConfig, callback: PAGInitCallback) {
    if (config.appId.isBlank()) return callback.fail(1, "Blank app id")
    this.context = context.applicationContext
    callback.success()
  }

  interface PAGInitCallback {
    fun success()
    fun fail(code: Int, message: String?)
  }
}
