package no.prinelor.bella.feature.auth

/**
 * The answer of one step of the phone sign-in: the code was sent, the user is signed in, or an
 * error of one of the types the screens show.
 */
sealed class AuthResponse {
    data object Authenticated : AuthResponse()

    data object OtpSent : AuthResponse()

    data class Error(val type: Type) : AuthResponse() {
        enum class Type {
            INVALID_PHONE_NUMBER,
            OTP_REJECTED,
            TO_MANY_REQUESTS,
            UNKNOWN_ERROR,
        }
    }
}
