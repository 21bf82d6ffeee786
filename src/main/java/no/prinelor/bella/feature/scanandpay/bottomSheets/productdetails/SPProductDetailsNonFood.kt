/*
 * Renders the detail body for a non-food article as a padded, top-aligned column of optional
 * sections followed by the footer. The ingredients, origin country and production country sections
 * each appear only when the article has that data. The supplier section is always shown and falls
 * back to a not-available text. Ingredients are styled through getFormattedIngredientsString, so
 * the allergens appear bold.
 */
package no.prinelor.bella.feature.scanandpay.bottomSheets.productdetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import no.rema.bella.R
import no.prinelor.bella.data.model.Article
import no.prinelor.bella.data.model.Supplier
import no.prinelor.bella.tools.extensions.takeIfNotBlank
import no.prinelor.bella.ui.compose.component.VerticalSpacer
import no.prinelor.bella.ui.compose.theme.LocalTypography

@Composable
fun SPProductDetailsNonFood(
    article: Article,
    supplier: Supplier?,
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // An empty ingredients string hides both the header and the text, so no empty section is
        // drawn.
        if (article.ingredients.isNotEmpty()) {
            SPProductSectionHeader(stringResource(id = R.string.sp_product_section_header_ingredients))
            Text(
                text = article.getFormattedIngredientsString(),
                style = LocalTypography.current.bodyLongText,
            )
        }

        article.originCounty?.let {
            SPProductSectionHeader(stringResource(id = R.string.sp_product_section_header_origin_country))
            SPProductSectionText(text = it)
        }

        article.productionCountry?.let {
            SPProductSectionHeader(stringResource(id = R.string.sp_product_section_header_production_country))
            SPProductSectionText(text = it)
        }

        // Shown even without a supplier: a null supplier, a null name, or a name that
        // takeIfNotBlank turns into null all produce the not-available string.
        SPProductSectionHeader(stringResource(id = R.string.sp_product_section_header_supplier))
        SPProductSectionText(
            text = supplier?.name?.takeIfNotBlank()
                ?: stringResource(id = R.string.not_available)
        )
        VerticalSpacer(height = 24.dp)
        SPProductDetailsFooter(supplier = supplier)
    }
}
