/*
 * Extension functions that load a Pangle banner into the receiving ViewGroup: a 320x50 banner for
 * an anchored slot and a 300x250 banner for an inline slot. Each one calls PAGBannerAd.loadAd.
 * When the load succeeds, the listener adds the banner view to this container, then runs the
 * caller's onAdLoaded and sets the matching loaded flag on the SharedViewModel. On an error it
 * sets the matching failed flag instead. Those view model flags are the only record of the outcome
 * these functions keep.
 */
package com.pelnonor.aplicativos.app.ads.pangle

import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import com.pelnonor.aplicativos.app.view.viewmodel.SharedViewModel
import timber.log.Timber

/**
 * Funções utilitárias para carregar banners Pangle.
 */

fun ViewGroup.pangleAnchoredFragment(
    viewModel: SharedViewModel,
    adUnitId: String,
    onAdLoaded: (PAGBannerAd) -> Unit = {}
) {
    PAGBannerAd.loadAd(adUnitId, PAGBannerRequest(PAGBannerSize.BANNER_W_320_H_50), object : PAGBannerAdLoadListener {
        override fun onAdLoaded(loadedBannerAd: PAGBannerAd?) {
            addView(loadedBannerAd?.bannerView)

            // The caller's callback and the loaded flag run only for a non-null ad, and only after
            // the view has been added.
            loadedBannerAd?.also{ onAdLoaded(it)
                viewModel.pangleAnchoredLoaded = true
                Timber.d("Pangle anchored ad loaded")
            }
        }

        override fun onError(code: Int, message: String?) {
            viewModel.pangleAnchoredFailed = true
            Timber.e("Pangle anchored ad failed to load: $message | code: $code")
        }
    })
}

fun ViewGroup.pangleInlineFragment(
    viewModel: SharedViewModel,
    adUnitId: String,
    onAdLoaded: (PAGBannerAd) -> Unit = {}
) {
    PAGBannerAd.loadAd(adUnitId, PAGBannerRequest(PAGBannerSize.BANNER_W_300_H_250), object : PAGBannerAdLoadListener {
        override fun onAdLoaded(loadedBannerAd: PAGBannerAd?) {
            addView(loadedBannerAd?.bannerView)

            // Same order as the anchored variant, but it writes the inline flags, so the two
            // banners are tracked separately.
            loadedBannerAd?.also{ onAdLoaded(it)
                viewModel.pangleInlineLoaded = true
                Timber.d("Pangle inline ad loaded")
            }
        }

        override fun onError(code: Int, message: String?) {
            viewModel.pangleInlineFailed = true
            Timber.e("Pangle inline ad failed to load: $message | code: $code")
        }
    })
}
