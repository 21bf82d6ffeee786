/*
 * Starts signed in and reads the member barcode number from home and from its sheet. It then
 * checks the same number on a widget created through Robolectric's AppWidgetManager shadow. Last,
 * it flips the Compose switch found by searching the semantics trees of the window roots,
 * confirms, and expects the number to be gone.
 */
package no.prinelor.bella.feature.barcode

import no.prinelor.bella.AppJobTest
import android.appwidget.AppWidgetManager
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import no.prinelor.bella.feature.widget.BarcodeAppWidget
import no.rema.bella.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** From the app's start, signed in as the stand-in's member 10234567. */
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class BarcodeJobTest : AppJobTest() {

    @Test
    fun theMemberBarcodeShowsOnHomeInItsSheetAndOnTheWidget() {
        // The number is 2975, then member number 10234567, then check digit 1. The weighted sum of
        // the first twelve digits is 109, and 1 brings it to 110.
        val gtin = "2975102345671"
        launchSignedIn()
        host.tap("Lukk")
        host.tapShown(gtin)
        assertTrue(host.texts().containsAll(listOf("Strekkoden din", gtin)))

        // The widget on the home screen shows the same number.
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // createWidget creates the widget with that layout, and getViewFor returns its view for
        // reading the text.
        val widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(
            shadowOf(AppWidgetManager.getInstance(app)).createWidget(BarcodeAppWidget::class.java, R.layout.barcode_appwidget_layout),
        )
        assertEquals(gtin, widget.findViewById<TextView>(R.id.barcodeDigitsText).text.toString())

        // The switch hides the barcode from the offers, once confirmed.
        toggleSwitch()
        // Frames run so the confirmation is shown before its button is tapped.
        host.frames()
        host.tapShown("Fjern")
        assertFalse(host.texts().contains(gtin))
    }

    private fun toggleSwitch() {
        // mViews is private, so it is read by reflection. The list is reversed so the most
        // recently added window is searched first.
        val field = WindowManagerGlobal::class.java.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val roots = (field.get(WindowManagerGlobal.getInstance()) as List<android.view.View>).reversed()
        // The search is depth first. At the first node with a toggle state it invokes OnClick and
        // stops there, returning false if that node has no click action.
        fun toggle(node: SemanticsNode): Boolean = node.config.getOrNull(SemanticsProperties.ToggleableState)?.let {
            node.config.getOrNull(SemanticsActions.OnClick)?.action?.invoke() ?: false
        } ?: node.children.any { toggle(it) }
        // any stops at the first window root whose semantics tree had a switch to toggle.
        assertTrue(roots.any { root -> findRoot(root)?.let { toggle(it.semanticsOwner.rootSemanticsNode) } ?: false })
    }

    /**
     * Depth-first search through the view tree for the first view that is a Compose root, or null
     * if none is found.
     */
    private fun findRoot(view: android.view.View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findRoot(view.getChildAt(it)) }
        else -> null
    }
}
