/*
 * Events for the store-scan screen: a trip-start result carrying its HTTP response, or a
 * store-not-found or wrong-code signal.
 */
package no.prinelor.bella.feature.scanandpay.store.scanner

import no.prinelor.bella.tools.HttpResponse

sealed class SPScanStoreEvent {
    data class TripStartResult(val response: HttpResponse<*>): SPScanStoreEvent()

    object OnStoreNotFoundEvent : SPScanStoreEvent()
    object OnWrongCodeEvent : SPScanStoreEvent()
}
