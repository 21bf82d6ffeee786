/*
 * Holds one tag-length-value item; create sets length from the array size and keeps the given
 * array itself.
 */
package id.aera.sdk.common;

/**
 * Aera format representation of single data item
 *
 */
public final class TlvEntry {

    public int tag;
    public int length;

    public byte[] data;

    public static TlvEntry create(byte[] data, int tag) {
        TlvEntry lTlvEntry = new TlvEntry();
        lTlvEntry.tag = tag;
        lTlvEntry.length = data.length;
        lTlvEntry.data = data;
        return lTlvEntry;
    }
}
