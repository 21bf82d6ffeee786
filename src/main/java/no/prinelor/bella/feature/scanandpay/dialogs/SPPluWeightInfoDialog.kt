/*
 * Shows a dialog that tells the shopper the PLU number to use for a weighed article, with the
 * article's name, its product image, a weight illustration and an OK button. SPPluWeightInfoDialog
 * keeps the article and PLU through the fragmentArgs delegate, and setContent hands them, with the
 * fragment's own dismiss, to the private composable that builds the layout. Callers should build
 * the dialog through newInstance, which sets both values before the dialog is shown and setContent
 * reads them.
 */
package no.prinelor.bella.feature.scanandpay.dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import no.rema.bella.R
import no.prinelor.bella.data.model.Article
import no.prinelor.bella.feature.scanandpay.shopping.compose.SPProductImage
import no.prinelor.bella.tools.delegates.fragmentArgs
import no.prinelor.bella.ui.compose.bridging.ComposeDialogFragment
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.component.VerticalSpacer
import no.prinelor.bella.ui.compose.theme.LocalTypography

class SPPluWeightInfoDialog : ComposeDialogFragment() {

    private var article by fragmentArgs<Article>()
    private var plu by fragmentArgs<String>()

    @Composable
    override fun setContent() {
        PluWeightInfoDialonContent(article, plu, ::dismiss)
    }

    companion object {
        /**
         * Assigning inside apply goes through the fragmentArgs delegates, so the values are set on
         * the new fragment before it is returned.
         */
        fun newInstance(article: Article, plu: String) = SPPluWeightInfoDialog().apply {
            this.article = article
            this.plu = plu
        }
    }
}

@Composable
private fun PluWeightInfoDialonContent(article: Article, plu: String, dismiss: () -> Unit) {
    // Everything is stacked in one column centred horizontally inside 24 dp of padding, with
    // VerticalSpacer calls setting fixed gaps between items.
    Column(
        modifier = Modifier
            .padding(24.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val typography = LocalTypography.current

        // The article name fills the header string's placeholder, so the title names the product
        // being weighed.
        Text(
            text = stringResource(id = R.string.spu_plu_weight_info_header, article.name),
            fontSize = 22.sp,
            textAlign = TextAlign.Center,
            style = typography.titlePrimary
        )
        VerticalSpacer(height = 8.dp)

        // The PLU string is passed through as given into the bold line.
        Text(
            text = stringResource(id = R.string.spu_plu_weight_info_plu_nummer, plu),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        VerticalSpacer(height = 8.dp)

        Text(
            text = stringResource(id = R.string.spu_plu_weight_info_subheader),
            textAlign = TextAlign.Center,
            style = typography.bodyLongText
        )
        VerticalSpacer(height = 24.dp)

        // The product image is 96 dp, the same width as the weight illustration below, so the two
        // line up above and below the arrow.
        SPProductImage(article.gtin, 96.dp)
        VerticalSpacer(height = 12.dp)

        // Back arrow turned to point down towards the illustration
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_back_blue),
            contentDescription = null,
            modifier = Modifier
                .rotate(270f)
                .size(16.dp),
            tint = Color.Black
        )
        VerticalSpacer(height = 16.dp)

        Image(
            painter = painterResource(id = R.drawable.ill_weight),
            contentDescription = null,
            modifier = Modifier
                .width(96.dp)
        )
        VerticalSpacer(height = 24.dp)

        // Pressing OK calls the fragment's dismiss, passed in as a reference from setContent.
        RemaButton(stringResource(id = R.string.ok), dismiss)
    }
}
