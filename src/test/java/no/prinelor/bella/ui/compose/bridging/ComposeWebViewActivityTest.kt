/*
 * Launches ComposeWebViewActivity with a TITLE and a URL extra, then checks that the Compose tree
 * shows the title and that the WebView inside the window was asked to load the URL.
 */
package no.prinelor.bella.ui.compose.bridging

import android.content.Intent
import android.webkit.WebView
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// These classes are tested on their own: the plain Application, without the app's start.
@Config(application = android.app.Application::class)
class ComposeWebViewActivityTest {

    /**
     * An empty rule starts no activity itself; ActivityScenario launches one below, and the rule
     * still finds its Compose content.
     */
    @get:Rule
    val composeRule = createEmptyComposeRule()

    @Test
    fun showsTheTitleAndLoadsTheUrlOfItsIntent() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ComposeWebViewActivity::class.java)
            .putExtra("TITLE", "Vilkår")
            .putExtra("URL", "http://127.0.0.1/vilkar")
        ActivityScenario.launch<ComposeWebViewActivity>(intent).use { scenario ->
            composeRule.onNodeWithText("Vilkår").assertExists()
            scenario.onActivity { activity ->
                val webView = findWebView(activity.window.decorView)!!
                // The shadow records the URL handed to loadUrl; nothing is fetched.
                assertEquals("http://127.0.0.1/vilkar", shadowOf(webView).lastLoadedUrl)
            }
        }
    }

    /**
     * Searches the view tree depth-first in child order and returns the first WebView found, or
     * null when there is none.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }
}
