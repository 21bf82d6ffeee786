package no.prinelor.bella.ui.compose.bridging

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * Wraps a [WebView] in Compose using [androidx.compose.ui.viewinterop.AndroidView]
 * and loads [url] in it.
 * */
@Composable
fun ComposeWebView(
    modifier: Modifier = Modifier,
    url: String?,
) {
    // Adds view to Compose
    AndroidView(
        modifier = modifier,
        factory = { context ->
            WebView(context).apply {
                // MATCH_PARENT makes the WebView fill whatever size the modifier gives the
                // AndroidView.
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // Opens links inside WebView
                webViewClient = WebViewClient()
                // Enables JavaScript
                settings.javaScriptEnabled = true
                // Enables DOM storage
                settings.domStorageEnabled = true
                // The page loads only when the factory runs, so a later change of url does not
                // reload it. A null url leaves the page blank.
                url?.let { loadUrl(it) }
            }
        }
    )
}
