/*
 * Sets up the app process by planting Timber's debug tree, so later Timber calls log. It then
 * starts the Pangle SDK with the app id from resources and logs success, or the failure code and
 * message.
 */
package com.pelnonor.aplicativos.app

import android.app.Application
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.pelnonor.aplicativos.R
import timber.log.Timber

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
        PAGSdk.init(this, PAGConfig.Builder().appId(getString(R.string.id_pangle_app)).build(), object : PAGSdk.PAGInitCallback {
            override fun success() = Timber.d("Pangle initialised")
            override fun fail(code: Int, message: String?) = Timber.e("Pangle init failed: $message | code: $code")
        })
    }
}
