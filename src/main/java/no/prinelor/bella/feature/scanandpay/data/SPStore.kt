/*
 * Holds one store's id, name, coordinates and optional address.
 */
package no.prinelor.bella.feature.scanandpay.data

data class SPStore(
    val id: String,
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val address: String?,
)
