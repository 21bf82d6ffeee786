/*
 * Renders the nutrition section of a product details sheet from an article's main variant.
 * SPProductDetailsFoodNutrition reads that variant once and builds a header from its measurement
 * basis. It then fills a fixed list of eleven nutrients so that every later lookup by type finds
 * an entry, and passes groups of them to the energy, fat, carbohydrate and single-nutrient blocks.
 * Each block wraps its rows in SPNutrientContainer for the padded colored background, and each row
 * is an SPNutrientLine with the name and value at opposite ends. Block backgrounds alternate
 * between two theme colors down the list, and the supplier footer closes the section.
 */
package no.prinelor.bella.feature.scanandpay.bottomSheets.productdetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import no.rema.bella.R
import no.prinelor.bella.data.model.Article
import no.prinelor.bella.data.model.Supplier
import no.prinelor.bella.tools.extensions.capitalized
import no.prinelor.bella.ui.compose.component.Padding
import no.prinelor.bella.ui.compose.component.VerticalSpacer
import no.prinelor.bella.ui.compose.theme.LocalColors
import kotlin.math.roundToInt

/**
 * Shared frame for every nutrient block. The background modifier comes before padding, so the
 * color also fills the 24dp horizontal and 16dp vertical inset around the content rather than only
 * the area behind it.
 */
@Composable
fun SPNutrientContainer(backgroundColor: Color, content: @Composable () -> Unit) {
    Box(
        Modifier
            .background(color = backgroundColor, shape = RectangleShape)
            .padding(horizontal = 24.dp, vertical = 16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}

/**
 * Builds the whole nutrition panel for one article; the supplier is only forwarded to the footer
 * and may be null.
 */
@Composable
fun SPProductDetailsFoodNutrition(
    article: Article,
    supplier: Supplier?,
) {
    // Every nutrient, the measurement basis and the declaration code below come from this one
    // variant; other variants of the article are not shown.
    val mainVariant = article.mainVariant()

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Padding(vertical = 24.dp) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // Replaces each "gram" with "g", so "100 gram" becomes "100 g"; the match is
                // case-sensitive. When the variant has no measurement basis, the default header
                // text from resources is used instead.
                val measurementBy = mainVariant.measurementBy
                    ?.replace("gram", "g")
                    ?: stringResource(id = R.string.sp_product_section_header_nutrients_default)
                SPProductSectionHeader(
                    text = stringResource(
                        R.string.sp_product_section_header_nutrients_template,
                        measurementBy
                    )
                )
                // When the declaration code is null, neither the text nor its 8dp spacer is
                // emitted, so the header block shrinks.
                mainVariant
                    .nutritionalDeclarationCode
                    ?.lowercase()
                    ?.capitalized()
                    ?.let {
                        SPProductSectionText(text = it)
                        VerticalSpacer(height = 8.dp)
                    }
            }
        }

        val dataKJ = mainVariant.nutrients.firstOrNull { it.type == Article.Variant.Nutrient.Type.ENERKJ }
        val dataKcal = mainVariant.nutrients.firstOrNull { it.type == Article.Variant.Nutrient.Type.ENERKCAL }
        // A missing energy value is derived from the other unit (1 kcal = 4.184 kJ); other missing nutrients show as 0 g.
        val nutritions = listOf(
            dataKJ ?: Article.Variant.Nutrient(
                type = Article.Variant.Nutrient.Type.ENERKJ,
                value = dataKcal?.let { buildString { append((it.value.toDouble() * 4.184).roundToInt()) } } ?: "0",
                unit = Article.Variant.Nutrient.UnitOfMeasure.KJ
            ),
            dataKcal ?: Article.Variant.Nutrient(
                type = Article.Variant.Nutrient.Type.ENERKCAL,
                value = dataKJ?.let { buildString { append((it.value.toDouble() / 4.184).roundToInt()) } } ?: "0",
                unit = Article.Variant.Nutrient.UnitOfMeasure.KCAL
            ),
            mainVariant.nutrients.firstOrNull { it.type == Article.Variant.Nutrient.Type.FAT } ?: Article.Variant.Nutrient(
                Article.Variant.Nutrient.Type.FAT,
                "0",
                Article.Variant.Nutrient.UnitOfMeasure.G
            ),
            mainVariant.nutrients.firstOrNull { it.type == Article.Variant.Nutrient.Type.FASAT } ?: Article.Variant.Nutrient(
                Article.Variant.Nutrient.Type.FASAT,
                "0",
                Article.Variant.Nutrient.UnitOfMeasure.G
            ),
            mainVariant.nutrients.firstOrNull { it.type == Article.Variant.Nutrient.Type.FAMSF } ?: Article.Variant.Nutrient(
                Article.Variant.Nutrient.Type.FAMSF,
                "0",
                Article.Variant.Nutrient.UnitOfMeasure.G
            ),
            mainVariant.nutrients.firstOrNull { it.type == Article.Variant.Nutrient.Type.FAPUF } ?: Article.Variant.Nutrient(
                Article.Variant.Nutrient.Type.FAPUF,
                "0",
                Article.Variant.Nutrient.UnitOfMeasure.G
            ),
            mainVariant.nutrients.firstOrNull { it.type == Article.Variant.Nutrient.Type.CHOCSM } ?: Article.Variant.Nutrient(
                Article.Variant.Nutrient.Type.CHOCSM,
                "0",
                Article.Variant.Nutrient.UnitOfMeasure.G
            ),
            mainVariant.nutrients.firstOrNull { it.type == Article.Variant.Nutrient.Type.SUGAR } ?: Article.Variant.Nutrient(
                Article.Variant.Nutrient.Type.SUGAR,
                "0",
                Article.Variant.Nutrient.UnitOfMeasure.G
            ),
            mainVariant.nutrients.firstOrNull { it.type == Article.Variant.Nutrient.Type.FIB } ?: Article.Variant.Nutrient(
                Article.Variant.Nutrient.Type.FIB,
                "0",
                Article.Variant.Nutrient.UnitOfMeasure.G
            ),
            mainVariant.nutrients.firstOrNull { it.type == Article.Variant.Nutrient.Type.PROA } ?: Article.Variant.Nutrient(
                Article.Variant.Nutrient.Type.PROA,
                "0",
                Article.Variant.Nutrient.UnitOfMeasure.G
            ),
            mainVariant.nutrients.firstOrNull { it.type == Article.Variant.Nutrient.Type.NACL } ?: Article.Variant.Nutrient(
                Article.Variant.Nutrient.Type.NACL,
                "0",
                Article.Variant.Nutrient.UnitOfMeasure.G
            )
        )

        // These first lookups cannot throw, because the list above holds exactly one entry for
        // each of the eleven types, either found by that type or built with it. The block order
        // here fixes the on-screen order.
        SPProductNutrientEnergy(
            kj = nutritions.first { it.type == Article.Variant.Nutrient.Type.ENERKJ },
            kcal = nutritions.first { it.type == Article.Variant.Nutrient.Type.ENERKCAL },
            backgroundColor = LocalColors.current.backgroundSurface
        )
        // The fat block takes its total and three subtypes together so that they render inside one
        // shared background.
        SPProductNutrientFat(
            fat = nutritions.first { it.type == Article.Variant.Nutrient.Type.FAT },
            fasat = nutritions.first { it.type == Article.Variant.Nutrient.Type.FASAT },
            famsf = nutritions.first { it.type == Article.Variant.Nutrient.Type.FAMSF },
            fapuf = nutritions.first { it.type == Article.Variant.Nutrient.Type.FAPUF },
            backgroundColor = LocalColors.current.ill.backgroundPrimary
        )
        SPProductNutrientCarbs(
            chocsm = nutritions.first { it.type == Article.Variant.Nutrient.Type.CHOCSM },
            sugar = nutritions.first { it.type == Article.Variant.Nutrient.Type.SUGAR },
            backgroundColor = LocalColors.current.backgroundSurface,
        )
        // Fibre, protein and salt each get their own single-row block; their backgrounds continue
        // the alternation started by the energy block.
        SPProductNutrient(
            name = stringResource(R.string.sp_product_nutrient_fib),
            value = nutritions.first { it.type == Article.Variant.Nutrient.Type.FIB }
                .getUserVisibleValueWithUnit(),
            backgroundColor = LocalColors.current.ill.backgroundPrimary
        )
        SPProductNutrient(
            name = stringResource(R.string.sp_product_nutrient_proa),
            value = nutritions.first { it.type == Article.Variant.Nutrient.Type.PROA }
                .getUserVisibleValueWithUnit(),
            backgroundColor = LocalColors.current.backgroundSurface,
        )
        SPProductNutrient(
            name = stringResource(R.string.sp_product_nutrient_nacl),
            value = nutritions.first { it.type == Article.Variant.Nutrient.Type.NACL }
                .getUserVisibleValueWithUnit(),
            backgroundColor = LocalColors.current.ill.backgroundPrimary
        )

        // Adds a 24dp gap before the footer on top of the footer's own 24dp vertical padding.
        VerticalSpacer(height = 24.dp)
        Padding(vertical = 24.dp) {
            SPProductDetailsFooter(supplier = supplier)
        }
    }
}

/**
 * Single-row nutrient block. It takes an already formatted value string, so the caller decides the
 * unit text.
 */
@Composable
fun SPProductNutrient(name: String, value: String, backgroundColor: Color) {
    SPNutrientContainer(backgroundColor) { SPNutrientLine(name, value) }
}

/**
 * Carbohydrate total followed by an indented, italic sugar sub-row, both in one container with
 * 12dp between rows.
 */
@Composable
fun SPProductNutrientCarbs(
    chocsm: Article.Variant.Nutrient,
    sugar: Article.Variant.Nutrient,
    backgroundColor: Color
) {
    SPNutrientContainer(backgroundColor) {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            SPNutrientLine(stringResource(R.string.sp_product_nutrient_chocms), chocsm.getUserVisibleValueWithUnit())
            // The whole label is lowercased after concatenation, so the "whereof" word and the
            // sugar name both end up lowercase. The three spaces and dash indent the row visually
            // as a sub-item.
            val sugarName = ("   - " +
                    stringResource(R.string.whereof) +
                    " " +
                    stringResource(R.string.sp_product_nutrient_sugar)).lowercase()
            SPNutrientLine(sugarName, sugar.getUserVisibleValueWithUnit(), FontStyle.Italic)
        }
    }
}

/**
 * Energy is shown as one row whose value joins both units, for example "1046 kJ / 250 kcal",
 * assuming getUserVisibleValueWithUnit appends the unit text.
 */
@Composable
fun SPProductNutrientEnergy(
    kj: Article.Variant.Nutrient,
    kcal: Article.Variant.Nutrient,
    backgroundColor: Color
) {
    SPNutrientContainer(backgroundColor) {
        SPNutrientLine(
            stringResource(R.string.sp_product_nutrient_ener),
            kj.getUserVisibleValueWithUnit() + " / " + kcal.getUserVisibleValueWithUnit()
        )
    }
}

/**
 * Total fat followed by a separate "whereof" line and three italic, indented sub-rows for the fat
 * subtypes, spaced 12dp apart.
 */
@Composable
fun SPProductNutrientFat(
    fat: Article.Variant.Nutrient,
    fasat: Article.Variant.Nutrient,
    famsf: Article.Variant.Nutrient,
    fapuf: Article.Variant.Nutrient,
    backgroundColor: Color,
) {
    SPNutrientContainer(backgroundColor) {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            SPNutrientLine(stringResource(R.string.sp_product_nutrient_fat), fat.getUserVisibleValueWithUnit())
            // Unlike the carbohydrate block, "whereof" appears here as its own plain line above
            // the sub-rows instead of being prefixed to each label. It is not lowercased.
            Text(text = stringResource(R.string.whereof))
            // Only the resource name is lowercased; the indent prefix is added afterwards and is
            // unaffected.
            val fatsatName = "   - " +
                    stringResource(R.string.sp_product_nutrient_fatsat)
                        .lowercase()
            SPNutrientLine(fatsatName, fasat.getUserVisibleValueWithUnit(), FontStyle.Italic)

            val famsfName = "   - " +
                    stringResource(R.string.sp_product_nutrient_famsf)
                        .lowercase()
            SPNutrientLine(famsfName, famsf.getUserVisibleValueWithUnit(), FontStyle.Italic)

            val fatpufName = "   - " +
                    stringResource(R.string.sp_product_nutrient_fatpuf)
                        .lowercase()
            SPNutrientLine(fatpufName, fapuf.getUserVisibleValueWithUnit(), FontStyle.Italic)
        }
    }
}

/**
 * One labeled value row. Passing null for fontStyle leaves Text with its default style, which is
 * how the top-level rows stay upright while sub-rows pass Italic.
 */
@Composable
private fun SPNutrientLine(name: String, value: String, fontStyle: FontStyle? = null) {
    // Full width plus SpaceBetween pushes the name to the start edge and the value to the end
    // edge, so values line up on the right across all blocks.
    Row(
        modifier = Modifier.fillMaxWidth(1f),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = name, fontStyle = fontStyle)
        Text(text = value, fontStyle = fontStyle)
    }
}
