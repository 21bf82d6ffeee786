/*
 * Appends a GS1 mod-10 check digit to a digit string.
 */
@file:JvmName("ArticlesRemoteDaoKt")

package no.prinelor.bella.data.remote.api.apc.dao

fun appendCheckDigit(gtin: String): String {
    val numbers = StringBuilder(gtin)
        .reverse()
        .toString()
        .map { it.toString().toIntOrNull() ?: 0 }
    var accumulate = 0
    // Weights run 3,1,3… from the rightmost digit, and non-digits count as 0.
    numbers.forEachIndexed { index, i ->
        accumulate += if (index % 2 == 0) { i*3 } else i
    }
    // Sum 57 gives 3, and the outer %10 turns a sum like 60 into 0.
    val checkDigit = (10 - (accumulate % 10)) % 10
    return gtin + checkDigit
}
