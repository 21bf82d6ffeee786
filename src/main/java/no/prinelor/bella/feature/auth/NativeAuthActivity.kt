package no.prinelor.bella.feature.auth

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import no.prinelor.bella.ui.compose.bridging.setThemedContent

/**
 * Entry point for native auth; all of its UI is the Compose screen set below.
 */
class NativeAuthActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setThemedContent {
            ComposeNativeAuthActivity()
        }
    }

    companion object {}
}
