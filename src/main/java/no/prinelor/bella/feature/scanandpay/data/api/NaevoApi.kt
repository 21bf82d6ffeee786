/*
 * Fetches a receipt by receipt id and customer id, where the parameter pid fills the customerId
 * path segment.
 */
package no.prinelor.bella.feature.scanandpay.data.api

import no.prinelor.bella.feature.scanandpay.data.SPReceipt

import retrofit2.http.GET
import retrofit2.http.Path

interface NaevoApi {

    @GET("receipt/{receiptId}/{customerId}")
    suspend fun getReceipt(
        @Path("receiptId") receiptId: String,
        @Path("customerId") pid: String
    ): SPReceipt
}
