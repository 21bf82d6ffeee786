package no.prinelor.bella.feature.scanandpay.control

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import no.prinelor.bella.feature.scanandpay.dialogs.SPShoppingEnsureCancelTripDialog
import no.prinelor.bella.tools.extensions.observeEvent
import no.prinelor.bella.tools.extensions.observeForBackButton
import no.prinelor.bella.tools.extensions.observeForFragmentResultCode
import no.prinelor.bella.tools.extensions.replace
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import no.prinelor.bella.ui.compose.bridging.modal.MsgDialog

class SPControlAtRegisterActivity : AppCompatActivity() {
    companion object
    private val viewModel: SPControlAtRegisterViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.extras?.let {
            it.getString("CART_ID")?.let {
                setThemedContent {
                    ControlAtRegisterContent(cartId = it, viewModel = viewModel)
                }
                // The trip is cancelled only when the confirmation dialog reports RESULT_OK; any
                // other result keeps the screen open.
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
                        // Closing waits for this effect, so the screen stays open if cancelling
                        // fails.
                        SPControlAtRegisterViewEffect.TripCancelled -> {
                            finish()
                        }
                    }
                }
                // Back does not leave the screen directly; it asks for confirmation, and the
                // screen closes only after the trip is cancelled.
                observeForBackButton {
                    SPShoppingEnsureCancelTripDialog().show(supportFragmentManager)
                }
                // Returning here skips the finish() below, so the screen stays open only when a
                // CART_ID string was passed in the extras.
                return
            }
        }
        finish()
    }
}
