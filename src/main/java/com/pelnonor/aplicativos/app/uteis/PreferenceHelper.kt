package com.pelnonor.aplicativos.app.uteis

import android.webkit.CookieManager

class PreferenceHelper {
    // Apaga todos os cookies que o WebView guarda e grava o estado no disco
    fun resetarCookiesPrivacidade() {
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookies(null)
        cookieManager.flush()
    }
}
