/*
 * Shows a bottom sheet with an article's product image, an error badge, a title containing the
 * article's name, a fixed label and an OK button. The article is stored through the fragmentArgs
 * delegate, and newInstance fills it before the sheet is shown. setContent then reads the
 * article's gtin and name while composing. The button only closes the sheet.
 */
package no.prinelor.bella.feature.scanandpay.bottomSheets.redalert

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import no.prinelor.bella.data.model.Article
import no.prinelor.bella.feature.scanandpay.shopping.compose.SPProductImage
import no.prinelor.bella.tools.delegates.fragmentArgs
import no.prinelor.bella.ui.compose.bridging.ComposeBottomSheetDialogFragment
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.component.VerticalSpacer
import no.prinelor.bella.ui.compose.theme.LocalTypography
import no.rema.bella.R

class SPAddProductRedAlertBottomSheet: ComposeBottomSheetDialogFragment() {

    /**
     * Only newInstance sets this, and setContent reads its gtin and name, so create the sheet
     * through newInstance and not the bare constructor.
     */
    private var article by fragmentArgs<Article>()

    @Composable
    override fun setContent() {
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VerticalSpacer(24.dp)
            // Product image with an error badge overlaid at the top centre
            Box(contentAlignment = Alignment.TopCenter) {
                // The 24dp top padding moves the 128dp image down beneath the 42dp badge, which is
                // pinned to the top centre, so the badge overlaps the image's upper edge by 18dp.
                Box(modifier = Modifier.padding(top = 24.dp)) {
                    SPProductImage(gtin = article.gtin, size = 128.dp)
                }
                Image(
                    painter = painterResource(id = R.drawable.ic_error),
                    contentDescription = null,
                    modifier = Modifier.size(42.dp)

                )
            }
            VerticalSpacer(24.dp)
            Text(
                text = stringResource(id = R.string.sp_red_alert_add_product_title, article.name),
                textAlign = TextAlign.Center,
                style = LocalTypography.current.material.h4
            )
            VerticalSpacer(8.dp)
            Text(
                text = stringResource(id = R.string.sp_red_alert_add_product_label),
                textAlign = TextAlign.Center
            )
            VerticalSpacer(32.dp)
            // Dismissing is the only effect, and no result goes back to the caller.
            RemaButton(text = stringResource(id = R.string.ok), onClick = {
                dismiss()
            })
        }
    }

    companion object {
        /**
         * Builds the sheet and assigns the article in one step, before the fragment is shown.
         */
        fun newInstance(article: Article): SPAddProductRedAlertBottomSheet {
            return SPAddProductRedAlertBottomSheet().apply {
                this.article = article
            }
        }
    }
}
