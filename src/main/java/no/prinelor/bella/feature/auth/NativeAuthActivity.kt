/*
 * Hosts a three-screen phone sign-in flow in Compose: enter a phone number, enter the SMS code,
 * then a sign-out screen. The activity only sets themed content. ComposeNativeAuthActivity holds
 * the state (phone input, busy flag, last error) and routes each NativeAuthHelper result through
 * handleResponse, which picks the next destination or the error to show. A code must be requested
 * before one is submitted, because the code screen reads the verification id that the request
 * stores on the shared helper. The back button finishes the activity except on the code screen,
 * where it returns to number entry.
 */
package no.prinelor.bella.feature.auth

import android.os.Bundle
import android.util.Patterns
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.google.firebase.auth.PhoneAuthProvider
import kotlinx.coroutines.launch
import no.prinelor.bella.feature.auth.screens.EnterOtpScreen
import no.prinelor.bella.feature.auth.screens.EnterPhoneScreen
import no.prinelor.bella.feature.auth.screens.SignOutScreen
import no.prinelor.bella.tools.extensions.getActivity
import no.prinelor.bella.tools.extensions.slidingComposable
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import no.prinelor.bella.ui.compose.component.RemaTopAppBar
import org.koin.compose.koinInject

class NativeAuthActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setThemedContent {
            ComposeNativeAuthActivity()
        }
    }

    companion object {}
}

@Composable
fun ComposeNativeAuthActivity() {
    // The non-null assertion throws if the composition's context has no activity. The activity is
    // needed because requestOtp passes it to Firebase phone verification.
    val activity = LocalContext.current.getActivity()!!
    // Koin provides a single helper, so the verification id stored while requesting the code is
    // still there when the code is submitted on the next screen.
    val nativeAuthHelper = koinInject<NativeAuthHelper>()
    val navController = rememberNavController()
    var authErrorType by remember { mutableStateOf<AuthResponse.Error.Type?>(null) }
    Scaffold(
        topBar = {
            RemaTopAppBar(
                title = "Firebase native auth",
                onClickBack = {
                    when (navController.currentDestination?.route) {
                        "enterPhone",
                        "authenticated",
                        -> activity.finish()

                        "enterOtp",
                        -> {
                            // Clearing the error before popping keeps an OTP error, such as a
                            // rejected code, from showing on the phone-number screen.
                            authErrorType = null
                            navController.popBackStack()
                        }

                        else -> Unit
                    }
                },
            )
        },
    ) { innerPadding ->
        val coroutineScope = rememberCoroutineScope()
        var phoneNumber by remember { mutableStateOf("") }
        var workInProgress by remember { mutableStateOf(false) }

        // The start destination is chosen from whether a Firebase user is already signed in, so a
        // returning signed-in user lands on the sign-out screen.
        NavHost(
            navController = navController,
            startDestination = when (nativeAuthHelper.auth.currentUser) {
                null -> "enterPhone"
                else -> "authenticated"
            },
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize(),
        ) {
            // Clears any previous error first, so a success leaves no stale message; an error
            // stays on the current screen without navigating.
            fun handleResponse(response: AuthResponse) {
                authErrorType = null
                when (response) {
                    is AuthResponse.Error -> authErrorType = response.type
                    AuthResponse.Authenticated -> navController.navigate("authenticated")
                    AuthResponse.OtpSent -> navController.navigate("enterOtp")
                }
            }

            slidingComposable("enterPhone", emptyList()) {
                EnterPhoneScreen(
                    input = phoneNumber,
                    isBusy = workInProgress,
                    error = authErrorType,
                    onPhoneNumberChange = { newPhoneNumber ->
                        if (newPhoneNumber.isEmpty() || newPhoneNumber.toIntOrNull() != null) {
                            // Only reached when the text is empty or parses as an Int, so an edit
                            // to "1234abc" is dropped and the field keeps its previous value. A
                            // value above the Int maximum, like "3000000000", is also refused.
                            phoneNumber = newPhoneNumber
                        }
                    },
                    onSubmitPhoneNumber = {
                        if (!workInProgress) {
                            // Only 8-digit Norwegian numbers are accepted; the +47 prefix is added below
                            if (phoneNumber.length != 8 || !Patterns.PHONE.matcher(phoneNumber).matches()) {
                                authErrorType = AuthResponse.Error.Type.INVALID_PHONE_NUMBER
                            } else {
                                coroutineScope.launch {
                                    workInProgress = true
                                    // For example, input "12345678" is sent as "+4712345678". The
                                    // busy flag stays true until Firebase answers, so repeated
                                    // taps are ignored.
                                    handleResponse(nativeAuthHelper.requestOtp("+47$phoneNumber", activity))
                                    workInProgress = false
                                }
                            }
                        }
                    },
                )
            }

            slidingComposable("enterOtp", emptyList()) {
                EnterOtpScreen(
                    isBusy = workInProgress,
                    error = authErrorType,
                    onSubmitOtp = { code: String ->
                        if (!workInProgress) {
                            coroutineScope.launch {
                                workInProgress = true
                                // Without a stored verification id (no code was sent in this
                                // session), the submit gives an unknown error instead of calling
                                // Firebase.
                                val otpResponse = nativeAuthHelper
                                    .currentSessionVerificationId
                                    ?.let { verificationId ->
                                        val credential = PhoneAuthProvider.getCredential(
                                            verificationId,
                                            code,
                                        )
                                        nativeAuthHelper.signIn(credential)
                                    }
                                    ?: AuthResponse.Error(AuthResponse.Error.Type.UNKNOWN_ERROR)

                                handleResponse(otpResponse)
                                workInProgress = false
                            }
                        }
                    },
                )
            }

            // Signing out here also closes the activity instead of returning to number entry.
            slidingComposable("authenticated", emptyList()) {
                SignOutScreen(
                    onSignOut = {
                        nativeAuthHelper.auth.signOut()
                        activity.finish()
                    },
                )
            }
        }
    }
}
