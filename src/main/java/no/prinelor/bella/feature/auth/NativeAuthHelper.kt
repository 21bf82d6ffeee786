/*
 * Wraps Firebase phone authentication in suspend functions that return AuthResponse values.
 * requestOtp starts verification and suspends until OtpRequestCallbacks reports, and signIn
 * exchanges a credential for a signed-in user. The verification id received when a code is sent is
 * kept on the helper between those two calls.
 */
package no.prinelor.bella.feature.auth

import android.app.Activity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import no.prinelor.bella.service.firebase.Firebase

class NativeAuthHelper(firebase: Firebase) {

    val auth: FirebaseAuth = firebase.auth
    /**
     * Written by OtpRequestCallbacks when a code is sent and read when the user submits the code;
     * it stays null until then.
     */
    var currentSessionVerificationId: String? = null

    /**
     * A Task reports either success or failure, so the continuation is resumed at most once.
     * Invalid credentials, such as a wrong code, map to OTP_REJECTED, and any other failure maps
     * to UNKNOWN_ERROR.
     */
    suspend fun signIn(credential: PhoneAuthCredential): AuthResponse = suspendCoroutine<AuthResponse> { continuation ->
        auth.signInWithCredential(credential)
            .addOnSuccessListener {
                continuation.resume(AuthResponse.Authenticated)
            }
            .addOnFailureListener { exception ->
                val type = when (exception) {
                    is FirebaseAuthInvalidCredentialsException -> AuthResponse.Error.Type.OTP_REJECTED
                    else -> AuthResponse.Error.Type.UNKNOWN_ERROR
                }
                continuation.resume(AuthResponse.Error(type))
            }
    }

    /**
     * Asks Firebase to send a code to [phoneNumber]; OtpRequestCallbacks resumes with the answer.
     */
    suspend fun requestOtp(phoneNumber: String, activity: Activity): AuthResponse = suspendCoroutine { continuation ->
        PhoneAuthProvider.verifyPhoneNumber(
            PhoneAuthOptions.newBuilder(auth)
                .setPhoneNumber(phoneNumber)
                .setTimeout(60L, TimeUnit.SECONDS)
                .setActivity(activity)
                .setCallbacks(OtpRequestCallbacks(continuation, this))
                .build()
        )
    }
}
