/*
 * Hosts a web page for adding a credit card and turns its outcome into an activity result.
 * onCreate sets up a WebView with JavaScript and a bridge object, then loads a URL fetched from
 * the injected use case. Each navigation goes through handleLoadingUrl, which checks the URL
 * against accepted and declined prefixes read from remote config. When an accepted or declined
 * page finishes loading, a script hooks its OK button to the bridge, which logs analytics events
 * and finishes the activity.
 */
package no.prinelor.bella.feature.payment.method.card.add.credit

import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import no.rema.bella.R
import no.prinelor.bella.databinding.ActivityAddCreditCardBinding
import no.prinelor.bella.service.firebase.FirebaseAnalyticsService
import org.koin.android.ext.android.inject

class AddCreditCardActivity : AppCompatActivity() {

    lateinit var binding: ActivityAddCreditCardBinding

    private val urlHelper: CreateStoreboxUrlUseCase by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddCreditCardBinding.inflate(layoutInflater)
        binding.buttonCloseToolbar.setOnClickListener {
            finish()
        }
        setContentView(binding.root)

        val webView = binding.webView
        webView.settings.javaScriptEnabled = true
        // The name AndroidInterface must match window.AndroidInterface in the script injected by
        // onPageFinished.
        webView.addJavascriptInterface(JavaScriptInterface(), "AndroidInterface")
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // The request URL is passed as it is, like the older String overload below.
                val url = request.url.toString()
                return handleLoadingUrl(url)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return handleLoadingUrl(url)
            }

            // Hides the spinner that handleLoadingUrl showed. The hook is injected only on pages
            // whose URL starts with the accepted or declined prefix, and it expects the page to
            // have an element with id ok-button.
            override fun onPageFinished(view: WebView, url: String) {
                binding.progress.visibility = View.GONE
                if (view.url != null && (
                        view.url!!.startsWith(
                            urlHelper.remoteConfig.getString(
                                R.string.storebox_firebase_config_key_accepted_url
                            )
                        ) ||
                            view.url!!.startsWith(
                                urlHelper.remoteConfig.getString(
                                    R.string.storebox_firebase_config_key_declined_url
                                )
                            )
                        )
                ) {
                    // Routes clicks on the page's OK button to the Android interface.
                    val jsCustomHook = "(function() {\n                    function callbackAndroid() {                     \n                        window.AndroidInterface.okButtonClick(); \n                    }\n                    document.getElementById(\"ok-button\").addEventListener('click', callbackAndroid);\n                })()"
                    binding.webView.evaluateJavascript(jsCustomHook, null)
                }
            }
        }

        // The URL is fetched in a coroutine tied to the activity lifecycle, after the client and
        // bridge are set, so the page loads with both in place.
        lifecycleScope.launch {
            val url = urlHelper.getStoreboxUrl()
            webView.loadUrl(url)
        }
    }

    private fun handleLoadingUrl(url: String): Boolean {
        binding.progress.visibility = View.VISIBLE

        // Returning true stops the WebView's own navigation. Accepted and declined URLs are then
        // loaded explicitly, and only the accepted one sets RESULT_OK first. The callback URL is
        // blocked, and any other URL returns false so the WebView loads it normally.
        return when {
            url.startsWith(
                urlHelper.remoteConfig.getString(R.string.storebox_firebase_config_key_accepted_url)
            ) -> {
                setResult(RESULT_OK)
                binding.webView.loadUrl(url)
                true
            }

            url.startsWith(
                urlHelper.remoteConfig.getString(R.string.storebox_firebase_config_key_declined_url)
            ) -> {
                binding.webView.loadUrl(url)
                true
            }

            else -> url.startsWith(getString(R.string.storebox_callback_url))
        }
    }

    inner class JavaScriptInterface {
        @Suppress("Unused")
        @JavascriptInterface
        fun okButtonClick() {
            // Bridge methods run off the main thread, so the WebView URL is read and finish is
            // called on Main while this thread waits. The result code was already set by
            // handleLoadingUrl, so this check only picks which events to log.
            runBlocking(Dispatchers.Main) {
                val url = binding.webView.url
                if (url != null &&
                    url.startsWith(
                        urlHelper.remoteConfig.getString(R.string.storebox_firebase_config_key_accepted_url)
                    )
                ) {
                    FirebaseAnalyticsService.logFirebaseEvent("add_credit_success", null)
                    FirebaseAnalyticsService.logFirebaseEvent("payment_registered_card", null)
                } else {
                    FirebaseAnalyticsService.logFirebaseEvent("add_credit_failed", null)
                }

                // finish regardless of the result
                finish()
            }
        }
    }

    companion object
}
