// Stand-in for Google Play services Pay (com.google.android.gms:play-services-pay), which no
// registry serves: the wallet client as far as the app calls it.
package com.google.android.gms.pay;

import android.content.Context;

public final class Pay {
    private Pay() {
    }

    public static PayClient getClient(Context context) {
        return PayClient.WALLET;
    }
}
