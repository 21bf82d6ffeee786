/*
 * Lists the key kinds, each with a fixed integer code in value.
 */
package id.aera.sdk;

public enum KeyType {

    SCA(0),

    BASE(1),

    SCA_BIO(2);

    public final int value;

    KeyType(int value) {
        this.value = value;
    }
}
