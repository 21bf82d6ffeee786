/*
 * Renders a screen that shows the shopping cart's id through SPCartQrCode, with a title, a
 * subtitle and a cancel button. The activity reads the cart id from its launch extras and finishes
 * at once if it is missing. Back presses open a confirm-cancel dialog, and an OK result from that
 * dialog asks the view model to cancel the trip. The view model's effects either show an error
 * dialog or close the screen. The composable watches the view model's transferred flag and opens
 * the main activity once it fires.
 */
package no.prinelor.bella.feature.scanandpay.control

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import no.prinelor.bella.feature.main.MainActivity
import no.prinelor.bella.feature.scanandpay.dialogs.SPShoppingEnsureCancelTripDialog
import no.prinelor.bella.feature.scanandpay.payment.subscreens.SPCartQrCode
import no.prinelor.bella.tools.extensions.activity
import no.prinelor.bella.tools.extensions.observeEvent
import no.prinelor.bella.tools.extensions.observeForBackButton
import no.prinelor.bella.tools.extensions.observeForFragmentResultCode
import no.prinelor.bella.tools.extensions.replace
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.ui.compose.bridging.modal.MsgDialog
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import no.prinelor.bella.ui.compose.component.RemaSmallButtonText
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography
import no.prinelor.bella.ui.compose.tools.LaunchedIfEffect
import no.prinelor.bella.ui.compose.tools.dimenAttribute
import no.rema.bella.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class SPControlAtRegisterActivity : AppCompatActivity() {
    companion object
    /**
     * Koin supplies the view model, so the composable and the activity's observers share one
     * instance and its state.
     */
    private val viewModel: SPControlAtRegisterViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both the extras and the "CART_ID" string must be non-null before any content or observer
        // is set up.
        intent.extras?.let {
            it.getString("CART_ID")?.let {
                setThemedContent {
                    ControlAtRegisterContent(cartId = it, viewModel = viewModel)
                }
                // Only RESULT_OK cancels the trip; any other result code from the dialog leaves it
                // running.
                observeForFragmentResultCode(SPShoppingEnsureCancelTripDialog.TAG) { resultCode ->
                    if (resultCode == RESULT_OK) {
                        viewModel.cancelShoppingTrip()
                    }
                }
                observeEvent(viewModel.effect) {
                    when (it) {
                        SPControlAtRegisterViewEffect.Error -> {
                            MsgDialog.newErrorInstance().replace(supportFragmentManager)
                        }
                        SPControlAtRegisterViewEffect.TripCancelled -> {
                            // The trip is already cancelled at this point, so the screen simply
                            // closes.
                            finish()
                        }
                    }
                }
                // Back is routed to the confirm dialog rather than closing the screen directly, so
                // leaving always goes through that confirmation.
                observeForBackButton {
                    SPShoppingEnsureCancelTripDialog().show(supportFragmentManager)
                }
                // Returning here skips the finish below, which only runs when the cart id is
                // missing.
                return
            }
        }
        finish()
    }
}

@Composable
fun ControlAtRegisterContent(
    cartId: String,
    viewModel: SPControlAtRegisterViewModel
) {
    val context = LocalContext.current

    // Return to the overview once the cart has been transferred to the register
    LaunchedIfEffect(viewModel.isTransferred) {
        // The destination is passed as the string "OverviewFragment", which MainActivity.newIntent
        // receives as its second argument.
        context.startActivity(MainActivity.newIntent(context, "OverviewFragment"))
    }

    // The pending layout is shown unconditionally; the transfer itself is handled only by the
    // effect above.
    ControlAtRegisterPendingContent(cartId)
}

@Composable
fun ControlAtRegisterPendingContent(cartId: String) {
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .background(LocalColors.current.backgroundSurface, RectangleShape)
            .fillMaxSize()
            .verticalScroll(state = rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The row takes its height from the theme's actionBarSize attribute, so it lines up like a
        // toolbar.
        Row(
            modifier = Modifier
                .height(dimenAttribute(R.attr.actionBarSize))
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            RemaSmallButtonText(text = stringResource(id = R.string.cancel), {
                // The cancel button calls onBackPressed, so it follows the same path as the
                // hardware back button. If no activity is found, the click does nothing.
                context.activity?.onBackPressed()
            })
        }
        // Weighted children share whatever height the column gives them in proportion to their
        // weights. This spacer takes 2 of the 12 shares, and the spacer at the bottom takes 10.
        Spacer(Modifier.weight(2f))
        // The cart id goes straight into SPCartQrCode, which renders it.
        SPCartQrCode(cartId)
        Spacer(modifier = Modifier.height(24.dp))

        Text(
            stringResource(R.string.sp_control_at_register_title),
            modifier = Modifier.padding(horizontal = 24.dp),
            textAlign = TextAlign.Center,
            style = LocalTypography.current.material.h4
        )

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            stringResource(R.string.sp_control_at_register_subtitle),
            modifier = Modifier.padding(horizontal = 24.dp),
            textAlign = TextAlign.Center
        )

        // The larger weight here pushes the QR code and text block toward the top of the free
        // space.
        Spacer(Modifier.weight(10f))
    }
}
