/*
 * Holds a fixed table of thirty symbol versions, each with its size values and an
 * ErrorCorrectionBlocks layout. Each entry works out totalCodewords once at construction from its
 * block groups. The table is read through VERSIONS, and toString gives just the version number.
 */
package qrcode2;

import app.callbacks2.DataItem;
import app.handler.ErrorCorrectionBlocks;

public final class QrVersion {
    /**
     * Entries are in version order from 1, so the entry for version n is at index n - 1.
     */
    public static final QrVersion[] VERSIONS;

    static {
        // In the first 24 entries the second and third arguments are equal; in the last six they
        // differ. Entry 24 is the only one with two block groups.
        QrVersion[] version = new QrVersion[]{
            new QrVersion(1, 10, 10, 8, 8, new ErrorCorrectionBlocks(5, new DataItem(1, 3, 5))),
            new QrVersion(2, 12, 12, 10, 10, new ErrorCorrectionBlocks(7, new DataItem(1, 5, 5))),
            new QrVersion(3, 14, 14, 12, 12, new ErrorCorrectionBlocks(10, new DataItem(1, 8, 5))),
            new QrVersion(4, 16, 16, 14, 14, new ErrorCorrectionBlocks(12, new DataItem(1, 12, 5))),
            new QrVersion(5, 18, 18, 16, 16, new ErrorCorrectionBlocks(14, new DataItem(1, 18, 5))),
            new QrVersion(6, 20, 20, 18, 18, new ErrorCorrectionBlocks(18, new DataItem(1, 22, 5))),
            new QrVersion(7, 22, 22, 20, 20, new ErrorCorrectionBlocks(20, new DataItem(1, 30, 5))),
            new QrVersion(8, 24, 24, 22, 22, new ErrorCorrectionBlocks(24, new DataItem(1, 36, 5))),
            new QrVersion(9, 26, 26, 24, 24, new ErrorCorrectionBlocks(28, new DataItem(1, 44, 5))),
            new QrVersion(10, 32, 32, 14, 14, new ErrorCorrectionBlocks(36, new DataItem(1, 62, 5))),
            new QrVersion(11, 36, 36, 16, 16, new ErrorCorrectionBlocks(42, new DataItem(1, 86, 5))),
            new QrVersion(12, 40, 40, 18, 18, new ErrorCorrectionBlocks(48, new DataItem(1, 114, 5))),
            new QrVersion(13, 44, 44, 20, 20, new ErrorCorrectionBlocks(56, new DataItem(1, 144, 5))),
            new QrVersion(14, 48, 48, 22, 22, new ErrorCorrectionBlocks(68, new DataItem(1, 174, 5))),
            new QrVersion(15, 52, 52, 24, 24, new ErrorCorrectionBlocks(42, new DataItem(2, 102, 5))),
            new QrVersion(16, 64, 64, 14, 14, new ErrorCorrectionBlocks(56, new DataItem(2, 140, 5))),
            new QrVersion(17, 72, 72, 16, 16, new ErrorCorrectionBlocks(36, new DataItem(4, 92, 5))),
            new QrVersion(18, 80, 80, 18, 18, new ErrorCorrectionBlocks(48, new DataItem(4, 114, 5))),
            new QrVersion(19, 88, 88, 20, 20, new ErrorCorrectionBlocks(56, new DataItem(4, 144, 5))),
            new QrVersion(20, 96, 96, 22, 22, new ErrorCorrectionBlocks(68, new DataItem(4, 174, 5))),
            new QrVersion(21, 104, 104, 24, 24, new ErrorCorrectionBlocks(56, new DataItem(6, 136, 5))),
            new QrVersion(22, 120, 120, 18, 18, new ErrorCorrectionBlocks(68, new DataItem(6, 175, 5))),
            new QrVersion(23, 132, 132, 20, 20, new ErrorCorrectionBlocks(62, new DataItem(8, 163, 5))),
            new QrVersion(
                    24,
                    144,
                    144,
                    22,
                    22,
                    new ErrorCorrectionBlocks(
                            62, new DataItem(8, 156, 5), new DataItem(2, 155, 5))),
            new QrVersion(25, 8, 18, 6, 16, new ErrorCorrectionBlocks(7, new DataItem(1, 5, 5))),
            new QrVersion(26, 8, 32, 6, 14, new ErrorCorrectionBlocks(11, new DataItem(1, 10, 5))),
            new QrVersion(
                    27, 12, 26, 10, 24, new ErrorCorrectionBlocks(14, new DataItem(1, 16, 5))),
            new QrVersion(
                    28, 12, 36, 10, 16, new ErrorCorrectionBlocks(18, new DataItem(1, 22, 5))),
            new QrVersion(
                    29, 16, 36, 14, 16, new ErrorCorrectionBlocks(24, new DataItem(1, 32, 5))),
            new QrVersion(
                    30, 16, 48, 14, 22, new ErrorCorrectionBlocks(28, new DataItem(1, 49, 5))),
        };
        VERSIONS = version;
    }

    public final ErrorCorrectionBlocks ecBlocks;
    public final int version;
    public final int widthBits;
    public final int heightBits;
    public final int charCountBitsNumeric;
    public final int charCountBitsByte;
    /**
     * Worked out once in the constructor and never changed afterwards.
     */
    public final int totalCodewords;

    public QrVersion(
            int version,
            int widthBits,
            int heightBits,
            int charCountBitsNumeric,
            int charCountBitsByte,
            ErrorCorrectionBlocks ecBlocks) {
        this.version = version;
        this.widthBits = widthBits;
        this.heightBits = heightBits;
        this.charCountBitsNumeric = charCountBitsNumeric;
        this.charCountBitsByte = charCountBitsByte;
        this.ecBlocks = ecBlocks;
        // Each group adds (ecCodewords + dataCodewords) × count. For version 1 this is (5 + 3) × 1
        // = 8. For version 15 it is (42 + 102) × 2 = 288. For version 24 it is (62 + 156) × 8 +
        // (62 + 155) × 2 = 1744 + 434 = 2178.
        int ecCodewords = ecBlocks.ecCodewords;
        DataItem[] dataItemArr = (DataItem[]) ecBlocks.blocks;
        int length = dataItemArr.length;
        int total = 0;
        for (int index = 0; index < length; index++) {
            DataItem dataItem = dataItemArr[index];
            total += (ecCodewords + dataItem.dataCodewords) * dataItem.count;
        }
        this.totalCodewords = total;
    }

    @Override
    public final String toString() {
        // Prints only the version number, for example "24".
        return String.valueOf(this.version);
    }
}
