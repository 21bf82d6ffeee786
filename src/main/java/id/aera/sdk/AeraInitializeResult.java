package id.aera.sdk;

/**
 * Mutable holder; authToken stays null until something assigns it.
 */
public final class AeraInitializeResult {

    /**
     * The auth token.
     */
    public String authToken;
}
