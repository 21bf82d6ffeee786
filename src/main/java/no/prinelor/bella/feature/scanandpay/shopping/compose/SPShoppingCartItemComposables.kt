package no.prinelor.bella.feature.scanandpay.shopping.compose

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope
import no.rema.bella.R
import no.prinelor.bella.feature.scanandpay.data.Cart

/**
 * Suppresses the line-length rule for the long sample values in this preview.
 */
@Suppress("ktlint:standard:max-line-length")
internal val Preview_SPShoppingCartItem = @Composable {
  // Fixed sample item so the row renders in preview without cart data; no overlay is drawn and
  // long-press does nothing.
  SPShoppingCartItem(
    item =
      Cart.Item(
        uid = "F00D8C26-2EB6-409D-A4E1-C66556C737FE",
        gross = 14.9,
        netNet = 0,
        product =
          Cart.Item.Product(
            barcode =
              Cart.Item.Product.Barcode(
                gtin = "1",
                instanceCount = 0,
              ),
            categories = emptyList(),
            name = "DENT CRUSH LICORICE 25G",
            pricePerUnit = 14.9,
            binType = null,
            quantity = 1.0,
            netContentQuantity = 1,
            preWeighted = false,
            inPromotion = 0,
            isVegetarian = false,
          ),
        goodsQuantity = 1.0,
        coupons = emptyList(),
        alcoholBagRequired = emptyList(),
      ),
    snapshotOverlay = null,
    onClickLongPress = {},
  )
}

/**
 * Real content is shown only once loading succeeds; loading, error and empty states all show the
 * static placeholder.
 */
private val ProductImagePlaceholder: @Composable SubcomposeAsyncImageScope.() -> Unit = {
  when (painter.state) {
    is AsyncImagePainter.State.Success -> SubcomposeAsyncImageContent()
    else -> {
      Image(
        painter = painterResource(R.drawable.ic_placeholder_product_image),
        contentDescription = null,
      )
    }
  }
}
