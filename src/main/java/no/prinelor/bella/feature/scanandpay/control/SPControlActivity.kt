/*
 * Shows the control screen through setThemedContent and turns the view model's control event into
 * an activity result. A true value finishes with RESULT_OK, and false finishes with
 * Integer.MAX_VALUE. The back button is captured so it cannot close the screen early.
 */
package no.prinelor.bella.feature.scanandpay.control

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import no.prinelor.bella.tools.extensions.observe
import no.prinelor.bella.tools.extensions.observeForBackButton
import no.prinelor.bella.ui.compose.bridging.setThemedContent

class SPControlActivity : AppCompatActivity() {

    companion object

    private val viewModel: SPControlViewModel by viewModel()

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setThemedContent {
            SPControlScreen(
                model = viewModel
            )
        }

        // Null values are skipped, so the activity finishes only once the event carries true or
        // false.
        observe(this, viewModel._isControlSuccessEvent) {
            it?.let { control ->
                if (control) {
                    setResult(Activity.RESULT_OK)
                } else {
                    setResult(Integer.MAX_VALUE)
                }
                finish()
            }
        }

        observeForBackButton(this) {
            // Back press does nothing on this screen.
        }
    }
}
