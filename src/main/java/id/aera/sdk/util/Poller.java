/*
 * Converts a DPol to and from a Base64 string that holds a packed TLV map. load decodes the
 * string, unpacks the map and pulls tags 1 to 6 into the DPol fields. update writes the non-null
 * fields back under the same tags and then packs and encodes the map. A string with no tag 6
 * leaves pol.app at its DPol default.
 */
package id.aera.sdk.util;

import android.util.Base64;

import id.aera.sdk.common.TlvEntry;
import id.aera.sdk.common.TlvMap;
import id.aera.sdk.common.TlvUtil;
import id.aera.sdk.core.DPol;

import java.nio.charset.StandardCharsets;

public final class Poller {
    private static final LoggerDefaultImpl log = new LoggerDefaultImpl(Poller.class.getName());

    public static DPol load(String pollast) {
        // Decodes with the same NO_WRAP flag that update uses to encode.
        byte[] p = Base64.decode(pollast, Base64.NO_WRAP);
        DPol pol = new DPol();
        if (p != null) {
            TlvMap tlv = TlvMap.unpack(p);
            TlvEntry t;
            pol.polT = TlvUtil.getLong(tlv.findAndRemoveEntry(1));
            pol.polC = TlvUtil.getIntegerFromTwo(tlv.findAndRemoveEntry(2));
            pol.lastT = TlvUtil.getLong(tlv.findAndRemoveEntry(3));
            pol.lastC = TlvUtil.getIntegerFromTwo(tlv.findAndRemoveEntry(4));
            t = tlv.findAndRemoveEntry(5);
            // Tag 5 becomes sid, as UTF-8 text, only when it holds at least two bytes. Missing,
            // null or one-byte data gives null, so a one-character ASCII sid written by update
            // reads back as null.
            pol.sid = (t == null || t.data == null || t.data.length < 2) ? null : new String(t.data, StandardCharsets.UTF_8);
            // Tag 6 is optional here, so strings written without it still load.
            if (tlv.hasEntry(6)){
                pol.app = TlvUtil.getIntegerFromTwo(tlv.findAndRemoveEntry(6));
            }
        }
        return pol;
    }


    public static String update(DPol pol) {
        TlvMap tlv = new TlvMap();
        if (pol.polT != null) {
            tlv.addEntry(1, pol.polT.longValue());
        }
        if (pol.polC != null) {
            tlv.addEntry(TlvUtil.getLengthToTwo(pol.polC.intValue()), 2);
        }
        if (pol.lastT != null) {
            tlv.addEntry(3, pol.lastT.longValue());
        }
        if (pol.lastC != null) {
            tlv.addEntry(TlvUtil.getLengthToTwo(pol.lastC.intValue()), 4);
        }
        if (pol.sid != null) {
            tlv.addEntry(5, pol.sid);
        }
        // Unlike the other tags, tag 6 is written unconditionally, so every string from update
        // carries it.
        tlv.addEntry(TlvUtil.getLengthToTwo(pol.app), 6);
        return Base64.encodeToString(tlv.pack(), Base64.NO_WRAP);
    }
}
