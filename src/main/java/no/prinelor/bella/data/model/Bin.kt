/*
 * Wraps a single Int, binId, with data-class equality and copy.
 */
package no.prinelor.bella.data.model

data class Bin(
    val binId: Int,
)
