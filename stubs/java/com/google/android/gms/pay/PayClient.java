// Stand-in for Google Play services Pay's client (see Pay.java): the Pay API answers available, and
// a pass handed in is kept in this device's wallet, in memory, as after the user confirmed
// Google's save screen.
package com.google.android.gms.pay;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class PayClient {
    static final PayClient WALLET = new PayClient();

    /** The passes saved to the wallet, as JWTs, oldest first. */
    public final List<String> savedPasses = new ArrayList<>();

    public Task<Integer> getPayApiAvailabilityStatus(int requestType) {
        return Tasks.forResult(0);
    }

    public void savePassesJwt(String jwt, Activity activity, int requestCode) {
        synchronized (savedPasses) {
            savedPasses.add(jwt);
        }
    }
}
