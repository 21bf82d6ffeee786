/*
 * Shows a progress screen once an OAuth flow completes, waits for the view model to report that
 * data is synced, and then hands over to MainActivity. It forwards the optional "bellaTabToOpen"
 * extra and the incoming intent's data URI, then finishes itself.
 */
package no.prinelor.bella.feature.main.welcome.oathcomplete

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBindings
import no.rema.bella.R
import no.prinelor.bella.feature.main.MainActivity
import no.prinelor.bella.tools.extensions.observe
import org.koin.androidx.viewmodel.ext.android.viewModel

class OAuthCompleteActivity : AppCompatActivity() {

    private val oAuthCompleteViewModel: OAuthCompleteViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val content = layoutInflater.inflate(R.layout.activity_oauth_complete, null, false)
        // The layout must contain the progress bar
        if (ViewBindings.findChildViewById<ProgressBar>(content, R.id.progress_bar) == null) {
            val resourceName = content.resources.getResourceName(R.id.progress_bar)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        // The cast requires the layout root to be a FrameLayout; any other root throws
        // ClassCastException.
        setContentView(content as FrameLayout)

        // Only a true value navigates; a false emission leaves the progress screen showing.
        observe(oAuthCompleteViewModel._dataSynced) {
            if (it) {
                val singleTabToOpen = intent.getStringExtra("bellaTabToOpen")
                // The local intent shadows the activity's own, so getIntent() is needed to copy
                // the incoming data URI.
                val intent: Intent = MainActivity.newIntent(this, singleTabToOpen).apply { data = getIntent()?.data }
                startActivity(intent)
                // Fades the next screen in with no exit animation, and finish removes this screen
                // from the back stack.
                overridePendingTransition(android.R.anim.fade_in, 0)
                finish()
            }
        }
    }

    companion object
}
