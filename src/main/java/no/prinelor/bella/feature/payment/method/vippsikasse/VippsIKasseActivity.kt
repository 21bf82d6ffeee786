package no.prinelor.bella.feature.payment.method.vippsikasse

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import no.prinelor.bella.ui.compose.bridging.setThemedContent

class VippsIKasseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing intent, missing extra or absent key all fall back to false. The caller must
        // use this exact key string to ask for the disconnect flow.
        val disconnect = intent?.extras?.getBoolean("DISCONNECT_VIPPS_I_KASSE") ?: false
        setThemedContent {
           VippsIKasseContent(disconnect = disconnect)
        }
    }

    companion object
}
