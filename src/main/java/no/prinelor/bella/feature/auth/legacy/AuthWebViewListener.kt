/*
 * Callbacks through which a sign-in web view reports failure, authorization and loading state.
 */
package no.prinelor.bella.feature.auth.legacy

interface AuthWebViewListener {
    fun onError()
    fun onUserAuthorize()

    fun showLoadingLayout()
    fun hideLoadingLayout()
}
