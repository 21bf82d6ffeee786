/*
 * Content slot for Coil's SubcomposeAsyncImage. The SubcomposeAsyncImageScope receiver supplies
 * the painter and its load state, so this can only be called from inside that composable's content
 * lambda.
 */
package no.prinelor.bella.feature.scanandpay.bottomSheets

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope
import no.rema.bella.R

// Shows the loaded image, or a placeholder until loading has succeeded.
@Composable
fun SubcomposeAsyncImageScope.SPFreeProductUpsellImage() {
    // Every state other than Success, including loading and error, falls through to the
    // placeholder, so a failed load keeps showing it.
    if (painter.state is AsyncImagePainter.State.Success) {
        // Only the loaded image gets 16dp padding. The placeholder fills its bounds unpadded.
        SubcomposeAsyncImageContent(Modifier.padding(16.dp))
    } else {
        Image(
            painter = painterResource(id = R.drawable.ic_placeholder_promotions),
            contentDescription = null,
            contentScale = ContentScale.FillBounds
        )
    }
}
