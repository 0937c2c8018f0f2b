/*
 * Per-activity flags noting whether the anchored and inline Pangle banners loaded or failed.
 */
package com.pelnonor.aplicativos.app.view.viewmodel

import androidx.lifecycle.ViewModel

class SharedViewModel : ViewModel() {
    var pangleAnchoredLoaded = false
    var pangleAnchoredFailed = false
    var pangleInlineLoaded = false
    var pangleInlineFailed = false
}
