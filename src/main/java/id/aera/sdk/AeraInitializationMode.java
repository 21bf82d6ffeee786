package id.aera.sdk;

public enum AeraInitializationMode {

    /**
     * Your application allows users to only authenticate using biometrics stored on their own device.
     * Otherwise, they cannot perform the operation.
     */
    RequireBiometricAuthentication(0),

    /**
     * Your application prefers users to use biometrics stored on their own device.
     */
    PreferBiometricAuthentication(1),

    DualModeAuthentication(2),

    /**
     * Your application allows user to be authenticated using the user's secure lock screen PIN (this will be the same PIN that allows the
     * user to access the device).
     */
    RequireSecureLockScreenAuthentication(3),

    /**
     * Your application allows user to
     * use either biometric authentication or an app PIN.
     */
    RequireBiometricOrAppPinAuthentication(6),;

    /**
     * This is an explicit number, not the ordinal. Values 4 and 5 are skipped, so
     * RequireBiometricOrAppPinAuthentication has value 6 but ordinal 4.
     */
    public final int value;

    @Override
    public String toString() {
        // For example, "PreferBiometricAuthentication (1)".
        return this.name() + " (" + value + ")";
    }

    AeraInitializationMode(int value) {
        this.value = value;
    }
}
