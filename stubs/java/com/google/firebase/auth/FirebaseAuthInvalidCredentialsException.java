// Stand-in for Firebase Authentication's error for a malformed number or a wrong code (see
// FirebaseAuth.java).
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {
    public FirebaseAuthInvalidCredentialsException(String errorCode, String message) {
        super(errorCode, message);
    }
}
