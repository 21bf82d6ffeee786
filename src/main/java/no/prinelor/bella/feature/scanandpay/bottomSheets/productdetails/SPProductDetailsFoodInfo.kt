/*
 * Builds the food-information part of a product details sheet as one vertical column of
 * header-and-text sections. SPProductDetailsFoodInfo reads the article's main variant and its own
 * fields and decides which sections have data. For each section it calls SPProductSectionHeader
 * and either SPProductSectionText or SPProductAllergens, which lays out one SPProductAllergen per
 * entry in a wrapping row. The preservation text is chosen from the article's preservation data
 * before its section is shown, and the supplier footer always closes the column.
 */
package no.prinelor.bella.feature.scanandpay.bottomSheets.productdetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import no.rema.bella.R
import no.prinelor.bella.data.model.Article
import no.prinelor.bella.data.model.Supplier
import no.prinelor.bella.tools.extensions.takeIfNotBlank
import no.prinelor.bella.ui.compose.component.VerticalSpacer
import no.prinelor.bella.ui.compose.theme.LocalTypography

/**
 * Items wrap onto new rows when they exceed the width, with 8 dp between items and between rows.
 * Both callers below pass only non-empty lists.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SPProductAllergens(allergens: List<Article.Variant.Allergen>) {
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        for (allergen in allergens) {
            SPProductAllergen(allergen)
        }
    }
}

/**
 * Sections appear in a fixed order: allergens, description, ingredients, origin, production
 * country, production method, supplier, preservation, then the footer. Each optional section is
 * shown only when its data is present, while the allergen and supplier sections are always shown.
 */
@Composable
fun SPProductDetailsFoodInfo(
    article: Article,
    supplier: Supplier?,
) {
    // Used further down to fill the preservation templates with arguments through getString.
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Only the main variant's allergens are used, and entries whose code is neither YES nor
        // MAY match neither filter and are not shown.
        val mainVariant = article.mainVariant()
        val allergens = mainVariant.allergens.filter { it.code == Article.Variant.Allergen.Code.YES }
        val possibleAllergens = mainVariant.allergens.filter { it.code == Article.Variant.Allergen.Code.MAY }

        // When both lists are empty, the allergens header still appears with the no-allergens
        // text. For example, one MAY entry and no YES entries gives only the possible-allergens
        // header and its row.
        if (allergens.isNotEmpty() || possibleAllergens.isNotEmpty()) {
            if (allergens.isNotEmpty()) {
                SPProductSectionHeader(
                    text = stringResource(id = R.string.sp_product_section_header_allergens),
                )
                SPProductAllergens(allergens)
            }
            if (possibleAllergens.isNotEmpty()) {
                SPProductSectionHeader(
                    text = stringResource(id = R.string.sp_product_section_header_possible_allergens),
                )
                SPProductAllergens(possibleAllergens)
            }
        } else {
            SPProductSectionHeader(
                text = stringResource(id = R.string.sp_product_section_header_allergens),
            )

            SPProductSectionText(text = stringResource(id = R.string.sp_product_no_allergens))
        }

        if (article.desc != null) {
            SPProductSectionHeader(
                text = stringResource(id = R.string.sp_product_section_header_supplier_description),
            )
            SPProductSectionText(text = article.desc)
        }

        // An empty ingredients string hides this section. Otherwise the text comes from
        // getFormattedIngredientsString and is drawn with the long-body style instead of
        // SPProductSectionText.
        if (article.ingredients.length > 0) {
            SPProductSectionHeader(text = stringResource(id = R.string.sp_product_section_header_ingredients))

            val formattedIngredientsString = article.getFormattedIngredientsString()
            Text(
                text = formattedIngredientsString,

                style = LocalTypography.current.bodyLongText,
            )
        }

        if (article.originCounty != null) {
            SPProductSectionHeader(text = stringResource(id = R.string.sp_product_section_header_origin_country))
            SPProductSectionText(text = article.originCounty)
        }

        if (article.productionCountry != null) {
            SPProductSectionHeader(
                text = stringResource(id = R.string.sp_product_section_header_production_country),
            )
            SPProductSectionText(text = article.productionCountry)
        }

        if (article.productionMethodFish != null) {
            SPProductSectionHeader(text = stringResource(id = R.string.sp_product_section_header_production_methode))
            SPProductSectionText(text = article.productionMethodFish)
        }
        SPProductSectionHeader(text = stringResource(id = R.string.sp_product_section_header_supplier))
        // A null supplier, a null name or a blank name all fall back to the not-available text, so
        // this section always has content.
        SPProductSectionText(text = supplier?.name?.takeIfNotBlank() ?: stringResource(id = R.string.not_available))

        // The first matching branch wins. When both short-storage bounds are set, the defrozen
        // template is used whatever the indicator is, so bounds 2 and 4 fill it with the
        // indicator, "2" and "4". Otherwise the indicator "Kjølevare", "Frysevare" or "Tørrvare"
        // selects the refrigerated template, the frozen template (which takes only the max value)
        // or the dry template. A null preservation or any other indicator gives null.
        val productPreservation =
            with(article.preservation) {
                when {
                    this?.minCelsiusShortStorage != null && this.maxCelsiusShortStorage != null -> {
                        context.getString(
                            R.string.sp_product_preservation_defrozen_template,
                            this.indicator,
                            this.minCelsiusShortStorage.toString(),
                            this.maxCelsiusShortStorage.toString(),
                        )
                    }

                    this?.indicator == "Kjølevare" -> {
                        context.getString(
                            R.string.sp_product_preservation_refrigerated_template,
                            this.minCelsius.toString(),
                            this.maxCelsius.toString(),
                        )
                    }

                    this?.indicator == "Frysevare" -> {
                        context.getString(
                            R.string.sp_product_preservation_frozen_template,
                            this.maxCelsius.toString(),
                        )
                    }

                    this?.indicator == "Tørrvare" -> {
                        context.getString(
                            R.string.sp_product_preservation_dry_template,
                            this.minCelsius.toString(),
                            this.maxCelsius.toString(),
                        )
                    }

                    else -> {
                        null
                    }
                }
            }

        // A null result leaves out the whole preservation section, header included.
        if (productPreservation != null) {
            SPProductSectionHeader(text = stringResource(id = R.string.sp_product_section_header_preservation))
            SPProductSectionText(text = productPreservation)
        }

        VerticalSpacer(height = 24.dp)

        // The footer follows a 24 dp gap and is passed the supplier even when it is null.
        SPProductDetailsFooter(supplier)
    }
}
