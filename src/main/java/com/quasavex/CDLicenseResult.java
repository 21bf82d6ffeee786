/*
 * Holds an integer status code; the two-argument constructor ignores its second value.
 */
package com.quasavex;

public final class CDLicenseResult {
    public final int status;

    public CDLicenseResult(int status) {
        this.status = status;
    }

    public CDLicenseResult(int status, int i) {
        this.status = status;
    }
}
