/*
 * Helpers for the two-byte big-endian lengths used by TlvMap and for reading numbers back out of
 * entry data.
 */
package id.aera.sdk.common;

import java.nio.ByteBuffer;

public final class TlvUtil {

    /**
     * Lengths always take 2 bytes in the TLV map.
     *
     * @param val length value.
     * @return 2 byte array.
     */
    public static byte[] getLengthToTwo(int val){
        byte[] bytes = new byte[2];

        // Only the low 16 bits survive, so 300 gives 01 2C and 70000 gives 11 70.
        bytes[0] = (byte) ((val >> 8) & 0xFF);
        bytes[1] = (byte) (val & 0xff);;

        return bytes;
    }

    public static Long getLong(TlvEntry val){

        if(val ==null){
            return null;
        }

        byte[] bytes = val.data;

        // A missing entry, missing data or data shorter than two bytes gives null.
        if(bytes == null || bytes.length<2){
            return null;
        }

        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        buffer.put(bytes,0,bytes.length);
        buffer.flip();//need flip
        return buffer.getLong();
    }

    public static Integer getIntegerFromTwo(TlvEntry val) {

        if(val ==null){
            return null;
        }

        byte[] b = val.data;
        if(b == null || b.length !=2){
            return null;
        }

        // The short is sign-extended, so data FF FE gives -2, not 65534.
        return (int) ByteBuffer.wrap(b).getShort();
    }
}
