/*
 * Holds the three numeric fields of an MPEG-4 audio configuration (object type, sampling frequency
 * index, channel configuration) and two shared lookup tables that turn those codes into a sample
 * rate in Hz and a readable type name. Callers set the public fields directly after construction.
 * Equality and hashing depend only on the three fields, and toString uses the tables to print each
 * code next to its meaning.
 */
package media.mpeg4;

import java.util.Arrays;
import java.util.HashMap;

public final class AudioSpecificConfig extends fd.a_2 {
    public int channelConfiguration;
    public int audioObjectType;
    /**
     * Index into samplingRates, for example 4 stands for 44100 Hz; indexes outside 0 to 11 have no
     * entry.
     */
    public int samplingFrequencyIndex;

    /**
     * Static and mutable, so every instance reads the same table; rates fall as the index rises,
     * from 96000 at 0 to 8000 at 11.
     */
    public static final HashMap<Integer, Integer> samplingRates = new HashMap<Integer, Integer>();
    static {
        samplingRates.put(0, 96000);
        samplingRates.put(1, 88200);
        samplingRates.put(2, 64000);
        samplingRates.put(3, 48000);
        samplingRates.put(4, 44100);
        samplingRates.put(5, 32000);
        samplingRates.put(6, 24000);
        samplingRates.put(7, 22050);
        samplingRates.put(8, 16000);
        samplingRates.put(9, 12000);
        samplingRates.put(10, 11025);
        samplingRates.put(11, 8000);

    }

    /**
     * Keys run from 1 to 41 with no entry for 0, so the field's default value of 0 prints as
     * "(null)" in toString.
     */
    public static final HashMap<Integer, String> audioObjectTypes = new HashMap<Integer, String>();
    static {
        audioObjectTypes.put(1, "AAC main");
        audioObjectTypes.put(2, "AAC LC");
        audioObjectTypes.put(3, "AAC SSR");
        audioObjectTypes.put(4, "AAC LTP");
        audioObjectTypes.put(5, "SBR");
        audioObjectTypes.put(6, "AAC Scalable");
        audioObjectTypes.put(7, "TwinVQ");
        audioObjectTypes.put(8, "CELP");
        audioObjectTypes.put(9, "HVXC");
        audioObjectTypes.put(10, "(reserved)");
        audioObjectTypes.put(11, "(reserved)");
        audioObjectTypes.put(12, "TTSI");
        audioObjectTypes.put(13, "Main synthetic");
        audioObjectTypes.put(14, "Wavetable synthesis");
        audioObjectTypes.put(15, "General MIDI");
        audioObjectTypes.put(16, "Algorithmic Synthesis and Audio FX");
        audioObjectTypes.put(17, "ER AAC LC");
        audioObjectTypes.put(18, "(reserved)");
        audioObjectTypes.put(19, "ER AAC LTP");
        audioObjectTypes.put(20, "ER AAC Scalable");
        audioObjectTypes.put(21, "ER TwinVQ");
        audioObjectTypes.put(22, "ER BSAC");
        audioObjectTypes.put(23, "ER AAC LD");
        audioObjectTypes.put(24, "ER CELP");
        audioObjectTypes.put(25, "ER HVXC");
        audioObjectTypes.put(26, "ER HILN");
        audioObjectTypes.put(27, "ER Parametric");
        audioObjectTypes.put(28, "SSC");
        audioObjectTypes.put(29, "PS");
        audioObjectTypes.put(30, "MPEG Surround");
        audioObjectTypes.put(31, "(escape)");
        audioObjectTypes.put(32, "Layer-1");
        audioObjectTypes.put(33, "Layer-2");
        audioObjectTypes.put(34, "Layer-3");
        audioObjectTypes.put(35, "DST");
        audioObjectTypes.put(36, "ALS");
        audioObjectTypes.put(37, "SLS");
        audioObjectTypes.put(38, "SLS non-core");
        audioObjectTypes.put(39, "ER AAC ELD");
        audioObjectTypes.put(40, "SMR Simple");
        audioObjectTypes.put(41, "SMR Main");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class test stops a mixed comparison with another subclass of the same parent
        // from counting as equal.
        if (o == null || getClass() != o.getClass()) return false;

        AudioSpecificConfig that = (AudioSpecificConfig) o;

        if (audioObjectType != that.audioObjectType) return false;
        if (channelConfiguration != that.channelConfiguration) return false;
        if (samplingFrequencyIndex != that.samplingFrequencyIndex) return false;
        // Arrays.equals on two null arrays returns true, so the result is decided by the three
        // field checks above.
        return Arrays.equals((byte[]) null, (byte[]) null);
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 31 and int overflow wraps silently; the zero terms add nothing
        // but still shift the earlier fields, so the hash depends only on the three fields,
        // matching equals.
        int result = 0;
        result = 31 * result + audioObjectType;
        result = 31 * result + samplingFrequencyIndex;
        result = 31 * result + 0;
        result = 31 * result + channelConfiguration;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("AudioSpecificConfig");
        sb.append("{configBytes=").append(o3.a_2.b(null, 0));
        // A code with no table entry makes get return null, which StringBuilder appends as the
        // text "null".
        sb.append(", audioObjectType=").append(audioObjectType).append(" (").append(audioObjectTypes.get(audioObjectType)).append(")");
        sb.append(", samplingFrequencyIndex=").append(samplingFrequencyIndex).append(" (").append(samplingRates.get(samplingFrequencyIndex)).append(")");
        sb.append(", samplingFrequency=").append(0);
        sb.append(", channelConfiguration=").append(channelConfiguration);
        sb.append(", syncExtensionType=").append(0);
        sb.append('}');
        return sb.toString();
    }

    public AudioSpecificConfig() {
        super(0);
    }
}
