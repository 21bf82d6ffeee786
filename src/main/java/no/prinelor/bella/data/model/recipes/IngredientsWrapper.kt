package no.prinelor.bella.data.model.recipes

/**
 * An ingredient or cupboard item as the ingredient list shows it; showHeader is set while binding.
 */
data class IngredientsWrapper(
    val id: String,
    val amount: Double,
    val header: String?,
    val name: String,
    val unitName: String?
) {
    var showHeader: Boolean = false
}
