package no.prinelor.bella.feature.consent

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import no.prinelor.bella.tools.extensions.observeEvent
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.ui.compose.bridging.modal.MsgDialog
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import org.koin.androidx.viewmodel.ext.android.viewModel

class ConsentsListActivity : AppCompatActivity() {

    private val viewModel: ConsentsListViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setThemedContent {
            ConsentContent(viewModel)
        }
        observeEvent(viewModel.errorEvent) { message: String ->
            val fragment = MsgDialog.newErrorInstance(message)
            fragment.show(supportFragmentManager)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not only once in onCreate, so the list reloads
        // after another screen or app has been on top.
        viewModel.update()
    }

    companion object
}
