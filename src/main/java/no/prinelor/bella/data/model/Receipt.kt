/*
 * Pairs a receipt id with its products, which default to empty.
 */
package no.prinelor.bella.data.model

data class Receipt(
    val id: Long,
    val products: List<Product> = emptyList()
)
