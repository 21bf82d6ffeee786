package no.prinelor.bella.ui.compose.bridging

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.ui.Modifier
import no.prinelor.bella.tools.delegates.ActivityIntentArgDelegate
import no.prinelor.bella.ui.compose.component.RemaTopAppBarActivity

/**
 * An activity that fetches and will render it's content as an Html web page.
 * Use the provided intent to specify the url to fetch. If you also specify a title, that will
 * appear in the top bar.
 */
class ComposeWebViewActivity : AppCompatActivity() {

    /**
     * Declared empty; it gives a receiver for extensions written as
     * ComposeWebViewActivity.Companion members.
     */
    companion object;

    /**
     * "TITLE" and "URL" must match the extra keys on the launching intent. A missing extra yields
     * null, which reaches the top bar and web view unchanged.
     */
    private val title: String? by ActivityIntentArgDelegate(key = "TITLE", defaultValue = null)
    private val url: String? by ActivityIntentArgDelegate(key = "URL", defaultValue = null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setThemedContent {
            Scaffold(
                topBar = { RemaTopAppBarActivity(title = title) },
                content = { paddingValues ->
                    ComposeWebView(modifier = Modifier.padding(paddingValues), url = url)
                }
            )
        }
    }
}
