// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry
// serves: phone sign-in as far as the app calls it. It issues a verification id for a Norwegian
// number and signs in with any six-digit code for it; there is no SMS and no identity check.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FirebaseAuth {
    private static final Map<String, FirebaseAuth> INSTANCES = new HashMap<>();

    final Set<String> pendingVerificationIds = new HashSet<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
        return INSTANCES.computeIfAbsent(app.getName(), name -> new FirebaseAuth());
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        if (!pendingVerificationIds.contains(credential.verificationId)
                || credential.smsCode == null || !credential.smsCode.matches("\\d{6}")) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "ERROR_INVALID_VERIFICATION_CODE", "The verification code is invalid."));
        }
        pendingVerificationIds.remove(credential.verificationId);
        currentUser = new FirebaseUser(this);
        return Tasks.forResult(new AuthResult() { });
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    synchronized void delete(FirebaseUser user) {
        if (currentUser == user) {
            currentUser = null;
        }
    }
}
