/*
 * Builds and parses a byte format of tag-length-value items, each written as one tag byte, two
 * big-endian length bytes, then the data. Entries live in an insertion-ordered map keyed by tag,
 * so adding an existing tag replaces its entry but keeps its first position, and pack writes
 * entries in that order. unpack turns a packed array back into a map that findEntry, hasEntry and
 * findAndRemoveEntry then query.
 */
package id.aera.sdk.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Data container for using TLV(tag-length-value) encoding.
 *
 */
public final class TlvMap {
    public final LinkedHashMap map;

    public TlvMap() {
        map = new LinkedHashMap();
    }

    public static TlvMap unpack(byte[] pack) {

        TlvMap Map = new TlvMap();

        byte[] tagBytes = new byte[1];
        byte[] lengthBytes = new byte[2];

        ByteArrayInputStream inputStream = new ByteArrayInputStream(pack);

        int bytesRead = 0;

        while (bytesRead < pack.length) {

            TlvEntry entry = new TlvEntry();

            inputStream.read(tagBytes, 0, 1);

            // The tag byte is signed, so a tag byte 0x90 is stored under key -112.
            entry.tag = tagBytes[0];


            inputStream.read(lengthBytes, 0, 2);

            short l = ByteBuffer.wrap(lengthBytes).getShort();
            // Masking makes the length unsigned, so bytes FF FF give 65535 rather than -1.
            entry.length = l & 0xFFFF;

            // Counts the tag and length bytes; the loop stops once this counter reaches the array
            // length.
            bytesRead+=3;

            byte[] data = new byte[entry.length];

            inputStream.read(data, 0, data.length);
            entry.data = data;

            bytesRead+=data.length;

            // A tag repeated in the input overwrites the earlier entry with that tag.
            Map.map.put(entry.tag, entry);
        }

        return Map;
    }

    public TlvMap addEntry(byte value, int tag) {
        map.put(tag, TlvEntry.create(new byte[]{value}, tag));
        return this;
    }

    public TlvMap addEntry(int tag, long value) {

        ByteBuffer buffer = ByteBuffer.allocate(8);
        // Stores the long as eight big-endian bytes, so 1 becomes seven zero bytes followed by 01.
        buffer.putLong(0, value);

        map.put(tag, TlvEntry.create(buffer.array(), tag));
        return this;
    }

    public TlvMap addEntry(int tag, int value) {
        // Only the low byte of value is kept, so 300 is stored as the single byte 0x2C.
        map.put(tag, TlvEntry.create(new byte[]{(byte) value}, tag));
        return this;
    }

    public TlvMap addEntry(byte[] value, int tag) {

        // A null array adds nothing and leaves any existing entry under this tag untouched.
        if(value == null) {
            return this;
        }

        map.put(tag, TlvEntry.create(value, tag));
        return this;
    }

    public TlvMap addEntry(int tag, String value) {
        if(value == null) {
            return this;
        }
        // As with arrays, a null string is ignored; otherwise its UTF-8 bytes become the data.
        map.put(tag, TlvEntry.create(value.getBytes(StandardCharsets.UTF_8), tag));
        return this;
    }

    public TlvEntry findEntry(int tag) {
        return (TlvEntry) map.get(tag);
    }

    public TlvEntry findAndRemoveEntry(int tag) {
        return (TlvEntry) map.remove(tag);
    }

    /**
     * Use it when need to check for existence.
     *
     * @param tag entry tag.
     * @return true if exists.
     */
    public boolean hasEntry(int tag) {
        return map.get(tag) != null;
    }

    public byte[] pack() {

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try {
            for(Map.Entry entryMap: (Set<Map.Entry>) map.entrySet()){

                TlvEntry e = (TlvEntry) entryMap.getValue();

                // write(int) emits only the low eight bits of the tag.
                outputStream.write(e.tag);
                outputStream.write(TlvUtil.getLengthToTwo(e.length));
                outputStream.write(e.data);
            }
        } catch (IOException ex) {
            throw new IllegalArgumentException(ex);
        }

        return outputStream.toByteArray();
    }
}
