package no.prinelor.bella.feature.scanandpay.activation

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import no.prinelor.bella.ui.compose.bridging.setThemedContent

class SPOnboardingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The whole screen is drawn in Compose, wrapped in the app theme by setThemedContent.
        setThemedContent { SPOnboardingActivityContent() }
    }


    companion object
}
