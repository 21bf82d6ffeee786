/*
 * Supplies the cart row's preview and the image content shown while a product picture loads. The
 * preview builds one fixed item and passes a null article. The placeholder lambda checks the Coil
 * painter's state and shows the loaded image only on Success. Loading, error and empty states all
 * fall through to the bundled placeholder drawable, so the row never shows a blank slot.
 */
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
 * The total of 14.9 equals the price 14.9 times the quantity 1.0.
 */
@Suppress("ktlint:standard:max-line-length")
internal val Preview_SPShoppingCartItem = @Composable {
  // Fixed sample item so the row renders in preview without cart data; its events go nowhere.
  SPShoppingCartItem(
    item =
      Cart.Item(
        id = "F00D8C26-2EB6-409D-A4E1-C66556C737FE",
        product =
          Cart.Item.Product(
            barcode =
              Cart.Item.Product.Barcode(
                data = "1",
              ),
            description = "DENT CRUSH LICORICE 25G",
            price = 14.9,
          ),
        quantity = 1.0,
        total = 14.9,
      ),
    article = null,
    onViewEvent = {},
  )
}

private val ProductImagePlaceholder: @Composable SubcomposeAsyncImageScope.() -> Unit = {
  when (painter.state) {
    is AsyncImagePainter.State.Success -> SubcomposeAsyncImageContent()
    else -> {
      // The drawable is decorative, so it has no content description.
      Image(
        painter = painterResource(R.drawable.ic_placeholder_product_image),
        contentDescription = null,
      )
    }
  }
}
