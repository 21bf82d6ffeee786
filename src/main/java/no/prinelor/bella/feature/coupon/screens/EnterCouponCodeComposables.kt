/*
 * Two composable lambdas for the coupon-code entry screen: one fills a row with a QR-scan icon, a
 * gap and a label, the other draws the screen from a fixed sample state with callbacks that do
 * nothing.
 */
package no.prinelor.bella.feature.coupon.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import no.rema.bella.R
import no.prinelor.bella.feature.coupon.EnterCouponCodeViewState

internal val enterCouponCodeLambda1:
  @Composable() (RowScope.() -> Unit) =
    @Composable {
      // The icon has no content description, so the text label that follows carries the meaning.
      Icon(
        painter = painterResource(id = R.drawable.ic_scan_qr),
        contentDescription = null,
      )
      Spacer(Modifier.width(16.dp))
      Text(stringResource(id = R.string.scan_qr_code_button))
    }

internal val enterCouponCodeLambda2:
  @Composable() (() -> Unit) =
    @Composable {
      // The sample state sets both a code and an error while not busy.
      EnterCouponCodeScreen(viewState = EnterCouponCodeViewState(
        couponCode = "coupon",
        isBusy = false,
        error = "error"
      ), onCouponChange = {},
      submitCoupon = {},
      scanCoupon = {})
    }
