/*
 * Holds the fields of an H.264 (AVC) decoder configuration record: the profile and level bytes,
 * the NAL length size, lists of sequence and picture parameter sets, optional chroma and bit-depth
 * extension values, and the reserved padding bits read beside each. toString prints the scalar
 * fields and leaves out the three lists.
 */
package codec.avc;

import java.util.ArrayList;

public final class AvcDecoderConfigurationRecord {
    public int configurationVersion;
    public int avcProfileIndication;
    public int profileCompatibility;
    public int avcLevelIndication;
    /**
     * NAL unit length prefixes are this value plus one bytes long; for example, 3 means 4-byte
     * lengths.
     */
    public int lengthSizeMinusOne;
    public ArrayList sequenceParameterSets;
    public ArrayList pictureParameterSets;
    public boolean hasExts;
    public int chromaFormat;
    public int bitDepthLumaMinus8;
    public int bitDepthChromaMinus8;
    public ArrayList extensions;
    public int lengthSizeMinusOnePaddingBits;
    public int numberOfSequenceParameterSetsPaddingBits;
    public int chromaFormatPaddingBits;
    public int bitDepthLumaMinus8PaddingBits;
    public int bitDepthChromaMinus8PaddingBits;

    @Override
    public final String toString() {
        return "AvcDecoderConfigurationRecord{configurationVersion=" + configurationVersion + ", avcProfileIndication=" + avcProfileIndication + ", profileCompatibility=" + profileCompatibility + ", avcLevelIndication=" + avcLevelIndication + ", lengthSizeMinusOne=" + lengthSizeMinusOne + ", hasExts=" + hasExts + ", chromaFormat=" + chromaFormat + ", bitDepthLumaMinus8=" + bitDepthLumaMinus8 + ", bitDepthChromaMinus8=" + bitDepthChromaMinus8 + ", lengthSizeMinusOnePaddingBits=" + lengthSizeMinusOnePaddingBits + ", numberOfSequenceParameterSetsPaddingBits=" + numberOfSequenceParameterSetsPaddingBits + ", chromaFormatPaddingBits=" + chromaFormatPaddingBits + ", bitDepthLumaMinus8PaddingBits=" + bitDepthLumaMinus8PaddingBits + ", bitDepthChromaMinus8PaddingBits=" + bitDepthChromaMinus8PaddingBits + "}";
    }
}
