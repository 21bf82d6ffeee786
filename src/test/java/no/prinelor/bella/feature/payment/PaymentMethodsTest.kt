package no.prinelor.bella.feature.payment

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import no.prinelor.bella.AppTestRunner
import no.prinelor.bella.feature.payment.method.googlepay.GooglePayPaymentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The payment-method screens on the stand-in server, driven as a finger and an eye meet them. The
 * other jobs' tests wait in src/test/pending (see the report of issue 11).
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The app's own Application joins once the modules that it loads compile.
@Config(application = android.app.Application::class, qualifiers = "w411dp-h891dp-xxhdpi")
class PaymentMethodsTest {
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val controllers = mutableMapOf<Activity, ActivityController<out Activity>>()

    @Test
    fun googlePayTellsHowPurchasesAreRegisteredAndCloses() {
        val screen = open(GooglePayPaymentActivity::class.java)
        tap(screen, "Slik registreres kjøp med Google Pay")
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).nextStartedActivity.action)
        tap(screen, "Lukk")
        assertTrue(screen.isFinishing)
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type)): T {
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers[controller.get()] = controller
        awaitIdle()
        return controller.get()
    }

    /** The activity's window and its dialogs' windows, each laid out as the next frame would. */
    private fun roots(activity: Activity): List<View> =
        (listOf(activity.window.decorView) + (activity as? AppCompatActivity)?.supportFragmentManager?.fragments.orEmpty()
            .filterIsInstance<DialogFragment>().mapNotNull { it.dialog?.window?.decorView }).onEach {
            it.measure(View.MeasureSpec.makeMeasureSpec(it.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(it.height, View.MeasureSpec.EXACTLY))
            it.layout(it.left, it.top, it.right, it.bottom)
            if (it.width > 0) it.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(it.width, it.height, android.graphics.Bitmap.Config.ARGB_8888)))
        }

    private fun texts(activity: Activity): List<String> {
        awaitIdle()
        return roots(activity).flatMap { texts(it) }
    }

    private fun texts(view: View): List<String> = when {
        view is ViewRootForTest -> composeTexts(view.semanticsOwner.unmergedRootSemanticsNode)
        view is android.widget.TextView -> listOfNotNull(view.text?.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun composeTexts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { composeTexts(it) }

    private fun tap(activity: Activity, text: String) {
        repeat(100) {
            idle()
            if (roots(activity).reversed().any { tap(it, text) }) return awaitIdle()
            Thread.sleep(50)
        }
        error("Nothing shows \"$text\": ${texts(activity)}")
    }

    private fun tap(view: View, text: String): Boolean = when {
        view is ViewRootForTest -> tapCompose(view.semanticsOwner.rootSemanticsNode, text)
        view is ViewGroup -> (0 until view.childCount).any { tap(view.getChildAt(it), text) }
        else -> false
    }

    private fun tapCompose(node: SemanticsNode, text: String): Boolean {
        val click = node.config.getOrNull(SemanticsActions.OnClick)?.action
        val shows = node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
        if (click != null && shows) return click() || true
        return node.children.any { tapCompose(it, text) }
    }

    private fun awaitTrue(condition: () -> Boolean) {
        repeat(100) {
            if (condition()) return
            Thread.sleep(50)
            idle()
        }
        check(condition()) { "Timed out" }
    }

    private fun awaitIdle() = repeat(5) { Thread.sleep(30); idle() }

    private fun idle(duration: Duration = Duration.ofMillis(20)) = shadowOf(Looper.getMainLooper()).idleFor(duration)
}
