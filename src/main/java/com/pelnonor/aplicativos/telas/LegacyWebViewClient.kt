/*
 * Sets up a given WebView entirely from its constructor. It enables JavaScript and installs a
 * navigation client. It then hides the view behind a progress bar for a fixed delay and loads a
 * local URL. The inner client keeps asset pages inside the WebView and hands whatsapp:, share: and
 * http links to other apps through intents. Because the client is an inner class, the WebView's
 * reference to it also keeps this object reachable.
 */
package com.pelnonor.aplicativos.telas

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

class LegacyWebViewClient(
    private val context: Context,
    private val localUrl: String,
    private val webView: WebView?,
    private val progressBar: ProgressBar?
) {
    /**
     * The settings and client are set before loadLocalUrl, so the first load already goes through
     * MyWebViewClient.
     */
    init {
        setupWebView()
        loadingWebView()
        loadLocalUrl()
    }

    private fun setupWebView() {
        webView?.settings?.javaScriptEnabled = true
        webView?.webViewClient = MyWebViewClient()
        webView?.webChromeClient = WebChromeClient()
    }

    private fun loadingWebView() {
        // Oculta o webView enquanto carrega a URL local
        webView?.visibility = View.GONE
        progressBar?.visibility = View.VISIBLE
        // The reveal is timed rather than tied to page-load events: after 900 ms the bar hides and
        // the WebView shows, whether or not the page has finished.
        Handler(Looper.getMainLooper()).postDelayed({
            progressBar?.visibility = View.GONE
            // Mostra o webView após um tempo de carregamento
            webView?.visibility = View.VISIBLE
        }, 900)
    }

    private fun loadLocalUrl() {
        webView?.loadUrl(localUrl)
    }

    inner class MyWebViewClient : WebViewClient() {
        /**
         * Returning false lets the WebView load the URL itself, while true keeps it on the current
         * page. A null request becomes the string "null", which matches no prefix and falls
         * through to super.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val urlNavigation = request?.url.toString()
            return when {
                urlNavigation.startsWith("file:///android_asset/www/", ignoreCase = true) -> {
                    false
                }
                // This prefix is matched case-sensitively. True is returned even when no activity
                // could be started.
                urlNavigation.startsWith("whatsapp://") -> {
                    if (view != null) {
                        try {
                            view.context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlNavigation)))
                        } catch (e: Exception) {
                        }
                    }
                    true
                }
                urlNavigation.startsWith("share://", ignoreCase = true) -> {
                    val uri = Uri.parse(urlNavigation)
                    val message = uri.getQueryParameter("verse") ?: ""

                    val sendIntent = Intent()
                    sendIntent.action = Intent.ACTION_SEND
                    sendIntent.putExtra(Intent.EXTRA_TEXT, message)
                    sendIntent.type = "text/plain"

                    context.startActivity(Intent.createChooser(sendIntent, "Share Verse"))
                    true
                }
                // This also matches https. Such pages open in an outside app instead of this
                // WebView.
                urlNavigation.startsWith("http", ignoreCase = true) -> {
                    view!!.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlNavigation)))
                    true
                }
                else -> super.shouldOverrideUrlLoading(view, request)
            }
        }
    }
}
