package id.aera.sdk;

public enum SignType {
    AUTH(0),

    SIGN(1),

    /**
     * what you see is what you sign
     */
    WYSWYS_SIGN(3),

    ID_SIGN(4);

    /**
     * The numbers skip 2, so WYSWYS_SIGN is 3 and ID_SIGN is 4 while their ordinals are 2 and 3.
     */
    public final int value;

    SignType(int value) {
        this.value = value;
    }
}
