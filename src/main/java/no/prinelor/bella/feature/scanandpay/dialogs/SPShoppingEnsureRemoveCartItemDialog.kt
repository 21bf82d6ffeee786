/*
 * Asks the user to confirm removing one cart item and reports their answer to the caller. The
 * caller assigns item before showing the dialog. onCreateView builds a Compose surface with a
 * message and two buttons. Each button sends the item and a boolean through setFragmentResult,
 * then dismisses the dialog. onViewCreated clears the window background and turns off cancelling,
 * so the user has to answer through a button.
 */
package no.prinelor.bella.feature.scanandpay.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import no.rema.bella.R
import no.prinelor.bella.feature.scanandpay.data.Cart
import no.prinelor.bella.tools.delegates.fragmentArgs
import no.prinelor.bella.tools.extensions.setFragmentResult
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import no.prinelor.bella.ui.compose.component.RemaSmallButtonText
import no.prinelor.bella.ui.compose.component.RemaSmallButtonTextDestructive
import no.prinelor.bella.ui.compose.theme.LocalShapes
import no.prinelor.bella.ui.compose.theme.LocalTypography

class SPShoppingEnsureRemoveCartItemDialog : DialogFragment() {

  companion object {
    const val TAG = "SPShoppingEnsureRemoveCartItemDialog"
  }

  /**
   * Read by setResult when a button is clicked, so it must be assigned before the dialog is shown.
   */
  var item: Cart.Item by fragmentArgs()

  // Reports the cart item together with the user's choice back to the caller.
  private fun setResult(removalConfirmed: Boolean) {
    // A listener has to read the result with these same literal keys, "CART_ITEM_KEY" and
    // "REMOVAL_CONFIRMATION_KEY". Cancel sends false and the destructive action sends true.
    setFragmentResult(bundleOf("CART_ITEM_KEY" to item, "REMOVAL_CONFIRMATION_KEY" to removalConfirmed))
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
  ): View =
      setThemedContent {
        Surface(shape = LocalShapes.current.dialog) {
          Column(modifier = Modifier.padding(24.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = stringResource(id = R.string.sp_shopping_cart_ensure_remove_dialog_msg),
                style = LocalTypography.current.titlePrimaryDark,
                textAlign = TextAlign.Left
            )
            Spacer(modifier = Modifier.height(32.dp))
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
              // This weighted spacer takes all the leftover width in the row, which pushes both
              // buttons to the right edge even though the row uses Arrangement.Start.
              Spacer(modifier = Modifier.weight(weight = 1f))
              // The result is set before dismiss, so it is sent before the dialog closes.
              RemaSmallButtonText(text = stringResource(id = R.string.cancel), onClick = {
                setResult(false)
                dismiss()
              })
              Spacer(modifier = Modifier.width(24.dp))
              RemaSmallButtonTextDestructive(
                  text = stringResource(id = R.string.sp_shopping_cart_ensure_remove_dialog_action),
                  onClick = {
                    setResult(true)
                    dismiss()
                  })
            }
          }
        }
      }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // With a transparent window background, the Surface's dialog shape shows instead of the
    // default rectangular window background.
    dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    // A back press or a tap outside no longer closes the dialog, so it ends through one of the two
    // buttons, and each of them sends a result.
    isCancelable = false
  }
}
