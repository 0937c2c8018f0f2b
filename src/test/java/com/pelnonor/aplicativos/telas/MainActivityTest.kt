/*
 * Robolectric tests that launch MainActivity through its launcher intent and check the WebView
 * page, link routing, toolbar menu, back navigation, and the app-open ad with its Pangle fallback.
 * The ad and consent SDK classes here answer by posting to the main looper, so most tests call
 * idle() before asserting. The manager, container and view model getters reach into the live
 * activity, so the tests drive the real wiring.
 */
package com.pelnonor.aplicativos.telas

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.ads.AdError
import com.google.android.material.appbar.MaterialToolbar
import com.pelnonor.aplicativos.R
import com.pelnonor.aplicativos.app.ads.admob.AdShowCompleteListener
import com.pelnonor.aplicativos.app.ads.admob.AppOpenAdFullScreenCallback
import com.pelnonor.aplicativos.app.ads.admob.AppOpenAdManager
import com.pelnonor.aplicativos.app.ads.pangle.pangleAnchoredFragment
import com.pelnonor.aplicativos.app.ads.pangle.pangleInlineFragment
import com.pelnonor.aplicativos.app.view.viewmodel.SharedViewModel
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * JUnit makes a new instance per test method, so the lazy controller launches a fresh MainActivity
 * for each test.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    // Starts the app as its users do: the launcher intent that the manifest declares.
    private val controller by lazy {
        val app = RuntimeEnvironment.getApplication()
        // The !! fails the test if the manifest declares no launcher activity; setup() then runs
        // create, start, postCreate and resume, and makes the activity visible.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<MainActivity>, intent).setup()
    }
    /**
     * These are getters, not stored values: each read goes back to the controller, and the first
     * read of any of them launches the activity.
     */
    private val activity get() = controller.get()
    private val webView get() = activity.findViewById<WebView>(R.id.webView)!!
    private val manager get() = activity.appOpenAdManager
    private val container get() = activity.findViewById<ViewGroup>(R.id.adContainer)!!
    /**
     * ViewModelProvider with the same owner returns MainActivity's own SharedViewModel, so the
     * test sees the flags that the fallback code sets.
     */
    private val viewModel get() = ViewModelProvider(activity).get(SharedViewModel::class.java)

    /**
     * Runs every main-looper task due now, including ones posted while it runs, which is how the
     * SDK callbacks get delivered.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * performIdentifierAction returns whether a handler took the item, so asserting true proves
     * the click was handled.
     */
    private fun clickToolbarItem(id: Int) =
        activity.findViewById<MaterialToolbar>(R.id.materialToolbar)!!.menu.performIdentifierAction(id, 0)

    /**
     * Calls the WebView client's routing directly; the proxy answers every request method with the
     * parsed Uri, which serves getUrl. True means the client took the link and the WebView must
     * not load it.
     */
    private fun route(url: String) = shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView,
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, _, _ -> Uri.parse(url) } as WebResourceRequest)

    @Test
    fun showsBundledMenuPageAfterProgress() {
        assertEquals("file:///android_asset/www/index.html", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        val progressBar = activity.findViewById<View>(R.id.progressBar)!!
        // Before any looper time passes, the page stays hidden behind the progress bar.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(webView.visibility, progressBar.visibility))
        shadowOf(Looper.getMainLooper()).idleFor(900, TimeUnit.MILLISECONDS)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(webView.visibility, progressBar.visibility))
        // Kept in a local so the same WebView can be checked after destroy, when it must have left
        // its parent.
        val page = webView
        controller.destroy()
        assertNull(page.parent)
    }

    @Test
    fun routesLinksByScheme() {
        val started = shadowOf(activity)
        // Bundled asset pages and about:blank must return false, so the WebView loads them itself
        // and no activity starts.
        assertFalse(route("file:///android_asset/www/sobre.html") || route("about:blank"))
        assertNull(started.nextStartedActivity)
        // A share link opens a chooser around a text/plain send intent, with the verse parameter
        // percent-decoded: No%20princ%C3%ADpio gives No princípio.
        assertTrue(route("share://verse?verse=No%20princ%C3%ADpio"))
        val chooser = started.nextStartedActivity
        assertEquals("Share Verse", chooser.getStringExtra(Intent.EXTRA_TITLE))
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("text/plain", send.type)
        assertEquals("No princípio", send.getStringExtra(Intent.EXTRA_TEXT))
        // Web links and other schemes such as whatsapp leave the app in an intent whose data is
        // the URL itself.
        assertTrue(route("https://example.com/a"))
        assertEquals("https://example.com/a", started.nextStartedActivity.dataString)
        assertTrue(route("whatsapp://send"))
        assertEquals("whatsapp://send", started.nextStartedActivity.dataString)
        // From here on, Robolectric throws ActivityNotFoundException for intents that no activity
        // resolves; the route must still return true, so that failure is absorbed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        assertTrue(route("whatsapp://send"))
    }

    @Test
    fun privacyItemOpensPrivacyLinkOutside() {
        assertTrue(clickToolbarItem(R.id.menuToolBar_politicaPrivacidade))
        assertEquals(activity.getString(R.string.link_privacidade_online), shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun clearCookiesItemRemovesCookiesAndToasts() {
        // A cookie set beforehand must be gone after the menu item, and the toast must show
        // exactly this text.
        CookieManager.getInstance().setCookie("https://example.com", "aceito=1")
        assertTrue(clickToolbarItem(R.id.menuToolBar_limparCookies))
        assertNull(CookieManager.getInstance().getCookie("https://example.com"))
        assertEquals("Cookies limpos", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backStepsThroughHistoryThenLeaves() {
        // Two history entries allow one step back: the first press must call goBack and keep the
        // activity, and the second, with no history left, must finish it.
        shadowOf(webView).pushEntryToHistory("file:///android_asset/www/index.html")
        shadowOf(webView).pushEntryToHistory("file:///android_asset/www/sobre.html")
        activity.onBackPressed()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun appOpenAdShowsWhenAppReturnsAndReloads() {
        // The launch must leave a loaded ad, which the !! insists on.
        val ad = manager.appOpenAd!!
        // Going to the background and back runs onStart again, which asks the manager to show.
        controller.pause().stop().restart().start()
        // isShowingAd must already be true, since show only posts its callbacks.
        assertTrue(manager.isShowingAd)
        idle()
        // After idle, show reports shown and then dismissed; the manager must be done showing and
        // hold a new ad, neither the shown one nor null.
        assertFalse(manager.isShowingAd || manager.appOpenAd in listOf(ad, null))
    }

    @Test
    fun consentGatesAdsAndReloads() {
        // A bare Activity and a manager built on it before the lazy controller has launched
        // MainActivity, so no consent has been gathered yet.
        val other = Robolectric.buildActivity(Activity::class.java).create().get()
        val early = AppOpenAdManager(other)
        val consent = early.googleMobileAdsConsentManager
        val callback = AppOpenAdFullScreenCallback(early, AdShowCompleteListener(), other)
        // Dismissal and show failure before consent must not start a load.
        callback.onAdDismissedFullScreenContent()
        callback.onAdFailedToShowFullScreenContent(AdError(""))
        assertFalse(consent.liberado || early.isLoadingAd)
        // Launching the app gathers consent for the same, one per app, consent manager.
        assertSame(consent, manager.googleMobileAdsConsentManager)
        // Reading manager above launched the app, so the shared consent now allows ads.
        assertTrue(consent.liberado)
        // The same dismissal now starts a load.
        callback.onAdDismissedFullScreenContent()
        assertTrue(early.isLoadingAd)
        idle()
        // The load finished under idle; a show failure must start another one.
        callback.onAdFailedToShowFullScreenContent(AdError(""))
        assertTrue(early.isLoadingAd)
    }

    @Test
    fun pangleBannersFillTheContainer() {
        container.pangleAnchoredFragment(viewModel, "anchored")
        container.pangleInlineFragment(viewModel, "inline")
        // A blank ad unit id makes the banner load report an error, so this call adds no view but
        // sets the inline failed flag, while the earlier inline load still counts as loaded.
        container.pangleInlineFragment(viewModel, "")
        idle()
        val density = activity.resources.displayMetrics.density
        assertEquals(2, container.childCount)
        // Children come in request order, sized from the 320x50 and 300x250 banners scaled by
        // density; for example, 50 dp at density 2.0 gives 100 px.
        assertEquals((50 * density).toInt(), container.getChildAt(0).layoutParams.height)
        assertEquals((300 * density).toInt(), container.getChildAt(1).layoutParams.width)
        assertTrue(viewModel.pangleAnchoredLoaded && viewModel.pangleInlineLoaded && viewModel.pangleInlineFailed)
    }

    @Test
    fun failedAdMobLoadAndShowFallBackToPangle() {
        // Shown once so that, after idle marks it shown, a second show of this same ad fails.
        val ad = manager.appOpenAd!!
        ad.show(activity)
        // With no ad held, a load with a blank id fails, which must bring in the anchored Pangle
        // banner.
        manager.appOpenAd = null
        manager.loadAd(activity, "")
        idle()
        assertTrue(viewModel.pangleAnchoredLoaded)
        // Putting the already shown ad back makes showAdIfAvailable fail, which must bring in the
        // inline banner.
        manager.appOpenAd = ad
        manager.showAdIfAvailable(activity)
        idle()
        assertTrue(viewModel.pangleInlineLoaded)
        assertEquals(2, container.childCount)
    }

    @Test
    fun noSecondLoadWhileInFlightOrFreshAndNoStaleShow() {
        // The ad from launch is still fresh, so this blank-id load must not start.
        manager.loadAd(activity, "")
        manager.appOpenAd = null
        // After clearing the ad, a normal load starts, and the blank-id call after it must be
        // skipped while that load is in flight. Zero children below proves neither blank-id load
        // ran, since a failed load adds a Pangle banner.
        manager.loadAd(activity)
        manager.loadAd(activity, "")
        idle()
        assertEquals(0, container.childCount)
        val ad = manager.appOpenAd!!
        // Backdating loadTime by 4 × 3,600,000 ms, four hours, makes the held ad stale, so
        // showAdIfAvailable must not show it.
        manager.loadTime -= 4 * 3600000
        manager.showAdIfAvailable(activity)
        assertFalse(manager.isShowingAd)
        idle()
        // The stale ad never got a callback attached, and a newly loaded ad replaced it.
        assertNull(ad.fullScreenContentCallback)
        assertNotSame(ad, manager.appOpenAd!!)
    }
}
