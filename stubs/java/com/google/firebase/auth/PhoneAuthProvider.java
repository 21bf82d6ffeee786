// Stand-in for Firebase Authentication's phone provider (see FirebaseAuth.java): a number of the
// form +47 and eight digits gets a verification id at once, on the main thread; any other fails.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.util.UUID;

public class PhoneAuthProvider {
    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (options.phoneNumber == null || !options.phoneNumber.matches("\\+47\\d{8}")) {
                options.callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                        "ERROR_INVALID_PHONE_NUMBER", "The phone number is invalid."));
                return;
            }
            String verificationId = UUID.randomUUID().toString();
            synchronized (options.auth) {
                options.auth.pendingVerificationIds.add(verificationId);
            }
            // onVerificationCompleted is never called in this stub, unlike Firebase, which calls
            // it when a number is verified instantly or its code is retrieved automatically.
            options.callbacks.onCodeSent(verificationId, new ForceResendingToken());
        });
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);
    }
}
