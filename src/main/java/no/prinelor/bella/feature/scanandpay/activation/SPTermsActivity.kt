package no.prinelor.bella.feature.scanandpay.activation

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier

import no.prinelor.bella.ui.compose.bridging.setThemedContent

class SPTermsActivity : AppCompatActivity() {

    /**
     * Shows HomeScreen across the whole window, wrapped in the app theme by setThemedContent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setThemedContent {
            HomeScreen(
                modifier = Modifier.fillMaxSize(),
                onContinueClicked = {}
            )
        }
    }

    companion object {
    }
}
