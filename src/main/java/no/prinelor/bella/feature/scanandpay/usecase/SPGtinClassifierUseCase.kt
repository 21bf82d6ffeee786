/*
 * Classifies a scanned barcode or typed string into an SPGtin. A QR payload is first searched for
 * an embedded GTIN. Anything else goes to the String path, which checks in turn for a URL, a
 * deposit prefix, a PLU piece and a PLU weight, and otherwise falls back to Unclassified. PLU
 * results are kept only when articlesDao returns an article, so classification may suspend on a
 * remote lookup.
 */
package no.prinelor.bella.feature.scanandpay.usecase

import android.webkit.URLUtil

import no.prinelor.bella.data.remote.api.apc.dao.ArticlesRemoteDao
import no.prinelor.bella.data.remote.api.apc.dao.appendCheckDigit
import no.prinelor.bella.feature.scanandpay.barcodeScanner.Barcode

class SPGtinClassifierUseCase(val articlesDao: ArticlesRemoteDao) {

    companion object {

        // A PLU GTIN carries "000" at positions 2..4 followed by the PLU digits
        fun extractPluFromGtin(value: String): String? =
            if (value.isValidGtin().not()) null
            else {
                // Example: for "70000" + "1230000" + check digit, positions 5..8 are "1230", and
                // dropping one trailing zero gives "123". A four-digit PLU such as "1234" comes
                // back unchanged.
                if (value.substring(2..4) != "000") null else
                    value.substring(5..8).removeSuffix("0")
            }

        /**
         * Pads the PLU with zeros to seven digits behind "23" (weight) or "70" (piece) and "000".
         * For example, piece PLU "123" gives "700001230000" before the check digit is appended.
         */
        fun convertPluToGtin(plu: String, isWeight: Boolean): String {
            val weightIndicator = if (isWeight) "23" else "70"
            return appendCheckDigit(
                gtin = weightIndicator + "000" + plu.padEnd(7, '0')
            )
        }

        fun String.isValidGtin(): Boolean {
            return length == 13 && all {
                char -> char.isDigit()
            }
        }
    }

    suspend fun createPluPiece(value: String): SPGtin.PluPiece? {
        // A bare 3- or 4-digit entry counts as a typed PLU. Otherwise only a code with the piece
        // prefix is considered. A failed or empty lookup yields null.
        val isPlu = value.all { char -> char.isDigit() } && (value.length == 3 || value.length == 4)
        return when {
            isPlu -> {
                val gtin = convertPluToGtin(value, false)
                val article = articlesDao.getArticle(gtin).getOrNull()
                if (article != null) SPGtin.PluPiece(plu = value, value = gtin, article = article) else null
            }
            value.startsWith("70000") -> {
                val plu = extractPluFromGtin(value)
                if (plu == null) null else {
                    val article = articlesDao.getArticle(value).getOrNull()
                    if (article != null) SPGtin.PluPiece(plu = plu, value = value, article = article) else null
                }
            }
            else -> null
        }
    }

    suspend fun createPluWeight(value: String): SPGtin.PluWeight? {
        val isPlu = value.all { char -> char.isDigit() } && (value.length == 3 || value.length == 4)
        return when {
            isPlu -> {
                val gtin = convertPluToGtin(value, true)
                val article = articlesDao.getArticle(gtin).getOrNull()
                if (article != null) SPGtin.PluWeight(plu = value, value = gtin, article = article) else null
            }
            value.startsWith("23000") -> {
                val plu = extractPluFromGtin(value)
                if (plu == null) null else {
                    val article = articlesDao.getArticle(value).getOrNull()
                    if (article != null) SPGtin.PluWeight(plu = plu, value = value, article = article) else null
                }
            }
            else -> null
        }
    }

    suspend operator fun invoke(barcode: Barcode): SPGtin {
        val gs1 = if (barcode.symbology == "qrCode") {
            // The range 3..15 spans 13 characters. runCatching turns a too-short payload into null
            // instead of an exception.
            runCatching { barcode.value.substring(3..15) }
                .getOrNull()
                ?.takeIf { it.isValidGtin() }
                ?.let { SPGtin.GS1(it, barcode.value) }
        } else null
        return gs1 ?: invoke(barcode.value)
    }

    suspend operator fun invoke(value: String): SPGtin {
        if (URLUtil.isValidUrl(value)) return SPGtin.Silenced(value)

        if (value.isValidGtin()) {
            for (bagPrefix in pantPrefixes) {
                if (value.startsWith(bagPrefix)) return SPGtin.Pant(value)
            }
        }
        // Piece is tried before weight. A bare PLU may therefore cost two article lookups, and a
        // PLU found under both resolves to PluPiece.
        return createPluPiece(value) ?: createPluWeight(value) ?: SPGtin.Unclassified(value)
    }
}
