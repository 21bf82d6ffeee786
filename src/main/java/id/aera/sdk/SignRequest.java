package id.aera.sdk;

/**
 * To describe intent of signed challenge.
 *
 */
public final class SignRequest {

    /**
     * All fields are public and start null; callers fill them in after construction.
     */
    public KeyType keyType;

    public SignType signType;

    /**
     * The bytes to be signed.
     */
    public byte[] tobesignedBytes;

    /**
     * Nonce of the request.
     */
    public byte[] nonce;

    public SignRequest() {
    }

    public SignRequest(int i) {
    }

}
