package no.prinelor.bella.feature.barcode

import android.graphics.Bitmap

/**
 * Holds a barcode bitmap together with its gtin string.
 */
data class Barcode(
    val bitmap: Bitmap,
    val gtin: String
)
