// Written by hand in the shape that view binding generates from fragment_web_view_local_collapse.xml
package com.pelnonor.aplicativos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.appbar.MaterialToolbar;
import com.pelnonor.aplicativos.R;

public final class FragmentWebViewLocalCollapseBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar materialToolbar;
  public final ProgressBar progressBar;
  public final WebView webView;

  private FragmentWebViewLocalCollapseBinding(LinearLayout rootView) {
    this.rootView = rootView;
    materialToolbar = rootView.findViewById(R.id.materialToolbar);
    progressBar = rootView.findViewById(R.id.progressBar);
    webView = rootView.findViewById(R.id.webView);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentWebViewLocalCollapseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_web_view_local_collapse, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static FragmentWebViewLocalCollapseBinding bind(View rootView) {
    return new FragmentWebViewLocalCollapseBinding((LinearLayout) rootView);
  }
}
