package app.web

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.tencent.mirora.R
import ui.page.base.BasePageFragment2

/**
 * A page of the home's top tabs that shows an H5 link in a web view; links it opens stay in it.
 */
class WebFragment : BasePageFragment2() {

    companion object {
        private const val ARG_URL = "url"

        fun newInstance(url: String?): WebFragment {
            val fragment = WebFragment()
            fragment.arguments = Bundle().apply { putString(ARG_URL, url) }
            return fragment
        }
    }

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_web_tab
    }

    override fun setupContentView() {
        val webView = VH().getView<WebView>(R.id.web_tab_view)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        val url = arguments?.getString(ARG_URL)
        if (!url.isNullOrEmpty()) {
            webView.loadUrl(url)
        }
    }
}
