/*
 * Hosts the control-failed screen as this activity's themed Compose content, and the screen's
 * cancel button finishes this activity.
 */
package no.prinelor.bella.feature.scanandpay.control

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import no.prinelor.bella.ui.compose.bridging.setThemedContent

class SPControlFailedActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setThemedContent {
            SPControlFailedScreen()
        }
    }

    companion object
}
