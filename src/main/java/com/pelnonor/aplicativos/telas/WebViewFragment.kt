/*
 * Hosts a WebView screen inside a fragment. It inflates a view-binding layout and passes the
 * WebView and progress bar to LegacyWebViewClient with a URL from string resources. It also wires
 * the toolbar menu actions. The binding and view references exist only between onCreateView and
 * onDestroyView, where the WebView is stopped, cleared, detached and destroyed. goBackInWebView
 * lets the host step back through WebView history and reports whether it did so.
 */
package com.pelnonor.aplicativos.telas

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.pelnonor.aplicativos.R
import com.pelnonor.aplicativos.app.uteis.PreferenceHelper
import com.pelnonor.aplicativos.databinding.FragmentWebViewLocalCollapseBinding

class WebViewFragment : Fragment() {

    private val preferencesHelper = PreferenceHelper()
    private var _binding: FragmentWebViewLocalCollapseBinding? = null
    /**
     * This accessor is non-null only between onCreateView and onDestroyView, and reading it
     * outside that window throws.
     */
    private val binding get() = _binding!!
    private var webView: WebView? = null
    private var progressBar : ProgressBar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentWebViewLocalCollapseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = binding.progressBar
        webView = binding.webView
        // url do menu web
        val linkDoMenu = requireContext().getString(R.string.url_local_do_menu)
        // seta o client e URL local
        webView?.let { LegacyWebViewClient(requireContext(), linkDoMenu, it, progressBar) }
        setupToolBar()
    }

    // manipula menu toolbar
    private fun setupToolBar(){
        binding.materialToolbar.apply {
            // Returning true marks an item as handled, while false leaves other items to other
            // handlers.
            setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.menuToolBar_politicaPrivacidade -> {
                        val url = requireContext().getString(R.string.link_privacidade_online)
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        requireContext().startActivity(intent)
                        true
                    }
                    R.id.menuToolBar_limparCookies -> {
                        // Only the helper's preference reset happens here, and this code does not
                        // touch the WebView's own cookies.
                        preferencesHelper.resetarCookiesPrivacidade()
                        Toast.makeText(context, "Cookies limpos", Toast.LENGTH_SHORT).show()
                        true
                    }
                    else -> false
                }
            }
        }
    }

    /**
     * Loading stops, history and cache are cleared (true includes disk files), and the view is
     * detached before destroy. References are nulled afterwards because the fragment can outlive
     * its view.
     */
    override fun onDestroyView() {
        webView?.let {
            it.stopLoading()
            it.clearHistory()
            it.clearCache(true)
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        webView = null
        progressBar = null
        _binding = null
        super.onDestroyView()
    }

    // Se houver HTML carregado, volta a página do HTML
    fun goBackInWebView(): Boolean {
        // This returns false when there is no WebView or no back history, so the caller can fall
        // back to its own back handling. For example, after index then page2, the first call goes
        // back and returns true, and the second returns false.
        return if (webView?.canGoBack() == true) {
            webView?.goBack()
            true
        } else {
            false
        }
    }
}
