/*
 * Provides the Compose pieces of a product details bottom sheet: a pill-shaped allergen chip, bold
 * section headers, body text, and a footer that names the data source and offers a feedback
 * button. The footer reuses SPProductSectionText for its disclaimer and source lines, so changing
 * that style also changes the footer. Every function here is stateless and reads its colors and
 * typography from the current composition locals.
 */
package no.prinelor.bella.feature.scanandpay.bottomSheets.productdetails

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import no.rema.bella.R
import no.prinelor.bella.data.model.Article
import no.prinelor.bella.data.model.Supplier
import no.prinelor.bella.tools.extensions.capitalized
import no.prinelor.bella.tools.extensions.openLink
import no.prinelor.bella.tools.extensions.takeIfNotBlank
import no.prinelor.bella.ui.compose.component.HorizontalSpacer
import no.prinelor.bella.ui.compose.component.RemaSmallOutlinedButton
import no.prinelor.bella.ui.compose.component.VerticalSpacer
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography

@Composable
fun SPProductAllergen(allergen: Article.Variant.Allergen) {
    // RoundedCornerShape(50) is a percentage, so with the fixed 32dp height the ends become half
    // circles. Because padding comes after background, the 8dp sits inside the pill.
    Box(
        modifier = Modifier
            .height(32.dp)
            .wrapContentWidth()
            .background(
                color = LocalColors.current.ill.backgroundPrimary,
                shape = RoundedCornerShape(50)
            )
            .padding(horizontal = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is optional. When drawableRes is null, both the image and its spacer are
            // skipped, so the label is not pushed right by an empty gap.
            allergen.type.drawableRes?.let {
                Image(
                    painter = painterResource(id = it),
                    contentDescription = null
                )
                HorizontalSpacer(4.dp)
            }

            // The type's name is lowercased before capitalized() is applied, so the label does not
            // depend on how the name itself is cased.
            Text(text = allergen.type.name.lowercase().capitalized())
        }
    }
}

@Composable
fun SPProductDetailsFooter(supplier: Supplier?) {
    // The context is read here during composition because the onClick lambda below is not
    // composable and cannot read LocalContext itself.
    val context = LocalContext.current
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SPProductSectionText(text = stringResource(id = R.string.sp_product_preservation_data_disclaimer))
        VerticalSpacer(24.dp)
        // The supplier's name is used when takeIfNotBlank returns a value. A null supplier, a null
        // name or a blank name all fall back to the default supplier string.
        SPProductSectionText(
            text = stringResource(
                id = R.string.sp_product_preservation_data_source_template,
                supplier?.name?.takeIfNotBlank()
                    ?: stringResource(id = R.string.sp_product_default_supplier)
            )
        )
        VerticalSpacer(24.dp)
        // clip comes before background so the fill follows the 8dp rounded corners, and padding
        // comes after it so the 16dp is inner spacing.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(LocalColors.current.ill.backgroundPrimary)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.sp_product_feedback_hint),
                fontWeight = FontWeight.Bold
            )
            // Tapping the button opens the feedback form through openLink on the captured context.
            RemaSmallOutlinedButton(
                text = stringResource(id = R.string.give_feedback),
                onClick = {
                    context.openLink("https://forms.office.com/Pages/ResponsePage.aspx?id=FEEDBACK_FORM_ID_PLACEHOLDER")
                }
            )
        }
    }
}

@Composable
fun SPProductSectionHeader(text: String) {
    // The 24dp top padding and 8dp bottom padding separate each section from the content above it
    // and tie the header to the text below it.
    Text(
        text = text,
        modifier = Modifier
            .padding(top = 24.dp, bottom = 8.dp),
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Start
    )
}

@Composable
fun SPProductSectionText(
    text: String
) {
    Text(
        text = text,
        textAlign = TextAlign.Start,
        style = LocalTypography.current.bodyLongText
    )
}
