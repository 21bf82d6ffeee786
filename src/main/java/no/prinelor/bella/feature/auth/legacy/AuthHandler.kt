/*
 * Drives an OAuth authorization-code login inside an app-owned WebView using AppAuth. The
 * constructor builds the authorization request, with optional PKCE and a random state, and
 * installs the WebView and Chrome clients. When the page navigates to the configured redirect URI,
 * AuthWebViewClient parses the response and checks its state. It stores an AuthState and encrypted
 * tokens, then exchanges the code for tokens asynchronously. Results and loading-indicator changes
 * go to AuthWebViewListener. The shared isRedirect flag stops progress and error callbacks from
 * hiding the loader or reporting errors once the redirect has been caught.
 */
package no.prinelor.bella.feature.auth.legacy

import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.text.TextUtils
import android.util.Base64
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import java.security.SecureRandom
import java.util.Locale
import java.util.UUID

import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.CodeVerifierUtil
import net.openid.appauth.Preconditions
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse

import no.prinelor.bella.data.remote.api.http.authlegacy.IdpDefaultConnectionBuilder
import no.prinelor.bella.data.remote.api.http.authlegacy.KeyManager

import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

/**
 * Everything is set up in init, so the WebView is wired to these clients as soon as the handler is
 * constructed; dispose must be called last because it destroys the WebView.
 */
class AuthHandler(
    private val mAuthWebViewListener: AuthWebViewListener,
    val mWebView: WebView,
    private val mAuthWebViewData: AuthWebViewData
) : KoinComponent {

    private val authStateManager: AuthStateManager by inject()
    private val keyManager: KeyManager by inject()
    /**
     * Assigned only on the first caught redirect and never reset, so a later redirect in the same
     * handler reuses the first AuthState.
     */
    private var mAuthState: AuthState? = null
    /**
     * Becomes true once a redirect URL is intercepted and is never set back to false.
     */
    var isRedirect = false

    class Builder {
        lateinit var mWebView: WebView
    }

    /**
     * Shared by the authorization request and the later token request, so both target the same
     * endpoints.
     */
    private val mAuthConfig: AuthorizationServiceConfiguration = AuthorizationServiceConfiguration(
        Uri.parse(mAuthWebViewData.authorizationEndpointUri),
        Uri.parse(mAuthWebViewData.tokenEndpointUri)
    )
    private val mAuthService: AuthorizationService
    /**
     * Kept after init so the token request can send the same verifier whose challenge went out
     * with the authorization request.
     */
    val mCodeVerifier: String?
    var mAuthRequest: AuthorizationRequest

    init {
        val builder = AppAuthConfiguration.Builder()
        builder.setConnectionBuilder(IdpDefaultConnectionBuilder())
        // A matcher that accepts no browser means the service never picks an external browser; the
        // login page is shown only in the supplied WebView.
        builder.setBrowserMatcher { false }
        mAuthService = AuthorizationService(mWebView.context, builder.build())
        val redirectUri = Uri.parse(mAuthWebViewData.redirectLoginUri)
        val clientId = mAuthWebViewData.clientId
        val responseType = mAuthWebViewData.responseType
        val requestBuilder = AuthorizationRequest.Builder(mAuthConfig, clientId, responseType, redirectUri)

        val scope = mAuthWebViewData.scope
        if (TextUtils.isEmpty(scope)) {
            requestBuilder.setScope(null)
        } else {
            // Splits on runs of spaces and drops trailing empties, e.g. "openid  profile " becomes
            // ["openid", "profile"].
            val scopeList = scope.split(" +".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            requestBuilder.setScopes(*scopeList)
        }

        if (mAuthWebViewData.isGenerateCodeVerifier) {
            // PKCE code verifier: 64 random bytes, URL-safe Base64 without padding or line wraps
            val randomBytes = ByteArray(64)
            SecureRandom().nextBytes(randomBytes)
            // 64 bytes are 512 bits, which encode to 86 Base64 characters without padding.
            val codeVerifier = Base64.encodeToString(randomBytes, Base64.NO_WRAP or Base64.NO_PADDING or Base64.URL_SAFE)
            mCodeVerifier = codeVerifier
            // The challenge is derived from the verifier and sent with method S256; only the
            // verifier is sent later, in the token request.
            val codeChallenge = CodeVerifierUtil.deriveCodeVerifierChallenge(
                codeVerifier
            )
            Timber.d("challenge: $codeChallenge")
            requestBuilder.setCodeVerifier(codeVerifier, codeChallenge, "S256")

        } else {
            mCodeVerifier = null
            requestBuilder.setCodeVerifier(mCodeVerifier)
        }

        // Kept inside mAuthRequest and compared with the state returned on redirect.
        requestBuilder.setState(UUID.randomUUID().toString()) // mState set here...
        mAuthRequest = requestBuilder.build()

        mWebView.webViewClient = AuthWebViewClient()
        // JavaScript and DOM storage are enabled so the login page can run its scripts in this
        // WebView.
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.domStorageEnabled = true
        mWebView.webChromeClient = ChromeClient()
    }

    /**
     * The order matters: the service is released and loading stopped before history and cache are
     * cleared, and destroy comes last because the WebView cannot be used afterwards.
     */
    fun dispose() {
        mAuthService.dispose()
        mWebView.stopLoading()
        mWebView.clearHistory()
        mWebView.clearCache(true)
        mWebView.destroy()
    }

    private inner class ChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            if (newProgress == 100) {
                /* We need to make sure that we don't hide the loading layout when we are about to redirect */
                if(!isRedirect){
                    mAuthWebViewListener.hideLoadingLayout()
                }
            } else {
                // Any progress below 100 shows the loader again, so each new page load brings it
                // back.
                mAuthWebViewListener.showLoadingLayout()
            }
            super.onProgressChanged(view, newProgress)
        }
    }

    private inner class AuthWebViewClient : WebViewClient() {
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            Timber.e("Authorization webView onReceivedError - failingUrl: %s, description: %s, errorCode: %s", failingUrl, description, errorCode)
            // Once a redirect has been caught, load failures are only logged, so a failure on the
            // redirect URL does not report an error while the token exchange runs.
            if (!isRedirect) {
                mWebView.stopLoading()
                mAuthWebViewListener.onError()
                mWebView.visibility = WebView.INVISIBLE
            }

            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
            Timber.e(
                "Authorization onReceivedHttpError for URL %s. The response was %s %s, headers: %s, response: %s",
                request.url.toString(),
                errorResponse.statusCode,
                errorResponse.reasonPhrase,
                errorResponse.responseHeaders.toString(),
                errorResponse
            )
            super.onReceivedHttpError(view, request, errorResponse)
        }

        /**
         * The resource-based overload forwards to the older one, so both API paths share the same
         * logging and error handling.
         */
        override fun onReceivedError(view: WebView, req: WebResourceRequest, rerr: WebResourceError) {
            onReceivedError(view, rerr.errorCode, rerr.description.toString(), req.url.toString())
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            Timber.e("onReceivedSslError: %s", error.toString())
            // Uses the same rule as load errors: before the redirect, the page is stopped, hidden
            // and reported as an error.
            if (!isRedirect) {
                mWebView.stopLoading()
                mAuthWebViewListener.onError()
                mWebView.visibility = WebView.INVISIBLE
            }
            super.onReceivedSslError(view, handler, error)
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Timber.d("shouldOverrideUrlLoading: %s", url)
            val redirectUri = Uri.parse(mAuthWebViewData.redirectLoginUri)
            if (!url.lowercase(Locale.getDefault()).startsWith(redirectUri.toString().lowercase(Locale.getDefault()))) {
                return false
            }
            mAuthWebViewListener.showLoadingLayout()
            isRedirect = true

            val responseUri = Uri.parse(url)
            var intent: Intent
            // An error parameter in the redirect is turned into an AuthorizationException intent,
            // so no response extra is set and the flow ends in the onError branch below.
            if (responseUri.queryParameterNames.contains(AuthorizationException.PARAM_ERROR)) {
                Timber.e("responseUri contains PARAM_ERROR: $responseUri")
                intent = AuthorizationException.fromOAuthRedirect(responseUri).toIntent()
            } else {
                Timber.d("responseUri: $responseUri")
                val request = mAuthRequest
                val response = AuthorizationResponse.Builder(request)
                    .fromUri(responseUri)
                    .build()
                val requestState = request.state
                val responseState = response.state
                // Rejects the response when the request had no state but the response does, or
                // when the states differ; e.g. a request state "abc" with a missing response state
                // is a mismatch.
                if ((requestState == null && responseState != null ||
                            requestState != null && requestState != responseState )
                ) {
                    Timber.w(
                        "State returned in authorization response (%s) does not match state " +
                                "from request (%s) - discarding response",
                        response.state,
                        request.state
                    )
                    intent = AuthorizationException.AuthorizationRequestErrors.STATE_MISMATCH.toIntent()
                } else {
                    // Only this branch puts EXTRA_RESPONSE, so authResponse below is non-null only
                    // for an error-free redirect with matching state.
                    intent = Intent()
                    intent.putExtra(AuthorizationResponse.EXTRA_RESPONSE, response.jsonSerializeString())
                }
            }

            // The intent is read back the way AppAuth encodes redirect results, turning the
            // branches above into one response or exception pair.
            val authResponse: AuthorizationResponse? = if (intent.hasExtra(AuthorizationResponse.EXTRA_RESPONSE)) {
                try {
                    AuthorizationResponse.jsonDeserialize(
                        JSONObject(requireNotNull(intent.getStringExtra(AuthorizationResponse.EXTRA_RESPONSE)))
                    )
                } catch (ex: JSONException) {
                    throw IllegalArgumentException("Intent contains malformed auth response", ex)
                }
            } else {
                null
            }

            val authException: AuthorizationException? = if (intent.hasExtra(AuthorizationException.EXTRA_EXCEPTION)) {
                try {
                    AuthorizationException.fromJson(
                        JSONObject(Preconditions.checkNotEmpty(intent.getStringExtra(AuthorizationException.EXTRA_EXCEPTION), "jsonStr cannot be null or empty"))
                    )
                } catch (ex: JSONException) {
                    throw IllegalArgumentException("Intent contains malformed exception data", ex)
                }
            } else {
                null
            }
            Timber.e("AuthorizationException: $authException")
            if (mAuthState == null) {
                mAuthState = AuthState(authResponse, authException)
            }

            // No token exchange has happened at this point, so any tokens in the AuthState come
            // only from the authorization response; missing ones are saved as empty strings.
            authStateManager.put(mAuthState)
            val accessToken = mAuthState?.accessToken ?: ""
            val refreshToken = mAuthState?.getRefreshToken() ?: ""

            // The three string arguments are passed unchanged to KeyManager as the names it stores
            // the access token under; the refresh token uses its own separate set.
            keyManager.saveTokenWithKey(
                accessToken, "cipher_iv_access", "encrypted_access_token", "keystore_alias_access")
            keyManager.saveTokenWithKey(
                refreshToken, "cipher_iv_refresh", "encrypted_refresh_token", "keystore_alias_refresh")

            if (authResponse != null) {

                val tokenRequestBuilder =
                    TokenRequest.Builder(mAuthConfig, mAuthWebViewData.clientId)
                        .setAuthorizationCode(authResponse.authorizationCode)
                        .setRedirectUri(Uri.parse(mAuthWebViewData.redirectLoginUri))

                // Sent only when PKCE was generated in init; without a verifier the request
                // carries none.
                mCodeVerifier?.let { tokenRequestBuilder.setCodeVerifier(it) }
                Timber.d("authorizationResponse redirect Uri: ${mAuthWebViewData.redirectLoginUri}")

                val tokenRequest = tokenRequestBuilder.build()

                // The callback runs asynchronously after this method has returned; the AuthState
                // manager is updated first, and then exactly one of onError or onUserAuthorize is
                // called.
                mAuthService.performTokenRequest(tokenRequest) { tokenResponse: TokenResponse?, authException: AuthorizationException? ->
                    authStateManager.updateAfterTokenResponse(tokenResponse, authException)
                    if (tokenResponse == null || authException != null) {
                        Timber.e("Token request failed: $authException")
                        mAuthWebViewListener.onError()
                    } else {
                        mAuthWebViewListener.onUserAuthorize()
                    }
                }

            } else {
                Timber.e("Failed to login because the authorizationResponse was null.")
                mAuthWebViewListener.onError()
            }
            // Returns false on the redirect path too, so the WebView still tries to load the
            // redirect URL; because isRedirect is set, a failure there is not reported as an
            // error.
            return false
        }
    }
}
