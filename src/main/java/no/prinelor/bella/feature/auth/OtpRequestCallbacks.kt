package no.prinelor.bella.feature.auth

import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.runBlocking
import timber.log.Timber

/**
 * Turns phone-verification callbacks into one AuthResponse. A continuation resumes only once, so
 * each request must end in exactly one callback.
 */
class OtpRequestCallbacks(
    private val continuation: Continuation<AuthResponse>,
    private val helper: NativeAuthHelper,
) : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

    /**
     * Stores [verificationId] for the current session and reports that the OTP was sent.
     */
    override fun onCodeSent(
        verificationId: String,
        token: PhoneAuthProvider.ForceResendingToken,
    ) {
        // Stored before resuming so the caller can read it once OtpSent arrives.
        helper.currentSessionVerificationId = verificationId
        continuation.resume(AuthResponse.OtpSent)
    }

    /**
     * Signs in directly with the credential obtained without entering the OTP.
     */
    override fun onVerificationCompleted(credential: PhoneAuthCredential) {
        continuation.resume(runBlocking { helper.signIn(credential) })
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
        continuation.resume(AuthResponse.Error(type))
    }
}
