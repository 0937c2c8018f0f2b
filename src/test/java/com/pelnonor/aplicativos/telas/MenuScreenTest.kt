package com.pelnonor.aplicativos.telas

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.google.android.material.appbar.MaterialToolbar
import com.pelnonor.aplicativos.R
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Starts the app as its users do: the launcher intent that the manifest declares. */
fun launchApp(): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<MainActivity>
    return Robolectric.buildActivity(type, intent).setup().get()
}

@RunWith(RobolectricTestRunner::class)
class MenuScreenTest {
    private val activity = launchApp()
    private val webView = activity.findViewById<WebView>(R.id.webView)

    private fun clickToolbarItem(id: Int) =
        activity.findViewById<MaterialToolbar>(R.id.materialToolbar).menu.performIdentifierAction(id, 0)

    // The client reads only the request's url.
    private fun route(url: String) = shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView,
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, _, _ -> Uri.parse(url) } as WebResourceRequest)

    @Test
    fun showsBundledMenuPageAfterProgress() {
        assertEquals("file:///android_asset/www/index.html", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        val progressBar = activity.findViewById<View>(R.id.progressBar)
        assertEquals(View.GONE, webView.visibility)
        assertEquals(View.VISIBLE, progressBar.visibility)
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS)
        assertEquals(View.VISIBLE, webView.visibility)
        assertEquals(View.GONE, progressBar.visibility)
    }

    @Test
    fun routesLinksByScheme() {
        val started = shadowOf(activity)
        assertFalse(route("file:///android_asset/www/sobre.html"))
        assertNull(started.nextStartedActivity)

        assertTrue(route("share://verse?verse=No%20princ%C3%ADpio"))
        val chooser = started.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Share Verse", chooser.getStringExtra(Intent.EXTRA_TITLE))
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("text/plain", send.type)
        assertEquals("No princípio", send.getStringExtra(Intent.EXTRA_TEXT))

        assertTrue(route("https://example.com/a"))
        assertEquals(Uri.parse("https://example.com/a"), started.nextStartedActivity.data)

        assertFalse(route("about:blank"))
        assertNull(started.nextStartedActivity)

        assertTrue(route("whatsapp://send?text=oi"))
        assertEquals("whatsapp", started.nextStartedActivity.data!!.scheme)
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        assertTrue(route("whatsapp://send?text=oi"))
    }

    @Test
    fun privacyItemOpensPrivacyLinkOutside() {
        assertTrue(clickToolbarItem(R.id.menuToolBar_politicaPrivacidade))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(activity.getString(R.string.link_privacidade_online), intent.dataString)
    }

    @Test
    fun clearCookiesItemRemovesCookiesAndToasts() {
        CookieManager.getInstance().setCookie("https://example.com", "aceito=1")
        assertTrue(clickToolbarItem(R.id.menuToolBar_limparCookies))
        assertNull(CookieManager.getInstance().getCookie("https://example.com"))
        assertEquals("Cookies limpos", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backStepsThroughHistoryThenLeaves() {
        shadowOf(webView).pushEntryToHistory("file:///android_asset/www/index.html")
        shadowOf(webView).pushEntryToHistory("file:///android_asset/www/sobre.html")
        activity.onBackPressed()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
