// Stand-in for Firebase Authentication's signed-in user (see FirebaseAuth.java).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final FirebaseAuth auth;

    FirebaseUser(FirebaseAuth auth) {
        this.auth = auth;
    }

    /** Deletes the account: the user is signed out. */
    public Task<Void> delete() {
        auth.delete(this);
        return Tasks.forResult(null);
    }
}
