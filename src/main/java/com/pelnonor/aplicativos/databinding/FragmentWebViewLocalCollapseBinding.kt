// Written by hand in the shape that view binding generates from fragment_web_view_local_collapse.xml
package com.pelnonor.aplicativos.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import com.pelnonor.aplicativos.R

/**
 * Wraps the inflated LinearLayout root and looks up its three views once, when the binding is
 * built.
 */
class FragmentWebViewLocalCollapseBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
  /**
   * Each !! throws at bind time if the layout lacks that id, so a missing view fails when the
   * binding is built and not on first use.
   */
  val materialToolbar: MaterialToolbar = rootView.findViewById(R.id.materialToolbar)!!
  val progressBar: ProgressBar = rootView.findViewById(R.id.progressBar)!!
  val webView: WebView = rootView.findViewById(R.id.webView)!!

  override fun getRoot() = rootView

  companion object {
    /**
     * Inflates without attaching but still passes parent, so the root gets layout params from it;
     * it is added only when attachToParent is true, and a null parent adds nothing.
     */
    fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
      bind(inflater.inflate(R.layout.fragment_web_view_local_collapse, parent, false).also { if (attachToParent) parent?.addView(it) })

    /**
     * The cast throws ClassCastException if the view passed is not a LinearLayout.
     */
    fun bind(rootView: View) = FragmentWebViewLocalCollapseBinding(rootView as LinearLayout)
  }
}
