/*
 * Tests Event's one-time hand-out of its content, then the activity extensions that emit and
 * observe events through a StateFlow. The second test drives a real AppCompatActivity through
 * Robolectric and idles the main looper after each step, so queued main-thread work, including the
 * observer's collection, runs before the next emission or lifecycle change.
 */
package no.prinelor.bella.tools

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.flow.MutableStateFlow
import no.prinelor.bella.tools.extensions.observeEvent
import no.prinelor.bella.tools.extensions.setEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// These classes are tested on their own: the plain Application, without the app's start.
@Config(application = android.app.Application::class)
class EventTest {

    @Test
    fun contentIsHandedOutOnce() {
        val event = Event("open")
        assertEquals("open", event.getContentIfNotHandled())
        assertNull(event.getContentIfNotHandled())
        assertTrue(event.isHandled)

        // consume marks the event handled without reading it, so even the first get gives null.
        val consumed = Event(1).apply { consume() }
        assertNull(consumed.getContentIfNotHandled())
    }

    @Test
    fun anObserverGetsEachEventOnceAndNeverAnEmptyOne() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        // The flow starts with an empty event, and the final assertion shows that it never reaches
        // the callback.
        val effects = MutableStateFlow(emptyEvent<String>())
        val received = mutableListOf<String>()

        activity.observeEvent(effects) { received += it }
        shadowOf(Looper.getMainLooper()).idle()
        effects.setEvent("first")
        shadowOf(Looper.getMainLooper()).idle()
        // Stopping and starting again replays the current value, which is handled by now.
        controller.pause().stop().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        effects.setEvent("second")
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly two entries: neither the empty start value nor the replayed, already handled
        // first event got through.
        assertEquals(listOf("first", "second"), received)
    }
}
