/*
 * Wraps the nonce and timestamp returned by the to-be-signed endpoint.
 */
package no.prinelor.bella.feature.scanandpay.data.api

data class AeraWalletSignData(val responseInfo: ResponseInfo){
    data class ResponseInfo(val nonce: String, val timeStamp: String)
}
