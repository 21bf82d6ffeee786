/*
 * Holds a decoded barcode's text and symbology name; as a data class, it compares by value.
 */
package no.prinelor.bella.feature.scanandpay.barcodeScanner

data class Barcode (
    val value: String,
    val symbology: String
)
