/*
 * Declares the two callbacks, one carrying a CDLicenseResult and one without arguments.
 */
package com.quasavex.callbacks;

import com.quasavex.CDLicenseResult;

public interface CDLicenseResultCallback {
    void onActivationResult(CDLicenseResult result);
    void onError();
}
