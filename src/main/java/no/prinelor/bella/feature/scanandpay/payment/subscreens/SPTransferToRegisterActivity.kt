package no.prinelor.bella.feature.scanandpay.payment.subscreens

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import no.prinelor.bella.ui.compose.bridging.setThemedContent

class SPTransferToRegisterActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setThemedContent {
            // The cart id extra is required: starting this screen without it throws on the !!
            // assertion.
            TransferToRegisterContent(
                intent.getStringExtra(CART_ID)!!
            )
        }
    }

    companion object {
        private const val CART_ID = "CART_ID"
    }
}
