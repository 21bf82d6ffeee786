package id.aera.sdk.common;

import java.util.BitSet;

/**
 * A set of capability flags that packs into one long with one bit per flag, via getAsLong and
 * load.
 */
public final class CompatReport {

    /**
     * Checking if device has currently ANY keylock configured.
     */
    public boolean isKeyguardSecure;

    /**
     * Checking if device is level 1 configuration.
     */
    public boolean level1Configured;

    /**
     * The presence of finger print/ touch sensor on the device.
     */
    public boolean hasFeatureFingerprint;

    /**
     * Check if a fingerprint is enrolled on the device.
     */
    public boolean hasFingerprintEnrolled;

    /**
     * The presence of iris scanner on the device.
     */
    public boolean hasFeatureIris;

    /**
     * The presence of face scanner on the device.
     */
    public boolean hasFeatureFace;

    /**
     * Whether the device can authenticate (API level 29 check).
     */
    public boolean l29canAuthenticate;

    /**
     * Load existing state.
     * @param state long value created by getAsLong().
     * @return the report, or null if state is negative.
     */
    public static CompatReport load(long state){
        // A negative state gives null. getAsLong only sets bits 1 to 7, so its output is never
        // negative.
        if(state<0){
            return null;
        }
        CompatReport lCompatReport = new CompatReport();

        // Bit 0 is never used. For example, state 6 (binary 110) means only isKeyguardSecure and
        // level1Configured are true.
        BitSet bitSet = BitSet.valueOf(new long[]{state});

        lCompatReport.isKeyguardSecure = bitSet.get(1);
        lCompatReport.level1Configured = bitSet.get(2);
        lCompatReport.hasFeatureFingerprint = bitSet.get(3);
        lCompatReport.hasFingerprintEnrolled = bitSet.get(4);
        // Face is bit 5 and iris is bit 6, the reverse of the field order. getAsLong uses the same
        // positions, so both must change together.
        lCompatReport.hasFeatureFace = bitSet.get(5);
        lCompatReport.hasFeatureIris = bitSet.get(6);
        lCompatReport.l29canAuthenticate = bitSet.get(7);

        return lCompatReport;
    }

    /**
     * To report as compressed value such as long or string.
     * @return long created by Bitset.
     */
    public long getAsLong(){

        BitSet bitSet = new BitSet();
        bitSet.set(1,isKeyguardSecure);
        bitSet.set(2, level1Configured);
        bitSet.set(3, hasFeatureFingerprint);
        bitSet.set(4,hasFingerprintEnrolled);
        bitSet.set(5,hasFeatureFace);
        bitSet.set(6,hasFeatureIris);
        bitSet.set(7,l29canAuthenticate);

        // an empty BitSet yields an empty array
        long[] words = bitSet.toLongArray();
        // With all flags false this returns 0L, which load reads back as an all-false report.
        return words.length == 0 ? 0L : words[0];
    }

    @Override
    public String toString(){
        return "CompatReport{" +
                "isKeyguardSecure=" + isKeyguardSecure +
                ", level1Configured=" + level1Configured +
                ", hasFeatureFingerprint=" + hasFeatureFingerprint +
                ", hasFingerprintEnrolled=" + hasFingerprintEnrolled +
                ", hasFeatureIris=" + hasFeatureIris +
                ", hasFeatureFace=" + hasFeatureFace +
                ", l29canAuthenticate=" + l29canAuthenticate +
                '}';
    }
}
