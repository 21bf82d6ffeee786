/*
 * Closed set of results: a fetched code, an Intent to redirect with, an error message, or
 * cancellation carrying nothing.
 */
package no.prinelor.bella.feature.payment.method.card.add.debit

import android.content.Intent

sealed class VippsAppResponse {
    data class CodeFetched(val code: String) : VippsAppResponse()

    data class Redirect(val intent: Intent) : VippsAppResponse()

    data class Error(val msg: String) : VippsAppResponse()

    data object Cancelled : VippsAppResponse()
}
