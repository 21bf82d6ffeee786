/*
 * Shows a MsgBottomSheet with a default and an outlined button on a bare AppCompatActivity, then
 * simulates a tap on its bottom button. It checks what observeForMsgResult receives and that the
 * sheet is gone.
 */
package no.prinelor.bella.ui.compose.bridging.modal

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import no.prinelor.bella.tools.extensions.observeForMsgResult
import no.prinelor.bella.tools.extensions.show
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// These classes are tested on their own: the plain Application, without the app's start.
@Config(application = android.app.Application::class)
class MsgBottomSheetTest {

    @Test
    fun aTappedButtonReachesTheObserverWithTheSheetsTitleAndTheSheetCloses() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val results = mutableListOf<Pair<String, String>>()
        activity.observeForMsgResult { title, button -> results += title to button }

        val secondary = MsgBottomSheet.Button("Spørsmål og svar", MsgBottomSheet.Button.Type.OUTLINED)
        MsgBottomSheet.newInstance("Kundeservice", "Hva lurer du på?", MsgBottomSheet.Button("Chat"), secondary)
            .show(activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        // Idling above commits the show transaction, so the sheet can be found under its tag.
        val shown = activity.supportFragmentManager.findFragmentByTag("MsgBottomSheet") as MsgBottomSheet

        // What the sheet's buttons call when tapped.
        ButtonResultListener(shown).invoke(shown.bottomButton!!)
        shadowOf(Looper.getMainLooper()).idle()

        // The result pairs the sheet's title with the tapped button's text, which shows that
        // bottomButton holds the second, outlined button.
        assertEquals(listOf("Kundeservice" to "Spørsmål og svar"), results)
        // Null here means the tap also dismissed the sheet once the looper ran.
        assertNull(activity.supportFragmentManager.findFragmentByTag("MsgBottomSheet"))
    }
}
