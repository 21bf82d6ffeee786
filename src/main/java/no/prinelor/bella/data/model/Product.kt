package no.prinelor.bella.data.model

/**
 * A receipt line. productUnit and offers are set after the row is read.
 */
data class Product(
    val name: String?,
    val productCode: String?,
    var imageUrl: String?,
    val groupCode: String?,
    val pieces: Int,
    val volume: Double,
    val coopPrice: Double,
    val discount: Double,
    val deposit: Double,
    val gtin: String?,
    val unitPrice: Double?,
    val unitPriceClarification: String?,
    var productUnit: Unit?
) {
    var offers: MutableList<Offer> = mutableListOf()

    enum class Unit { KG, EA, L }

    data class Offer(val code: String?, val amountInNok: Double, val description: String?, val percent: Double)
}
