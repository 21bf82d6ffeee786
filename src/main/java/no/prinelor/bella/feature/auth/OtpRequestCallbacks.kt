package no.prinelor.bella.feature.auth

import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Turns phone-verification callbacks into one AuthResponse. A continuation resumes only once, so
 * only the first callback of a request is reported.
 */
class OtpRequestCallbacks(
    private val continuation: Continuation<AuthResponse>,
    private val helper: NativeAuthHelper,
) : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

    private val resumed = AtomicBoolean(false)

    private fun resumeOnce(response: AuthResponse) {
        if (resumed.compareAndSet(false, true)) continuation.resume(response)
    }

    /**
     * Stores [verificationId] for the current session and reports that the OTP was sent.
     */
    override fun onCodeSent(
        verificationId: String,
        token: PhoneAuthProvider.ForceResendingToken,
    ) {
        // Stored before resuming so the caller can read it once OtpSent arrives.
        helper.currentSessionVerificationId = verificationId
        resumeOnce(AuthResponse.OtpSent)
    }

    /**
     * Signs in directly with the credential obtained without entering the OTP.
     */
    override fun onVerificationCompleted(credential: PhoneAuthCredential) {
        if (resumed.compareAndSet(false, true)) {
            CoroutineScope(Dispatchers.IO).launch { continuation.resume(helper.signIn(credential)) }
        }
    }

    override fun onVerificationFailed(e: FirebaseException) {
        Timber.d("Couldn't send OTP [${e::class.java.simpleName}]")
        // Invalid credentials here mean a malformed phone number, unlike signIn, where they mean a
        // rejected OTP.
        val type = when (e) {
            is FirebaseAuthInvalidCredentialsException -> AuthResponse.Error.Type.INVALID_PHONE_NUMBER
            is FirebaseTooManyRequestsException -> AuthResponse.Error.Type.TO_MANY_REQUESTS
            else -> AuthResponse.Error.Type.UNKNOWN_ERROR
        }
        resumeOnce(AuthResponse.Error(type))
    }
}
