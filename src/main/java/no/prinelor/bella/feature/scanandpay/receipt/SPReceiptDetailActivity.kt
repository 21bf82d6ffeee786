package no.prinelor.bella.feature.scanandpay.receipt

import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import java.io.Serializable
import no.prinelor.bella.feature.scanandpay.data.SPReceipt
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SPReceiptDetailActivity : AppCompatActivity() {

    /**
     * Created lazily on first access. The `!!` throws if the extras or the "RECEIPT" entry are
     * missing, so this must not be touched before onCreate has checked the receipt.
     */
    val viewModel: SPReceiptDetailViewModel by viewModel {
        parametersOf(
            intent.extras?.let {
                when {
                    // On API 33+ the typed overload is used; it returns null rather than throwing
                    // when the stored value is not of the requested class.
                    SDK_INT >= TIRAMISU -> {
                        it.getSerializable(
                            "RECEIPT",
                            Serializable::class.java
                        )
                    }

                    else -> {
                        @Suppress("DEPRECATION")
                        it.getSerializable("RECEIPT")
                    }
                }
            }!!
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val receipt = intent.extras?.let {
            when {
                SDK_INT >= TIRAMISU -> {
                    it.getSerializable(
                        "RECEIPT",
                        SPReceipt::class.java
                    )
                }

                else -> {
                    @Suppress("DEPRECATION")
                    it.getSerializable("RECEIPT")
                }
            }
        }
        // Only a real SPReceipt reaches ReceiptScreen and so builds the view model; any other
        // value closes the screen.
        if (receipt is SPReceipt) {
            setThemedContent {
                ReceiptScreen(viewModel)
            }
        } else {
            finish()
        }
    }

    companion object
}
