/*
 * Hosts a fragment container, whose fragment takes back presses, and an ad container. onCreate
 * builds the AppOpenAdManager, which reports back through the AdFallbackListener methods, and the
 * shared view model. It then loads an app-open ad once consent allows ads, and every onStart asks
 * the manager to show one. When AdMob fails to load or show, a Pangle banner goes into the ad
 * container unless that kind's loaded flag is already set.
 */
package com.pelnonor.aplicativos.telas

import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.pelnonor.aplicativos.R
import com.pelnonor.aplicativos.app.ads.admob.AppOpenAdManager
import com.pelnonor.aplicativos.app.ads.pangle.pangleAnchoredFragment
import com.pelnonor.aplicativos.app.ads.pangle.pangleInlineFragment
import com.pelnonor.aplicativos.app.view.viewmodel.SharedViewModel
import timber.log.Timber

class MainActivity : AppCompatActivity(), AppOpenAdManager.AdFallbackListener {
    /**
     * internal so the tests can reach the manager directly.
     */
    internal lateinit var appOpenAdManager: AppOpenAdManager
    private lateinit var viewModel: SharedViewModel
    private val adContainer by lazy { findViewById<ViewGroup>(R.id.adContainer)!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        appOpenAdManager = AppOpenAdManager(this)
        // Scoped to this activity, so it outlives configuration changes, and the Pangle functions
        // and the tests get the same flags.
        viewModel = ViewModelProvider(this).get(SharedViewModel::class.java)
        // Só carrega o anúncio depois que o consentimento libera os anúncios
        val consentManager = appOpenAdManager.googleMobileAdsConsentManager
        // The FormError is ignored: whether or not an error came, liberado alone decides the load.
        consentManager.gatherConsent(this) { if (consentManager.liberado) appOpenAdManager.loadAd(this) }
    }

    // Mostra o anúncio de abertura sempre que o app volta para a frente
    override fun onStart() {
        super.onStart()
        appOpenAdManager.showAdIfAvailable(this)
    }

    override fun onAdMobLoaded() {
        Timber.d("AdMob app-open ad loaded")
    }

    override fun onAdMobFailedToLoad() {
        // Only the loaded flag is checked, so after a failed banner the next AdMob load failure
        // tries Pangle again.
        if (!viewModel.pangleAnchoredLoaded) adContainer.pangleAnchoredFragment(viewModel, getString(R.string.id_pangle_banner))
    }

    override fun onAdMobFailedToShow() {
        if (!viewModel.pangleInlineLoaded) adContainer.pangleInlineFragment(viewModel, getString(R.string.id_pangle_inline))
    }

    // Volta no histórico do WebView antes de sair da tela
    override fun onBackPressed() {
        // No fragment gives null; a false or null answer falls through to the default back, which
        // finishes the activity.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as WebViewFragment?
        if (fragment?.goBackInWebView() != true) super.onBackPressed()
    }
}
