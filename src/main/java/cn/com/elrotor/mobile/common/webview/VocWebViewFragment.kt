/*
 * Hosts the web page in a ComposeView and takes its url and refresh flag from the arguments when
 * they are present.
 */
package cn.com.elrotor.mobile.common.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

/** A web page as a fragment; arguments "url" and "customRefresh". */
class VocWebViewFragment : Fragment() {
    var mUrl: String? = null
    var customRefresh = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Arguments override values set directly on the fields; without arguments the fields keep
        // their values.
        mUrl = arguments?.getString("url") ?: mUrl
        customRefresh = arguments?.getBoolean("customRefresh", customRefresh) ?: customRefresh
        return ComposeView(requireContext()).apply {
            // The content receives both the ComposeView and this fragment.
            setContent { VocWebViewFragmentContent(this, this@VocWebViewFragment).Content() }
        }
    }
}
