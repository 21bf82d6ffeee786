package no.prinelor.bella.feature.scanandpay.bottomSheets.productdetails

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import no.prinelor.bella.data.model.Article

/**
 * Offsets found in ingredients are valid span offsets because ingredients is appended first, at
 * offset 0. Matching ignores case, and only the first match of each allergen is bolded. Example:
 * ingredients "flour (wheat), milk" with statement "wheat, milk" bolds "(wheat)", parentheses
 * included, and "milk".
 */
internal fun Article.getFormattedIngredientsString(): AnnotatedString = buildAnnotatedString {
    fun setBold(allergen: String, idx: Int) {
        addStyle(
            SpanStyle(fontWeight = FontWeight.Bold),
            start = idx,
            end = idx + allergen.length
        )
    }

    append(ingredients)
    if (ingredientsAllergenStatement.isNotBlank()) {
        // Entries are trimmed so that " milk" from "wheat, milk" still matches.
        val allergens = ingredientsAllergenStatement
            .split(",")
            .map { it.trim() }
            .toMutableList()

        // Bold each allergen, preferring its parenthesised form when present
        allergens.forEach { allergen ->
            val fullAllergen = "($allergen)"
            val indexOfFullAllergen = ingredients.indexOf(fullAllergen, ignoreCase = true)

            when {
                indexOfFullAllergen != -1 -> setBold(fullAllergen, indexOfFullAllergen)
                ingredients.indexOf(allergen, ignoreCase = true) != -1 -> {
                    val indexOfAllergen = ingredients.indexOf(allergen, ignoreCase = true)
                    setBold(allergen, indexOfAllergen)
                }
            }
        }
    }
}

/**
 * CHOCSM values are always shown in grams, whatever their unit. Example: value "2.5" with unit G
 * gives "2,5 g".
 */
internal fun Article.Variant.Nutrient.getUserVisibleValueWithUnit(): String {
    val unitOfMeasure = if (type == Article.Variant.Nutrient.Type.CHOCSM) {
        Article.Variant.Nutrient.UnitOfMeasure.G
    } else {
        unit
    }
    return value.replace(".", ",") + " " + unitOfMeasure.name.lowercase()
}

/**
 * Picks the variant with the lowest ordinal; minBy throws NoSuchElementException when variants is
 * empty.
 */
internal fun Article.mainVariant(): Article.Variant {
    return this.variants.minBy { it.ordinal }
}
