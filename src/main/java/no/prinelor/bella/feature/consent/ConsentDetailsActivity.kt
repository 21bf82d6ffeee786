package no.prinelor.bella.feature.consent

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import no.prinelor.bella.data.model.Consent
import no.prinelor.bella.tools.delegates.ActivityIntentArgDelegate
import no.prinelor.bella.tools.extensions.observeEvent
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.ui.compose.bridging.modal.MsgDialog
import no.prinelor.bella.ui.compose.bridging.setThemedContent

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ConsentDetailsActivity : AppCompatActivity() {
    companion object {
        private const val ConsentExtraKey = "CONSENT"

        @JvmStatic
        fun getIntent(context: Context, consent: Consent): Intent {
            return Intent(context, ConsentDetailsActivity::class.java).apply {
                putExtra(ConsentExtraKey, consent)
            }
        }
    }

    /**
     * Read from the intent extra written by getIntent under the same key, so this activity must be
     * started through getIntent.
     */
    private val consent: Consent by ActivityIntentArgDelegate<Consent>(ConsentExtraKey, null)
    /**
     * The view model receives this consent as its constructor argument, which seeds its child
     * list.
     */
    private val viewModel: ConsentDetailViewModel by viewModel { parametersOf(consent) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setThemedContent { ConsentDetailContent(consent, viewModel) }

        // Any emitted effect opens the error dialog, because the handler ignores which effect
        // arrived.
        observeEvent(viewModel._viewEffect) {
            MsgDialog.newErrorInstance().show(supportFragmentManager)
        }
    }
}
