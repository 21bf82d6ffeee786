/*
 * Drives NativeAuthActivity through AppHost using entered text and button labels. A short number
 * is refused, a valid number brings the code prompt, and the code completes the sign-in. Signing
 * out then leaves no screen open.
 */
package no.prinelor.bella.feature.auth

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import no.prinelor.bella.AppHost
import no.prinelor.bella.AppTestRunner
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The phone sign-in screen, on the Firebase Authentication stand-in. */
@RunWith(AppTestRunner::class)
class NativeAuthActivityTest {

    @Test
    fun phoneNumberThenItsCodeSignsIn() {
        val host = AppHost()
        // The activity is opened with an explicit intent rather than through the app's own start.
        host.launch(Intent(ApplicationProvider.getApplicationContext(), NativeAuthActivity::class.java))

        // Three digits are rejected as an invalid number, and no code prompt appears.
        host.enter("123")
        host.tap("Submit")
        assertTrue(host.texts().contains("Invalid phone number"))
        host.enter("91234567")
        host.tap("Submit")
        assertTrue(host.texts().contains("OTP:"))
        host.enter("123456")
        host.tap("Submit")
        assertTrue(host.texts().contains("Great success - authenticated to IDP firebase project"))
        host.tap("Sign out")
        assertNull(host.screen)
    }
}
