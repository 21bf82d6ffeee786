/*
 * Runs a web-view login. onCreate clears earlier session state, builds an AuthHandler over the
 * activity's web view with client, scope and endpoint values from resources, and loads that
 * handler's authorization request URL. The activity passes itself to the handler as the
 * AuthWebViewListener. The listener callbacks show or hide the loading overlay, or log an
 * analytics event, set a result code and finish.
 */
package no.prinelor.bella.feature.auth.legacy

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import id.aera.sdk.core.SdkImplementation
import kotlin.LazyThreadSafetyMode
import no.rema.bella.R
import no.prinelor.bella.databinding.ActivityAuthBinding
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripUseCase
import no.prinelor.bella.service.firebase.FirebaseAnalyticsService
import no.prinelor.bella.tools.extensions.isStillActive
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AuthActivity : AppCompatActivity(), AuthWebViewListener {

    companion object {
        /**
         * These are custom result codes. Closing with the button calls finish without setResult,
         * so the caller gets the default RESULT_CANCELED.
         */
        const val AUTHORIZATION_COMPLETED = 1100
        const val AUTHORIZATION_ERROR = 1000
    }

    /**
     * The first access inflates the layout and sets it as the content view. That access happens in
     * onCreate at the click-listener line.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityAuthBinding.inflate(layoutInflater).also { setContentView(it.root) }
    }

    private var appAuthHandler: AuthHandler? = null

    override fun showLoadingLayout() {
        binding.layoutLoading.visibility = View.VISIBLE
    }

    override fun hideLoadingLayout() {
        binding.layoutLoading.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.buttonClose.setOnClickListener { finish() }
        // Reset any state left from a previous session before logging in
        SdkImplementation(this).deleteSdk()
        // An anonymous KoinComponent resolves the use case from Koin in place so it can be cleared
        // at once.
        object : KoinComponent {
            val t: SPShoppingTripUseCase by inject()
        }.t.clear()
        appAuthHandler?.dispose()

        AuthHandler.Builder().apply {
            mWebView = binding.webViewAuth
            mWebView.settings.defaultFontSize = 14

            val data = AuthWebViewData(
                getString(R.string.auth_client_id),
                "https://auth-redirect.example",
                getString(R.string.auth_scope),
                getString(R.string.auth_endpoint_uri),
                getString(R.string.auth_token_endpoint_uri),
                "code",
                true
            )

            val handler = AuthHandler(this@AuthActivity, mWebView, data)
            handler.isRedirect = false
            handler.mWebView.visibility = View.VISIBLE
            // Loading the request URI starts the login flow.
            handler.mWebView.loadUrl(handler.mAuthRequest.toUri().toString())
            appAuthHandler = handler
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        appAuthHandler?.dispose()
    }

    override fun onError() {
        // If isStillActive() fails, no event is logged and no result is set.
        if (!isStillActive()) return
        FirebaseAnalyticsService.logFirebaseEvent("login_failed", null)

        setResult(AUTHORIZATION_ERROR)
        finish()
    }

    override fun onUserAuthorize() {
        FirebaseAnalyticsService.logFirebaseEvent("login_success", null)
        setResult(AUTHORIZATION_COMPLETED)
        finish()
    }
}
